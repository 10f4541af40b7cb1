/*
 * Lists ordered goods that have not yet been rated, showing order number, thumbnail, name, order
 * date, attribute and a rating bar with a go-to-review link. The adapter keeps the caller's list,
 * and addAll appends to it. The rating bar and the link are both wired to this adapter's onClick,
 * which reads the row position from a view tag and passes it to the OnItemClickListener.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.CommentOrderInfo;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;

//没有评价适配器
public class NoEvaluationAdapter extends RecyclerView.Adapter<NoEvaluationAdapter.MyViewHolder> implements View.OnClickListener {
    private List<CommentOrderInfo> list;

    private OnItemClickListener mOnItemClickListener;
    private Context context;


    public NoEvaluationAdapter(List<CommentOrderInfo> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        // The inflater is created once here from the constructor's context and reused by every
        // onCreateViewHolder call.
        layoutInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.NoEvaluationOrder.setText(list.get(position).getOrderNo());
        // ViewFactory loads the goods thumbnail URL into the image view.
        ViewFactory.getInstance(context).getImageView(holder.NoEvaluationImage, list.get(position).getGoodsThums());
        holder.NoEvaluationName.setText(list.get(position).getGoodsName());
        // Keeps only the first ten characters of the order time; a null or shorter value makes
        // substring throw.
        holder.NoEvaluationTime.setText(list.get(position).getOrderTime().substring(0, 10));
        holder.NoEvaluationSize.setText(list.get(position).getGoodsAttrName());
        // Both clickable views go through onClick, and their tags hold the layout position at bind
        // time. The listener distinguishes them by the view it receives.
        holder.gotoEvaluation.setOnClickListener(this);
        holder.rbScore.setOnClickListener(this);
        holder.gotoEvaluation.setTag(R.id.tag_item_NoEvaluation_position,holder.getLayoutPosition());
        holder.rbScore.setTag(R.id.tag_item_NoEvaluation_position,holder.getLayoutPosition());

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup
                                                   parent, int viewType) {
        return new NoEvaluationAdapter.MyViewHolder(layoutInflater.inflate(R.layout.recyclerview_no_evalution, parent, false));
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is unboxed to int, so it must have been set by onBindViewHolder before any
            // click.
            int postion = (int) view.getTag(R.id.tag_item_NoEvaluation_position);
            mOnItemClickListener.onItemClick(view, postion);

        }
    }
    /**
     * Appends to the shared list and notifies only the inserted range, starting at the previous
     * size.
     */
    public void addAll(List<CommentOrderInfo> lists) {
        int start = list.size();
        list.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView NoEvaluationOrder;
        ImageView NoEvaluationImage;
        TextView NoEvaluationName;
        TextView NoEvaluationTime;
        TextView NoEvaluationSize;
        RatingBar rbScore;
        TextView gotoEvaluation;

        public MyViewHolder(View v) {
            super(v);
            NoEvaluationOrder= (TextView)v.findViewById(R.id.tv_NoEvaluation_orderNumber);
            NoEvaluationImage=(ImageView)v.findViewById(R.id.iv_NoEvaluation_image);
            NoEvaluationName=(TextView)v.findViewById(R.id.tv_NoEvaluation_name);
            NoEvaluationTime=(TextView)v.findViewById(R.id.tv_NoEvaluation_time);
            NoEvaluationSize=(TextView)v.findViewById(R.id.tv_NoEvaluation_sizeNumber);
            rbScore=(RatingBar)v.findViewById(R.id.rb_NoEvaluation_star);
            gotoEvaluation=(TextView)v.findViewById(R.id.tv_goToEvaluation);

        }


    }

    private LayoutInflater layoutInflater;

}
