/*
 * Shows GuessLikeBean items as rows from recyclerview_guess_you_like, each with an image, a name,
 * two prices and a button. Rows can be added at the end with addPush or at the front with addPull;
 * both change the list handed to the constructor. A tap on the row and a tap on the button both
 * reach the same OnItemClickListener. The adapter itself is the button's click handler and finds
 * the row through the holder stored as the button's tag. The view passed to onItemClick tells the
 * two apart: it is either the row's itemView or the button.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.GuessLikeBean;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;

public class GuessLikeYouAdapter extends RecyclerView.Adapter<GuessLikeYouAdapter.MyViewHolder> implements View.OnClickListener{
    private Context context;
    private List<GuessLikeBean> list;
    private OnItemClickListener mOnItemClickListener;
    public GuessLikeYouAdapter(List<GuessLikeBean> list,Context context){
        this.list = list;
        this.context = context;
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ViewFactory.getInstance(context).getImageView(holder.image,list.get(position).getGoodsThums());
        holder.name.setText(list.get(position).getGoodsName());
        holder.CityPrice.setText("￥"+list.get(position).getShopPrice());
        holder.PromotePrice.setText("￥"+list.get(position).getSales());
        holder.SnappedUpImmediately.setOnClickListener(this);
        // Storing the holder rather than the bound position lets onClick ask for
        // getAdapterPosition at click time. This keeps the index correct after addPull shifts
        // rows.
        holder.SnappedUpImmediately.setTag(R.id.tag_item_GYL_position,holder);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current index, which can be
                    // RecyclerView.NO_POSITION while an update is pending.
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recyclerview_guess_you_like, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onClick(View v){
        // With no listener set, button taps are ignored.
        if(mOnItemClickListener!=null){
            int postion = ((MyViewHolder)v.getTag(R.id.tag_item_GYL_position)).getAdapterPosition();
            mOnItemClickListener.onItemClick(v,postion);
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView name;
        TextView PromotePrice;
        TextView CityPrice;
        Button SnappedUpImmediately;
        public MyViewHolder(View v){
            super(v);
            image = (ImageView)v.findViewById(R.id.iv_GYL_goods);
            name = (TextView)v.findViewById(R.id.tv_GYL_goodsName);
            CityPrice = (TextView)v.findViewById(R.id.tv_GYL_city_price);
            PromotePrice = (TextView)v.findViewById(R.id.tv_GYL_promotePrice);
            SnappedUpImmediately = (Button)v.findViewById(R.id.btu_GYL_SnappedupImmediately);
        }
    }

    public void addPush(List<GuessLikeBean> lists){
        int start = list.size();
        this.list.addAll(lists);
        notifyItemRangeInserted(start,lists.size());
    }
    public void addPull(List<GuessLikeBean> lists){
        // Inserting at index 0 shifts every existing row down. For example, prepending 3 items
        // announces rows 0 to 2, and the old row 0 becomes row 3.
        this.list.addAll(0,lists);
        notifyItemRangeInserted(0, lists.size());
    }
    //定义接口
    public static  interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
