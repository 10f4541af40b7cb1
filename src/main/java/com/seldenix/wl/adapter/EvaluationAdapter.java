/*
 * Lists orders that still await a review. Each row shows the order number, a thumbnail loaded
 * through ViewFactory, the goods name, the order time cut to ten characters, the attribute name
 * and a star rating. The adapter itself is the click listener for every row. Each row view carries
 * its holder as a tag, and onClick resolves the holder's current adapter position before calling
 * the registered OnItemClickListener. addpush appends a page and addpull prepends one.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

//待评论的
public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.MyViewHolder> implements View.OnClickListener {

    private List<CommentOrderInfo> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public EvaluationAdapter(List<CommentOrderInfo> list, Context context) {
        this.list = list;
        this.context = context;
        // The inflater is built once from the constructor context and reused for every row in
        // onCreateViewHolder.
        layoutInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 绑定view，一般在这里设置数据
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every field is read from list.get(position), so the row reflects the item at the
        // position it is bound to.
        holder.EvaluationOrder.setText(list.get(position).getOrderNo());
        ViewFactory.getInstance(context).getImageView(holder.EvaluationImage,list.get(position).getGoodsThums());
        holder.EvaluationName.setText(list.get(position).getGoodsName());
        // Keeps the first ten characters of the order time. A value shorter than ten characters
        // makes substring throw StringIndexOutOfBoundsException.
        holder.EvaluationTime.setText(list.get(position).getOrderTime().substring(0,10));
        holder.EvaluationSize.setText(list.get(position).getGoodsAttrName());
        // The score is parsed as a float and halved, so "8" shows 4.0 stars. A null or empty score
        // shows 5. Non-numeric text throws NumberFormatException.
        if(!TextUtils.isEmpty(list.get(position).getGoodsScore())){
            holder.rbScore.setRating(Float.parseFloat(list.get(position).getGoodsScore()) /2);
        }else{
            holder.rbScore.setRating(5);
        }
        // The holder is tagged instead of a fixed position, so the position is looked up at click
        // time and stays correct after addpull shifts rows.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(R.id.tag_item_Evaluation_position, holder);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.recyclerview_evalution, parent,false));
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is detached
            // or pending an update, and that value is passed to the listener unchanged.
            int postion = ((MyViewHolder) view.getTag(R.id.tag_item_Evaluation_position)).getAdapterPosition();
            mOnItemClickListener.onItemClick(view, postion);
        }
    }

    //重写的自定义ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView EvaluationStyle;
        TextView EvaluationOrder;
        ImageView EvaluationImage;
        TextView EvaluationName;
        TextView EvaluationTime;
        TextView EvaluationSize;
        RatingBar rbScore;

        public MyViewHolder(View v) {
            super(v);
            EvaluationOrder = (TextView) v.findViewById(R.id.tv_Evaluation_orderNumber);
            EvaluationImage = (ImageView) v.findViewById(R.id.iv_Evaluation_image);
            EvaluationName = (TextView) v.findViewById(R.id.tv_Evaluation_name);
            EvaluationTime = (TextView) v.findViewById(R.id.tv_Evaluation_time);
            EvaluationSize = (TextView) v.findViewById(R.id.tv_Evaluation_sizeNumber);
            rbScore = (RatingBar) v.findViewById(R.id.rb_star);
        }
    }

    /**
     * Appends after the current last item. With 20 rows and 10 new ones, positions 20 to 29 are
     * inserted.
     */
    public void addpush(List<CommentOrderInfo> lists){
        int start = list.size();
        list.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
    /**
     * Inserts at the front, so with 3 new items they take positions 0 to 2 and the former first
     * item moves to 3. The tag-based click lookup keeps reported positions correct after the
     * shift.
     */
    public void addpull(List<CommentOrderInfo> lists){
        list.addAll(0, lists);
        notifyItemRangeInserted(0, lists.size());
    }
}
