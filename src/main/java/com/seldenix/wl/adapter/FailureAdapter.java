/*
 * Shows rootBean goods entries with a thumbnail, name, shop price, sales value and sale count.
 * Each row also has a similar-goods button. The adapter is the shared click listener for both the
 * row and that button. Each of the two views stores the holder's layout position as a tag under
 * tag_item_failure_position, and onClick forwards that position with the clicked view. Callers
 * therefore tell a button click from a row click by the view they receive. addAll appends further
 * entries.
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
import com.seldenix.wl.entity.rootBean;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;

//失效商品的适配器
public class FailureAdapter extends RecyclerView.Adapter<FailureAdapter.MyViewHolder> implements View.OnClickListener {

    private List<rootBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public FailureAdapter(List<rootBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Built once from the constructor context and reused for every inflated row.
        layoutInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 绑定view，一般在这里设置数据
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The thumbnail path is appended to a fixed host prefix before ViewFactory loads it, so
        // getGoodsThums is expected to be a path relative to that host.
        ViewFactory.getInstance(context).getImageView(holder.BabyImage,"http://port.example"+list.get(position).getGoodsThums());
        holder.BabyName.setText(list.get(position).getGoodsName());
        holder.BabyCityPriceNumber.setText(list.get(position).getShopPrice());
        holder.BabySalePriceNumber.setText(list.get(position).getSales());//促销价
        holder.BabySalesNumber.setText(list.get(position).getSaleCount());//销量
        // The button and the row both use this adapter as their listener, so onClick receives
        // whichever view was tapped.
        holder.BabyBtuSimilar.setOnClickListener(this);
        // The position is captured at bind time and is refreshed only when the row is bound again.
        // addAll inserts at the end, which leaves the positions of rows already shown unchanged.
        holder.BabyBtuSimilar.setTag(R.id.tag_item_failure_position, holder.getLayoutPosition());
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(R.id.tag_item_failure_position, holder.getLayoutPosition());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.recyclerview_baby_infomation, parent,false));
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Unboxes the Integer tag set in onBindViewHolder. Both views using this listener
            // carry that tag.
            int postion = (int) view.getTag(R.id.tag_item_failure_position);
            mOnItemClickListener.onItemClick(view, postion);
        }
    }

    //重写的自定义ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView BabyImage;
        TextView BabyName;
        TextView BabyCityPriceNumber;
        TextView BabySalePriceNumber;
        TextView BabySalesNumber;
        Button BabyBtuSimilar;

        public MyViewHolder(View v) {
            super(v);
            BabyImage = (ImageView) v.findViewById(R.id.iv_baby_image);
            BabyName = (TextView) v.findViewById(R.id.tv_baby_name);
            BabyCityPriceNumber = (TextView) v.findViewById(R.id.tv_baby_city_price_number);
            BabySalePriceNumber = (TextView) v.findViewById(R.id.tv_baby_sale_price_number);
            BabySalesNumber = (TextView) v.findViewById(R.id.tv_baby_sales_number);
            BabyBtuSimilar = (Button) v.findViewById(R.id.btu_similar);
        }
    }

    /**
     * start is read before appending, so the notified range covers exactly the new entries. For
     * example, 8 existing rows and 4 new ones insert positions 8 to 11.
     */
    public void addAll(List<rootBean> lists) {
        int start = list.size();
        list.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
}
