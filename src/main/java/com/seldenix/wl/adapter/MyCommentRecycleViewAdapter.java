/*
 * Binds a list of goodslist entries to rows of the recycle_comment layout. Each row shows the
 * product image, name, price, size, quantity and promotion value, plus a RatingBar for scoring.
 * Ratings are kept per position in a SparseArray of strings and reapplied whenever a row is bound,
 * so a recycled row shows the score for its own position. One optional OnItemClickListener
 * receives both row clicks and rating changes. For a rating change, the RatingBar carries the
 * whole score map as its tag, so the listener can read every score collected so far.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.goodslist;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class MyCommentRecycleViewAdapter extends RecyclerView.Adapter<MyCommentRecycleViewAdapter.ViewHolder> implements
        View.OnClickListener {
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list directly rather
     * than this empty one.
     */
    private List<goodslist> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Scores keyed by adapter position and stored as strings such as "3.5"; a position never rated
     * has no entry.
     */
    SparseArray<String> scores = new SparseArray<>();
    public float ratingScore;

    public float getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(float ratingScore) {
        this.ratingScore = ratingScore;
    }



    public MyCommentRecycleViewAdapter(List<goodslist> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Row click handlers are attached during binding only if a listener is present at that moment,
     * so set this before rows are bound.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    /**
     * Looks up each child view once when the row is created, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_myorder_items_name, tv_myorder_items_price, tv_myorder_items_size, tv_myorder_items_number, tv_myorder_save_price;
        private ImageView iv_myorder_items_good;
        private RatingBar rb_recyclerViewComment_score;
        private RelativeLayout rl;

        public ViewHolder(View view) {
            super(view);
            tv_myorder_items_name = ((TextView) view.findViewById(R.id.tv_myorder_items_name));
            tv_myorder_save_price = ((TextView) view.findViewById(R.id.tv_myorder_save_price));
            tv_myorder_items_price = ((TextView) view.findViewById(R.id.tv_myorder_items_price));
            tv_myorder_items_size = ((TextView) view.findViewById(R.id.tv_myorder_items_size));
            tv_myorder_items_number = ((TextView) view.findViewById(R.id.tv_myorder_items_number));
            iv_myorder_items_good = ((ImageView) view.findViewById(R.id.iv_myorder_items_good));
            rl = ((RelativeLayout) view.findViewById(R.id.recycle_order_items));
            rb_recyclerViewComment_score =(RatingBar)view.findViewById(R.id.rb_recyclerViewComment_score);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Hands the row's ImageView and the entry's thumbnail value to the ViewFactory instance
        // for this context.
        ViewFactory.getInstance(context).getImageView(viewHolder.iv_myorder_items_good,list.get(position).getGoodsThums());
        viewHolder.tv_myorder_items_name.setText(list.get(position).getGoodsName());
        // The price label is built by Utils.getText from a fixed prefix, the price value and two
        // style resources.
        viewHolder.tv_myorder_items_price.setText(Utils.getText("商城价: ￥",list.get(position).getGoodsPrice(),context,R.style.myfoot_price_style,R.style.order_total_style2));
        viewHolder.tv_myorder_items_size.setText("尺码: " + list.get(position).getGoodsAttrName());
        viewHolder.tv_myorder_items_number.setText("X " + list.get(position).getGoodsNums());
        viewHolder.tv_myorder_save_price.setText("促销值: ￥" +  list.get(position).getSales());
        // Attached on every bind, replacing the listener left from the row's previous position. It
        // records the new rating under this bind's position and, when a listener is set, passes
        // the RatingBar to it with the full score map as its tag.
        viewHolder.rb_recyclerViewComment_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                viewHolder.rb_recyclerViewComment_score.setRating(rating);
                scores.put(position, String.valueOf(viewHolder.rb_recyclerViewComment_score.getRating()));
                if (mOnItemClickListener != null){
                    ratingBar.setTag(scores);
                    mOnItemClickListener.onItemClick(ratingBar,position);
                }
            }
        });
        // Restores this position's stored score. With no entry, the default "0" parses to 0.0, so
        // a row never rated shows no stars even if the recycled view held another row's score.
        viewHolder.rb_recyclerViewComment_score.setRating(Float.parseFloat(scores.get(position, "0")));


        //如果设置了回调，则设置点击事件
        viewHolder.rl.setBackgroundColor(Color.parseColor("#FFFFFF") );
        // The row click reports the position captured at this bind.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });

        }
    }

    @Override
    public MyCommentRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_comment, parent, false);
        return new MyCommentRecycleViewAdapter.ViewHolder(v);
    }

    /**
     * Reads the row position from the tag stored under the comment-position key and forwards it
     * with the clicked view; the (int) cast unboxes the stored Integer.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            int postion = (int) v.getTag(R.id.tag_item_Comment_position);
            mOnItemClickListener.onItemClick(v, postion);
        }
    }

    /**
     * Shared callback for row clicks and rating changes; the view argument tells them apart:
     * itemView for a row click, the RatingBar for a rating change.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
