/*
 * Shows a list of FootBean entries as rows with a title, thumbnail, price, promotion value and
 * sales count. Any of the three numeric fields that is null or empty is shown as "0". Within the
 * adapter, the list changes only through addItem, which prepends, and addMoreItem, which appends.
 * Each adds to the list and then notifies exactly the inserted range, so only the new rows are
 * laid out and animated. Row clicks go to an optional listener with the row's current adapter
 * position.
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
import com.seldenix.wl.entity.FootBean;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class MyFootRecycleViewAdapter extends RecyclerView.Adapter<MyFootRecycleViewAdapter.ItemViewHolder> {
    private List<FootBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    /**
     * Keeps the caller's list reference, so later additions through this adapter are visible to
     * the caller too.
     */
    public MyFootRecycleViewAdapter(List<FootBean> list,Context context) {
        this.list = list;
        this.context=context;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView tv_myfoot_title, tv_myfoot_price, tv_myfoot_promotion_price, tv_myfoot_sale_number;

        public ItemViewHolder(View view) {
            super(view);
            tv_myfoot_title = (TextView) view.findViewById(R.id.tv_myfoot_title);
            tv_myfoot_price = (TextView) view.findViewById(R.id.tv_myfoot_price);
            tv_myfoot_promotion_price = (TextView) view.findViewById(R.id.tv_myfoot_promotion_price);
            tv_myfoot_sale_number = (TextView) view.findViewById(R.id.tv_myfoot_sale_number);
            mImageView = (ImageView) view.findViewById(R.id.iv_myfoot);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder viewHolder, final int position) {
        viewHolder.tv_myfoot_title.setText(list.get(position).getGoodsName());

        ViewFactory.getInstance(context).getImageView(viewHolder.mImageView,list.get(position).getGoodsThums());
        // TextUtils.isEmpty is true for both null and "", so a missing shop price is passed to
        // Utils.getText as "0".
        if(!TextUtils.isEmpty(list.get(position).getShopPrice())){
            viewHolder.tv_myfoot_price.setText(Utils.getText("商城价: ￥",list.get(position).getShopPrice(),context,R.style.myfoot_price_style,R.style.myfoot_price_style2));
        }else {
            viewHolder.tv_myfoot_price.setText(Utils.getText("商城价: ￥","0" ,context,R.style.myfoot_price_style,R.style.myfoot_price_style2));
        }
        // The same null-or-empty rule applies here; for example, a null sales value renders as the
        // prefix followed by 0.
        if(!TextUtils.isEmpty(list.get(position).getSales())){
            viewHolder.tv_myfoot_promotion_price.setText("促销值: ￥"+list.get(position).getSales());
        }else {
            viewHolder.tv_myfoot_promotion_price.setText("促销值: ￥0");
        }
        // A sales count of "" or null shows as 0 rather than an empty label.
        if(!TextUtils.isEmpty(list.get(position).getSaleCount())){
            viewHolder.tv_myfoot_sale_number.setText("销量: "+list.get(position).getSaleCount());
        }else {
            viewHolder.tv_myfoot_sale_number.setText("销量: 0");
        }
        // getAdapterPosition is read when the click happens, not at bind time. A row shifted down
        // by addItem, which notifies only the inserted range and does not rebind existing rows,
        // still reports its current index.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            });

        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get layout params but not attached, because RecyclerView
        // adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_my_foot, parent, false);
        return new ItemViewHolder(v);
    }
    //在列表头部添加元素
    public void addItem(List<FootBean>  newDatas) {
        // With 5 rows and 3 new ones, positions 0-2 become the new entries and the old rows move
        // to 3-7. A null batch makes addAll throw before any notification.
        list.addAll(0, newDatas);
        notifyItemRangeInserted(0, newDatas.size());
    }

    public void addMoreItem(List<FootBean>  newDatas) {
        // The start must be read before addAll. With 10 rows and 4 new, the inserted range is
        // 10-13, whereas reading size afterwards would give 14. An empty batch notifies a
        // zero-length range.
        int start = list.size();
        list.addAll( newDatas);
        notifyItemRangeInserted(start, newDatas.size());
    }

    public static interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

}
