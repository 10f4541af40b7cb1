/*
 * Shows second-level categories in a RecyclerView, with one row per smallclass giving its image
 * and name. A click on a row goes to an optional OnItemClickListener together with the row's
 * position.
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
import com.seldenix.wl.entity.smallclass;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;

//分类页二级分类的适配器
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {
    /**
     * Held by reference; the caller must call a notify method after changing it.
     */
    private List<smallclass> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public ClassifyAdapter(List<smallclass> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener is attached while rows are bound, so rows bound before this call get it only
     * when they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_classify;
        private TextView tv_classify;

        public ViewHolder(View view) {
            super(view);
            iv_classify = (ImageView) view.findViewById(R.id.iv_classify);
            tv_classify = (TextView) view.findViewById(R.id.tv_classify);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // ViewFactory loads the image at getCatImg into the row's ImageView.
        ViewFactory.getInstance(context).getImageView(viewHolder.iv_classify, list.get(position).getCatImg());
        viewHolder.tv_classify.setText(list.get(position).getCatName());
        // With no listener set, no click handler is attached during this bind.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time, so it refers to the row as it was
                    // when last bound.
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates into the parent with attachToRoot false, so the RecyclerView can attach the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_classify, parent, false);
        return new ViewHolder(v);
    }
}
