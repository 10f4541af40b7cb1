/*
 * Lists CommentOrderInfo goods for rating, with one row per item from recycle_comment showing
 * product details and a RatingBar. Ratings are kept per position in the scores SparseArray as
 * strings, so a recycled row shows the rating its own position was given rather than the previous
 * one. When a rating changes, the whole map is attached as the RatingBar's tag and passed out
 * through OnItemClickListener together with the position, so the caller reads the scores from
 * there. Row taps use the same listener.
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
import com.seldenix.wl.entity.CommentOrderInfo;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class MyCommentRecycleView2Adapter extends RecyclerView.Adapter<MyCommentRecycleView2Adapter.ViewHolder> implements View.OnClickListener {
    public float getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(float ratingScore) {
        this.ratingScore = ratingScore;
    }

    private Context context;
    private List<CommentOrderInfo> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    public float ratingScore;
    /**
     * The key is the row position and the value is the rating as text, such as "4.0". Positions
     * not yet bound have no entry.
     */
    SparseArray<String> scores = new SparseArray<>();

    public MyCommentRecycleView2Adapter(List<CommentOrderInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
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
        ViewFactory.getInstance(context).getImageView(viewHolder.iv_myorder_items_good, list.get(i).getGoodsThums());
        viewHolder.tv_myorder_items_name.setText(list.get(i).getGoodsName());
        viewHolder.tv_myorder_items_price.setText(Utils.getText("商城价: ￥", list
                .get(i).getShopPrice(), context,
                R.style.myfoot_price_style, R.style.order_total_style2));
        viewHolder.tv_myorder_items_size.setText("尺码: " + list.get(i).getGoodsAttrName());
        viewHolder.tv_myorder_items_number.setText("X " + list.get(i).getGoodsNums());
        viewHolder.tv_myorder_save_price.setText("促销值: ￥" + list.get(i).getSales());
        // The first bind of a position stores "0.0", and later binds write back the stored value.
        // This way the entry exists before parseFloat reads it below.
        scores.put(i, scores.get(i, "0.0")); //平台评分
        // A new listener is set on every bind, replacing the one from the holder's previous
        // position, so writes go under the current i.
        viewHolder.rb_recyclerViewComment_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            //当ratingBar星星位置发生改变时，重新设置
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                viewHolder.rb_recyclerViewComment_score.setRating(rating);
                // For example, moving the stars on row 2 to 3.5 stores "3.5" under key 2, which
                // the next bind of row 2 restores.
                scores.put(i, String.valueOf(viewHolder.rb_recyclerViewComment_score.getRating()));  //平台评分更改//
                if (mOnItemClickListener != null) {
                    // Hands over the map with every bound position's rating, not just this row's.
                    ratingBar.setTag(scores);
                    mOnItemClickListener.onItemClick(ratingBar, i);
                }
            }
        });
        // This runs after the listener is attached. If the restored value differs from what the
        // recycled bar showed, the listener fires too, writing the same score back and notifying
        // mOnItemClickListener.
        viewHolder.rb_recyclerViewComment_score.setRating(Float.parseFloat(scores.get(i)));
        // The background is reset to white on each bind.
        viewHolder.rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_comment, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Expects an Integer stored under tag_item_Comment_position on the clicked view.
            int postion = (Integer) v.getTag(R.id.tag_item_Comment_position);
            mOnItemClickListener.onItemClick(v, postion);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_myorder_items_name;
        private TextView tv_myorder_save_price;
        private TextView tv_myorder_items_price;
        private TextView tv_myorder_items_size;
        private TextView tv_myorder_items_number;
        private ImageView iv_myorder_items_good;
        private RelativeLayout rl;
        private RatingBar rb_recyclerViewComment_score;   //页面添加一个ratingBar

        public ViewHolder(View view) {
            super(view);
            tv_myorder_items_name = (TextView) view.findViewById(R.id.tv_myorder_items_name);
            tv_myorder_save_price = (TextView) view.findViewById(R.id.tv_myorder_save_price);
            tv_myorder_items_price = (TextView) view.findViewById(R.id.tv_myorder_items_price);
            tv_myorder_items_size = (TextView) view.findViewById(R.id.tv_myorder_items_size);
            tv_myorder_items_number = (TextView) view.findViewById(R.id.tv_myorder_items_number);
            iv_myorder_items_good = (ImageView) view.findViewById(R.id.iv_myorder_items_good);
            rl = (RelativeLayout) view.findViewById(R.id.recycle_order_items);
            rb_recyclerViewComment_score = (RatingBar) view.findViewById(R.id.rb_recyclerViewComment_score); //平台评分初始化//
        }
    }
}
