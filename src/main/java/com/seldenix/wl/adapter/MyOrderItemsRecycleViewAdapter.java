/*
 * Renders the goods lines of one order, one row per goodslist entry, in the recycle_order_items
 * layout. Each row shows name, price, size, quantity, promotion value and thumbnail. The order
 * list adapter creates one of these for each order row, and it works on the list it is given. Item
 * count treats a null or empty list as 0, so no rows are bound. An optional listener receives row
 * clicks with the bind-time position.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.goodslist;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class MyOrderItemsRecycleViewAdapter extends RecyclerView.Adapter<MyOrderItemsRecycleViewAdapter.ViewHolder> {
    private List<goodslist> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;
    private Context context;

    /**
     * Keeps the given list reference; a null list is tolerated because getItemCount checks for it.
     */
    public MyOrderItemsRecycleViewAdapter(List<goodslist> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The click handler is attached during binding only when a listener is already set, so set it
     * before the adapter is attached.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_myorder_items_name, tv_myorder_items_price, tv_myorder_items_size, tv_myorder_items_number, tv_myorder_save_price;
        private ImageView iv_myorder_items_good;

        public ViewHolder(View view) {
            super(view);
            tv_myorder_items_name = ((TextView) view.findViewById(R.id.tv_myorder_items_name));
            tv_myorder_save_price = ((TextView) view.findViewById(R.id.tv_myorder_save_price));
            tv_myorder_items_price = ((TextView) view.findViewById(R.id.tv_myorder_items_price));
            tv_myorder_items_size = ((TextView) view.findViewById(R.id.tv_myorder_items_size));
            tv_myorder_items_number = ((TextView) view.findViewById(R.id.tv_myorder_items_number));
            iv_myorder_items_good = ((ImageView) view.findViewById(R.id.iv_myorder_items_good));
        }
    }

    @Override
    public int getItemCount() {
        // Both null and empty give 0; for example, an order whose goods list is null shows no rows
        // instead of failing on size().
        return (list != null && !list.isEmpty()) ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The size, quantity and promotion labels are a fixed prefix joined with the raw field, so
        // a null field appears as the text "null".
        viewHolder.tv_myorder_items_name.setText(list.get(position).getGoodsName());
        // The price label goes through Utils.getText with the price value and two style resources.
        viewHolder.tv_myorder_items_price.setText(Utils.getText("商城价: ￥",list.get(position).getGoodsPrice(),context,R.style.myfoot_price_style,R.style.order_total_style2));
        viewHolder.tv_myorder_items_size.setText("尺码: " + list.get(position).getGoodsAttrName());
        viewHolder.tv_myorder_items_number.setText("X " + list.get(position).getGoodsNums());
        viewHolder.tv_myorder_save_price.setText("促销值: ￥" +  list.get(position).getSales());
        // The thumbnail value and target ImageView are handed to the ViewFactory instance for this
        // adapter's context.
        ViewFactory.getInstance(this.context).getImageView(viewHolder.iv_myorder_items_good,list.get(position).getGoodsThums());
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final bind-time parameter, so this reports the index the row
                    // had when it was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

        }

    }

    @Override
    public MyOrderItemsRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView adds the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_order_items, parent, false);
        return new ViewHolder(v);
    }


}
