/*
 * Shows the home page brand entries in a RecyclerView, with one row per brands item giving its
 * image and name. Row clicks go to an optional listener together with the position that was bound.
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
import com.seldenix.wl.entity.brands;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;

//首页品牌的适配器
public class WlGoodsRecycleViewAdapter extends RecyclerView.Adapter<WlGoodsRecycleViewAdapter.ViewHolder> {
    /**
     * Held by reference; the caller must notify the adapter after changing it.
     */
    private List<brands> list;
    private Context context;
    private OnItemClickListener mOnItemClickLitener;

    public WlGoodsRecycleViewAdapter(List<brands> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before binding to take effect, because onBindViewHolder attaches the click
     * handler only when a listener exists.
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickLitener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_homepage_brand;
        private TextView tv_homepage_brand;

        public ViewHolder(View view) {
            super(view);
            iv_homepage_brand = (ImageView) view.findViewById(R.id.iv_homepage_brand);
            tv_homepage_brand = (TextView) view.findViewById(R.id.tv_homepage_brand);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // ViewFactory loads the brand image at getBrandImg into the row's ImageView.
        ViewFactory.getInstance(context).getImageView(viewHolder.iv_homepage_brand, list.get(position).getBrandImg());
        viewHolder.tv_homepage_brand.setText(list.get(position).getBrandName());
        // With no listener set, no click handler is attached during this bind.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time, so it matches the list as it was
                    // when the row was last bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_homepage_brand, parent, false);
        return new ViewHolder(v);
    }
}
