/*
 * Shows recommended goods with an image, name, market price, shop price, sales count and a collect
 * button. The collect button goes through this adapter's onClick using a position tag. A tap on
 * the whole row goes through a per-row listener. Both report to the same OnItemClickListener,
 * passing the button view or the row view, so the caller can tell the two apart. addAll appends to
 * the caller's list and notifies only the new range.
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

//RecommendAdapter 猜你喜欢 适配器
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyViewHolder> implements View.OnClickListener {


    private List<GuessLikeBean> list;

    private OnItemClickListener mOnItemClickListener;
    private Context context;


    public RecommendAdapter(List<GuessLikeBean> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        // Inflater created once from the constructor context and shared by all created holders.
        layoutInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ViewFactory.getInstance(context).getImageView(holder.GYLImage, list.get(position).getGoodsThums());
        holder.GYLName.setText(list.get(position).getGoodsName());
        // The price and sales values are set directly as text, so the bean getters must return
        // text.
        holder.GYLCityPriceNumber.setText(list.get(position).getMarketPrice());
        holder.GYLSalePriceNumber.setText(list.get(position).getShopPrice());
        holder.GYLSalesNumber.setText(list.get(position).getSaleCount());
        holder.GYLCollection.setOnClickListener(this);
        // Stores the layout position at bind time so that onClick can map the shared handler back
        // to this row.
        holder.GYLCollection.setTag(R.id.tag_item_Recommend_position, holder.getLayoutPosition());
        //为了点击整个条目,所以在这里给整个条目添加监听
        if (mOnItemClickListener != null) {
            // Attached only when a listener already exists at bind time; the captured position is
            // the one passed to this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);

                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup
                                                   parent, int viewType) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.recyclerview_recommend_infomation, parent, false));
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Only the collect button is routed here, so the tag is always present once the row
            // has been bound.
            int postion = (int) view.getTag(R.id.tag_item_Recommend_position);

            mOnItemClickListener.onItemClick(view, postion);

        }
    }

    /**
     * The start index is taken before appending; with 20 items plus 10 new ones, rows 20 to 29 are
     * announced as inserted.
     */
    public void addAll(List<GuessLikeBean> lists) {
        int start = list.size();
        list.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView GYLImage;
        TextView GYLName;
        TextView GYLCityPriceNumber;
        TextView GYLSalePriceNumber;
        TextView GYLSalesNumber;
        Button GYLCollection;

        public MyViewHolder(View v) {

            super(v);
            GYLImage = (ImageView) v.findViewById(R.id.iv_Recommend_image);
            GYLName = (TextView) v.findViewById(R.id.tv_Recommend_name);
            GYLCityPriceNumber = (TextView) v.findViewById(R.id.tv_Recommend_city_price_number);
            GYLSalePriceNumber = (TextView) v.findViewById(R.id.tv_Recommend_sale_price_number);
            GYLSalesNumber = (TextView) v.findViewById(R.id.tv_Recommend_sales_number);
            GYLCollection = (Button) v.findViewById(R.id.btu_collection);

        }


    }

    /**
     * Assigned in the constructor before any holder is created.
     */
    private LayoutInflater layoutInflater;

}
