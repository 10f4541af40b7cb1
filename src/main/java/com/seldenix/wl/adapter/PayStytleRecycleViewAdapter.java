/*
 * Shows the available payment methods with a name, an icon and a check mark, and remembers one
 * selected row. The selection lives in selectedPosition and starts at the first row. Tapping a row
 * moves the selection, rebinds every row so that only that row shows the check mark, and then
 * informs the OnItemClickListener.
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
import com.seldenix.wl.entity.PayTypeInfo;
import com.seldenix.wl.tools.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/*选择支付方式Adapter*/
public class PayStytleRecycleViewAdapter extends
        RecyclerView.Adapter<PayStytleRecycleViewAdapter.ViewHolder> {
    private List<PayTypeInfo> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickLitener;
    public PayStytleRecycleViewAdapter(List<PayTypeInfo> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_payName;
        private ImageView img_balance;
        private ImageView iv_paySelected;
        public ViewHolder(View view) {
            super(view);
            tv_payName = (TextView) view.findViewById(R.id.tv_payName);
            img_balance = (ImageView) view.findViewById(R.id.img_balance);
            iv_paySelected = (ImageView) view.findViewById(R.id.iv_paySelected);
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
        viewHolder.tv_payName.setText(list.get(position).getPayDesc());

        // ViewFactory loads the payment icon from its image address into the view.
        ViewFactory.getInstance(context).getImageView(viewHolder.img_balance,list.get(position).getPayImg());

        // The row click handler is attached only if a listener was set before this bind; rows
        // bound earlier stay unclickable until they are rebound.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, and notifyDataSetChanged rebinds
                    // every row so the check mark moves to exactly the tapped row.
                    selectedPosition = viewHolder.getLayoutPosition();
                    notifyDataSetChanged();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
        // Because each bind sets the check mark to either visible or gone, recycled rows never
        // keep a stale mark.
        if (selectedPosition == position) {
            viewHolder.iv_paySelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_paySelected.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the checked row; its default of 0 marks the first payment method before any tap.
     */
    private int selectedPosition = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup
                                                 parent, int viewType) {
        /*填充布局*/
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_pay_stytle, parent, false);
        return new ViewHolder(v);
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
