/*
 * Shows a list of ServiceGoodsInfo entries in a RecyclerView, one order-item row per entry.
 * onCreateViewHolder inflates the row layout, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views from the entry at the bound position and loads the
 * thumbnail through ViewFactory. The adapter keeps the list reference it is given, and
 * getItemCount reads that list's size. A click listener only reaches rows bound after it is set.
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
import com.seldenix.wl.entity.ServiceGoodsInfo;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class ShouHouItemsRecycleViewAdapter extends RecyclerView.Adapter<ShouHouItemsRecycleViewAdapter.ViewHolder> {

	public static interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}
    /**
     * The empty default is replaced by the constructor argument, so a null list passed in makes
     * getItemCount throw.
     */
    private List<ServiceGoodsInfo> list = new ArrayList<ServiceGoodsInfo>();
    private OnItemClickListener mOnItemClickLitener;
    private Context context;

    public ShouHouItemsRecycleViewAdapter(List<ServiceGoodsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Call this before rows are bound, because onBindViewHolder only attaches click handling while
     * a listener is present.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.tv_myorder_items_name.setText(list.get(i).getGoodsName());

        // The price line is built by Utils.getText from the label, the shop price and two style
        // resources.
        viewHolder.tv_myorder_items_price.setText(
                Utils.getText("商城价: ￥",list.get(i).getShopPrice(),context, R.style.myfoot_price_style, R.style.order_total_style2));

        viewHolder.tv_myorder_items_size.setText("尺码: " + list.get(i).getGoodsAttrName());
        viewHolder.tv_myorder_items_number.setText("X " + list.get(i).getGoodsNums());

        viewHolder.tv_myorder_save_price.setText("促销值: ￥" + list.get(i).getSales());

        ViewFactory.getInstance(context).getImageView(viewHolder.iv_myorder_items_good, list.get(i).getGoodsThums());

        // With no listener set, no click handler is attached during this bind.
        if (mOnItemClickLitener!= null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Reports the position captured when this row was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recycle_order_items, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Caches the row's child views so each bind avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_myorder_items_name, tv_myorder_save_price, tv_myorder_items_price, tv_myorder_items_size, tv_myorder_items_number;
        private ImageView iv_myorder_items_good;

        public ViewHolder(View view) {
            super(view);

            tv_myorder_items_name = (TextView) view.findViewById(R.id.tv_myorder_items_name);
            tv_myorder_save_price = (TextView) view.findViewById(R.id.tv_myorder_save_price);
            tv_myorder_items_price = (TextView) view.findViewById(R.id.tv_myorder_items_price);
            tv_myorder_items_size = (TextView) view.findViewById(R.id.tv_myorder_items_size);
            tv_myorder_items_number = (TextView) view.findViewById(R.id.tv_myorder_items_number);
            iv_myorder_items_good = (ImageView) view.findViewById(R.id.iv_myorder_items_good);
        }
    }
}
