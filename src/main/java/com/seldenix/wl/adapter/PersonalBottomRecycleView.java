/*
 * Fills a list of fixed menu entries, each with a label and a drawable resource taken from a
 * HomeHeadInfo. When a listener was set before binding, tapping a row reports the row view and its
 * bound position.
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
import com.seldenix.wl.entity.HomeHeadInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalBottomRecycleView extends RecyclerView.Adapter<PersonalBottomRecycleView.ViewHolder> {
    private List<HomeHeadInfo> list = new ArrayList<>();
    private Context context;
    /**
     * The caller's list is stored by reference, so the field initializer's empty list is always
     * replaced.
     */
    public PersonalBottomRecycleView(List<HomeHeadInfo> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;


        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_psl_txt);
            mImageView = (ImageView) view.findViewById(R.id.iv_psl);


        }

    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickLitener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.mTextView.setText(list.get(position).getInfo());

        // getId() is used as a drawable resource id here, so it must name a valid drawable or
        // setImageResource fails.
        viewHolder.mImageView.setImageResource(list.get(position).getId());
        // Rows bound before setOnItemClickLitener is called get no click handler until they are
        // rebound.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup
                                                 parent, int viewType) {
        /*填充布局*/
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_personal_bottom, parent, false);
        return new ViewHolder(v);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickLitener;
}
