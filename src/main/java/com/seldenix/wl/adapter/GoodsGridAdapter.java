/*
 * Displays GoodsBeanInfo items as cards showing a thumbnail loaded through ViewFactory, the name,
 * the shop price styled through Utils.getText, the sales value and the sale count. Every view type
 * inflates the same recycle_item_my_foot layout into an ItemViewHolder. Each row bound after a
 * listener is registered gets its own click handler, which reports the position captured at bind
 * time. addAll appends further items and notifies only the inserted range.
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
import com.seldenix.wl.entity.GoodsBeanInfo;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class GoodsGridAdapter extends RecyclerView.Adapter<GoodsGridAdapter.ItemViewHolder> implements View.OnClickListener {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    // 上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;
    // 正在加载中
    public static final int LOADING_MORE = 1;
    // 上拉加载更多状态-默认为0
    private int load_more_status = PULLUP_LOAD_MORE;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The constructor replaces this default with the caller's list, which addAll then appends to.
     */
    private List<GoodsBeanInfo> list = new ArrayList<>();
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GoodsGridAdapter(List<GoodsBeanInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the views of recycle_item_my_foot, including the thumbnail ImageView.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_myfoot_title;
        private TextView tv_myfoot_price;
        private TextView tv_myfoot_promotion_price;
        private TextView tv_myfoot_sale_number;
        private ImageView mImageView;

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
    public void onBindViewHolder(final ItemViewHolder viewHolder, final int i) {

        // The thumbnail URL from getGoodsThums is passed to ViewFactory as is, with no prefix
        // added here.
        ViewFactory.getInstance(context).getImageView(viewHolder.mImageView, list.get(i).getGoodsThums());
        viewHolder.tv_myfoot_title.setText(list.get(i).getGoodsName());
        // The price goes through Utils.getText with a fixed prefix and two style ids. The
        // promotion value and sale count are joined to plain prefixes instead.
        viewHolder.tv_myfoot_price.setText(Utils.getText("商城价: ￥",list.get(i).getShopPrice(),context,R.style.myfoot_price_style,R.style.myfoot_price_style2));
        viewHolder.tv_myfoot_promotion_price.setText("促销值: ￥" + list.get(i).getSales());
        viewHolder.tv_myfoot_sale_number.setText("销量: " + list.get(i).getSaleCount());

        // The listener is read at bind time, so rows bound before setOnItemClickLitener get no
        // handler until they are rebound.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's itemView and the position i from its last bind.
                    mOnItemClickListener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.recycle_item_my_foot, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onClick(View view) {
        // Used only by views that register this adapter as their click listener. Such a view must
        // carry an Integer tag under tag_item_Grid_position, because the unboxing cast fails on a
        // null tag.
        if (mOnItemClickListener != null) {
            int postion = (int) view.getTag(R.id.tag_item_Grid_position);
            mOnItemClickListener.onItemClick(view, postion);
        }
    }

    /**
     * start is read before appending, so the notified range starts at the first new item. For
     * example, 6 existing rows and 6 new ones insert positions 6 to 11.
     */
    public void addAll(List<GoodsBeanInfo> lists) {
        int start = list.size();
        list.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
}
