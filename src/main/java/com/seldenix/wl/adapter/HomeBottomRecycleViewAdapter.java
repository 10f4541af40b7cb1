/*
 * Shows goods rows in a RecyclerView. Each row gets the goods name, a price line built by
 * Utils.getText from a fixed label, the shop price and two text styles, and a thumbnail loaded
 * through ViewFactory when one is given. The adapter reads from the list handed to its constructor
 * and keeps that same list object. addAll appends to it and reports only the new range. A click
 * listener, if set before binding, is passed the row view and the bound position.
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
import com.seldenix.wl.entity.NewGoods;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomRecycleViewAdapter extends RecyclerView.Adapter<HomeBottomRecycleViewAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this initial value with the caller's list, holding the same object,
     * so appends through addAll also show up in the caller's list.
     */
    private List<NewGoods> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;

    public HomeBottomRecycleViewAdapter(List<NewGoods> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.mTextView.setText(list.get(i).getGoodsName());
        viewHolder.mTextView2.setText(Utils.getText("商城价: ￥", list
                .get(i).getShopPrice(), context,
                R.style.home_bottom_style, R.style.home_bottom_style2));
        if (!TextUtils.isEmpty(list.get(i).getGoodsThums())) {
            ViewFactory.getInstance(context).getImageView(viewHolder.mImageView, list.get(i).getGoodsThums());
        }
        // The listener is read at bind time, so it must be set before rows are bound. Rows bound
        // while it is null get no click handler until they are bound again.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_homepage_bottomgoods, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private TextView mTextView2;
        private ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_homepage_bottom_txt1);
            mTextView2 = (TextView) view.findViewById(R.id.tv_homepage_bottom_txt2);
            mImageView = (ImageView) view.findViewById(R.id.iv_homepage_bottom);
        }
    }

    /**
     * 添加数据
     */
    public void addAll(List<NewGoods> lists) {
        // The size is read before appending so the notification covers only the new rows. For
        // example, with 10 items and 3 added, rows 10 to 12 are reported as inserted.
        int start = list.size();
        this.list.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
}
