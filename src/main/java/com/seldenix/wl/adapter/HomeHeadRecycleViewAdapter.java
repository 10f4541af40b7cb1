/*
 * Shows the home page navigation icons in a RecyclerView, with one row per NavigationInfo giving
 * its image and title. A click on a row goes to an optional listener together with the row's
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
import com.seldenix.wl.entity.NavigationInfo;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;

//首页导航图标的适配器
public class HomeHeadRecycleViewAdapter extends RecyclerView.Adapter<HomeHeadRecycleViewAdapter.ViewHolder> {
    /**
     * Held by reference; the caller must notify the adapter after changing it.
     */
    private List<NavigationInfo> list;
    private Context context;
    private OnItemClickListener mOnItemClickLitener;

    public HomeHeadRecycleViewAdapter(List<NavigationInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before rows are bound; the click handler is attached inside onBindViewHolder.
     */
    public void setOnItemClickLitener(OnItemClickListener listener) {
        this.mOnItemClickLitener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_homepage_head;
        private TextView tv_homepage_head;

        public ViewHolder(View view) {
            super(view);
            iv_homepage_head = (ImageView) view.findViewById(R.id.iv_homepage_head);
            tv_homepage_head = (TextView) view.findViewById(R.id.tv_homepage_head);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // ViewFactory loads the icon at getNavImg into the row's ImageView.
        ViewFactory.getInstance(context).getImageView(viewHolder.iv_homepage_head, list.get(position).getNavImg());
        viewHolder.tv_homepage_head.setText(list.get(position).getNavTitle());
        // With no listener set, no click handler is attached during this bind.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time; the caller uses it to index the same
                    // list.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_homepage_head, parent, false);
        return new ViewHolder(v);
    }
}
