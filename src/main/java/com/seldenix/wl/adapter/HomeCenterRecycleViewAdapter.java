/*
 * Fills RecyclerView rows of goods with two text lines and an optional thumbnail. The second line
 * is tinted with one of four fixed colors, chosen by the type given at construction. The list
 * passed in is kept and read on every bind. onCreateViewHolder inflates a single layout, and the
 * ViewHolder looks up its three views once. An optional click listener receives the row view and
 * its bound position.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.NewGoods;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeCenterRecycleViewAdapter extends RecyclerView.Adapter<HomeCenterRecycleViewAdapter.ViewHolder> {

    private Context context;
    private List<NewGoods> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;
    /**
     * This value is fixed for the adapter's life, so every row of one adapter gets the same color
     * on its second line.
     */
    private int type; //1为兰色 2绿色 3紫色 4桔黄色

    public HomeCenterRecycleViewAdapter(List<NewGoods> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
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
        viewHolder.mTextView.setText(list.get(i).getName1());
        viewHolder.mTextView2.setText(list.get(i).getName2());
        // Values outside 1 to 4 match no case, so the second line keeps the text color from the
        // inflated layout.
        switch (type) {
            case 1:
                viewHolder.mTextView2.setTextColor(Color.parseColor("#3ca4ff"));
                break;
            case 2:
                viewHolder.mTextView2.setTextColor(Color.parseColor("#69be68"));
                break;
            case 3:
                viewHolder.mTextView2.setTextColor(Color.parseColor("#c44cfc"));
                break;
            case 4:
                viewHolder.mTextView2.setTextColor(Color.parseColor("#f99c0a"));
                break;
        }
        // TextUtils.isEmpty is true for both a null and an empty path, so no image load is
        // requested for a row without a thumbnail.
        if (!TextUtils.isEmpty(list.get(i).getGoodsThums())) {
            ViewFactory.getInstance(context).getImageView(viewHolder.mImageView, list.get(i).getGoodsThums());
        }
        // The listener is read at bind time, so one set after rows are bound only takes effect as
        // those rows are bound again. The captured i is the position as of that bind.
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
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_homepage_centergoods, viewGroup, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private TextView mTextView2;
        private ImageView mImageView;

        /**
         * The three views are found once per holder here, so each bind only sets their content.
         */
        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_homepage_center_txt1);
            mTextView2 = (TextView) view.findViewById(R.id.tv_homepage_center_txt2);
            mImageView = (ImageView) view.findViewById(R.id.iv_homepage_center);
        }
    }
}
