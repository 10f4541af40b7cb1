/*
 * Adapts a list of discounted commodities into RecyclerView rows. onCreateViewHolder inflates each
 * row, ViewHolder caches its four labels and image, and onBindViewHolder fills them from the
 * CommodityInfo at that position. The adapter keeps the caller's list by reference, so
 * getItemCount follows its current size. A click listener set before binding is attached to each
 * row as it is bound.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.CommodityInfo;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class DiscountItemsGoodsRecycleViewAdapter extends RecyclerView.Adapter<DiscountItemsGoodsRecycleViewAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickLitener;
    /**
     * The constructor replaces this empty initial list with its argument, so a null argument makes
     * getItemCount throw.
     */
    private List<CommodityInfo> list = new ArrayList<>();
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DiscountItemsGoodsRecycleViewAdapter(List<CommodityInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The listener is read only inside onBindViewHolder, so rows already on screen get it only
     * once they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_discount_items_name;
        private TextView tv_discount_items_price;
        private TextView tv_discount_items_size;
        private TextView tv_discount_items_number;
        private ImageView iv_discount_items_good;

        public ViewHolder(View view) {
            super(view);
            tv_discount_items_name = (TextView) view.findViewById(R.id.tv_discount_items_name);
            tv_discount_items_price = (TextView) view.findViewById(R.id.tv_discount_items_price);
            tv_discount_items_size = (TextView) view.findViewById(R.id.tv_discount_items_size);
            tv_discount_items_number = (TextView) view.findViewById(R.id.tv_discount_items_number);
            iv_discount_items_good = (ImageView) view.findViewById(R.id.iv_discount_items_good);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.tv_discount_items_name.setText(list.get(i).getGoodsName());
        // A price of 12.5 is shown as "￥ 12.5".
        viewHolder.tv_discount_items_price.setText("￥ " + list.get(i).getGoodsPrice());
        // An empty or null attribute name hides the size label with INVISIBLE, which keeps its
        // layout space. The else branch must restore VISIBLE because a recycled holder may still
        // be hidden from an earlier row.
        if (TextUtils.isEmpty(list.get(i).getGoodsAttrName())) {
            viewHolder.tv_discount_items_size.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_discount_items_size.setVisibility(View.VISIBLE);
            viewHolder.tv_discount_items_size.setText("规格: " + list.get(i).getGoodsAttrName());
        }
        viewHolder.tv_discount_items_number.setText( "X " + list.get(i).getGoodsNums());

        // Image loading for the thumbnail goes through the ViewFactory singleton.
        ViewFactory.getInstance(context).getImageView(viewHolder.iv_discount_items_good, list.get(i).getGoodsThums());

        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position i is captured when the row is bound, so a click reports that
                    // bound position.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false takes layout params from the RecyclerView and
        // leaves attaching the view to the RecyclerView.
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.recycle_discount_items_goods, parent, false);
        return new ViewHolder(v);
    }
}
