/*
 * Lists DiscountItemsInfo orders. Each row shows the order number, a review label chosen from the
 * order status, and three styled amount lines built through Utils.getText. For entries whose
 * status is "1" the row also shows a nested vertical list of goods from
 * DiscountItemsGoodsRecycleViewAdapter. addAll appends a further page and notifies only the
 * inserted range, so rows already shown are not rebound.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.DiscountItemsInfo;
import com.seldenix.wl.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class DiscountItemsRecycleViewAdapter extends RecyclerView.Adapter<DiscountItemsRecycleViewAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickLitener;
    /**
     * The constructor replaces this default with the caller's list. addAll appends into that same
     * list, so it must be mutable.
     */
    private List<DiscountItemsInfo> list = new ArrayList<>();
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DiscountItemsRecycleViewAdapter(List<DiscountItemsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Caches the views of recycle_discount_items, including the nested goods list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_discount_items_number;
        private TextView tv_discount_items_ev;
        private TextView tv_discount_items_number1;
        private TextView tv_discount_items_number2;
        private TextView tv_discount_items_number3;
        private RecyclerView mRecyclerView;

        public ViewHolder(View view) {
            super(view);
            tv_discount_items_number = (TextView) view.findViewById(R.id.tv_discount_items_number);
            tv_discount_items_ev = (TextView) view.findViewById(R.id.tv_discount_items_ev);
            tv_discount_items_number1 = (TextView) view.findViewById(R.id.tv_discount_items_number1);
            tv_discount_items_number2 = (TextView) view.findViewById(R.id.tv_discount_items_number2);
            tv_discount_items_number3 = (TextView) view.findViewById(R.id.tv_discount_items_number3);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_discountItems_goods);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.tv_discount_items_number.setText(list.get(i).getOrderNo());
        // Only statuses "6" and "4" set a label, and TextUtils.equals copes with null. Any other
        // status leaves the label's current text, which on a recycled holder is the text from its
        // last bind.
        if (TextUtils.equals(list.get(i).getOrderStatus(), "6")) {
            viewHolder.tv_discount_items_ev.setText("已评价");
        } else if (TextUtils.equals(list.get(i).getOrderStatus(), "4")) {
            viewHolder.tv_discount_items_ev.setText("未评价");
        }
        // Each amount line hands Utils.getText a fixed prefix, the value, the context and two
        // style ids.
        viewHolder.tv_discount_items_number1.setText(Utils.getText("订单积分: ",list.get(i).getSales(),context,R.style.myfoot_price_style,R.style.myfoot_price_style2));
        viewHolder.tv_discount_items_number2.setText(Utils.getText("已获优惠: ",list.get(i).getReturned(),context,R.style.myfoot_price_style,R.style.myfoot_price_style2));
        viewHolder.tv_discount_items_number3.setText(Utils.getText("应返积分: ",list.get(i).getToreturn(),context,R.style.myfoot_price_style,R.style.myfoot_price_style2));

        // The nested list is shown only when getStatus() equals "1". Otherwise the adapter is set
        // to null, so a recycled holder stops showing another entry's goods.
        if (TextUtils.equals(list.get(i).getStatus(), "1")) {
            DiscountItemsGoodsRecycleViewAdapter disItemGoods = new DiscountItemsGoodsRecycleViewAdapter(list.get(i).getGoods(), context);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            viewHolder.mRecyclerView.setLayoutManager(manager);
            viewHolder.mRecyclerView.setAdapter(disItemGoods);
        } else {
            viewHolder.mRecyclerView.setAdapter(null);
        }

        // The listener is read at bind time. The handler reports the position i captured when this
        // row was bound.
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.recycle_discount_items, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Builds a two-style label. Characters 0 to 5 get discount_items_style and the rest get
     * discount_items_style2, so headStr is expected to be six characters. For example, a
     * six-character head plus "120" gives spans [0,6) and [6,9). setSpan throws
     * IndexOutOfBoundsException if headStr + str is shorter than six characters.
     */
    public SpannableString getText(String headStr, String str) {
        SpannableString sp = new SpannableString(headStr + str);
        sp.setSpan(new TextAppearanceSpan(context, R.style.discount_items_style), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 颜色
        sp.setSpan(new TextAppearanceSpan(context, R.style.discount_items_style2), 6, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * start is taken before appending, so the notified range begins at the first new item. With 10
     * existing rows and 5 new ones, positions 10 to 14 are inserted. An empty page notifies a
     * zero-length range.
     */
    public void addAll(List<DiscountItemsInfo> lists) {
        int start = list.size();
        list.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
}
