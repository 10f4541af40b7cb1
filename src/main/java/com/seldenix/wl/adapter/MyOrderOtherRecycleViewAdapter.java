/*
 * Shows a list of orders. Each row holds the shop name, a status line with up to three action
 * buttons chosen by the numeric order status, the order number, goods count, postage, coin
 * amounts, total and a nested list of the order's goods. Every bind builds a fresh
 * MyOrderItemsRecycleViewAdapter for the nested list and routes its row clicks to this adapter's
 * listener with the outer order position. The adapter itself is the click listener for rows and
 * buttons. Binding stores the order position as a tag on each of them, and onClick reads it back,
 * so the listener gets the clicked view plus the order index.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.MyOrderBean;
import com.seldenix.wl.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderOtherRecycleViewAdapter extends RecyclerView.Adapter<MyOrderOtherRecycleViewAdapter.ViewHolder>
        implements View.OnClickListener {
    private List<MyOrderBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickLitener;

    public MyOrderOtherRecycleViewAdapter(List<MyOrderBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The listener is checked at click time in onClick and in the nested callback, so it can be
     * set after rows are bound.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The three buttons sit in one container so a status with no actions can hide them together.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_name, tv_order_status, tv_order_number, tv_order_count,
                tv_order_postage, tv_order_totalPrice, tv_order_wlb;
        private LinearLayout ll_three_button;
        private Button button1,button2,button3;
        private RecyclerView mRecyclerView;

        public ViewHolder(View view) {
            super(view);
            tv_order_name = ((TextView) view.findViewById(R.id.tv_order_name));
            tv_order_status = ((TextView) view.findViewById(R.id.tv_order_status));
            tv_order_number = ((TextView) view.findViewById(R.id.tv_order_number));
            tv_order_count = ((TextView) view.findViewById(R.id.tv_order_count));
            tv_order_postage = ((TextView) view.findViewById(R.id.tv_order_postage));
            tv_order_totalPrice = ((TextView) view.findViewById(R.id.tv_order_totalPrice));
            tv_order_wlb = ((TextView) view.findViewById(R.id.tv_order_wlb));
            ll_three_button = ((LinearLayout) view.findViewById(R.id.ll_three_button));
            button1 = ((Button) view.findViewById(R.id.bt_order1));
            button2 = ((Button) view.findViewById(R.id.bt_order2));
            button3 = ((Button) view.findViewById(R.id.bt_order3));
            mRecyclerView = ((RecyclerView) view.findViewById(R.id.rcy_order_items));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tv_order_name.setText(list.get(position).getShopName());
        // Status arrives as a string; a null or non-numeric value makes parseInt throw
        // NumberFormatException during binding.
        int orderStatus = Integer.parseInt(list.get(position).getOrderStatus());
        // 复用的视图可能已隐藏按钮，先恢复可见
        viewHolder.ll_three_button.setVisibility(View.VISIBLE);
        // Handled codes: -2 awaiting payment (contact service, cancel, pay); 0 awaiting shipment
        // with the buttons hidden; 3 shipped (view logistics, extend receipt, confirm receipt); 4
        // completed (return/exchange, view logistics, review).
        switch (orderStatus) {
            case -2:
                viewHolder.tv_order_status.setText("等待买家付款");
                viewHolder.button1.setText("联系客服");
                viewHolder.button2.setText("取消订单");
                viewHolder.button3.setText("付款");
                break;
            case 0:
                viewHolder.tv_order_status.setText("等待卖家发货");
                viewHolder.ll_three_button.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.tv_order_status.setText("卖家已发货");
                viewHolder.button1.setText("查看物流");
                viewHolder.button2.setText("延长收货");
                viewHolder.button3.setText("确认收货");
                break;
            case 4:
                viewHolder.tv_order_status.setText("交易成功");
                viewHolder.button1.setText("退/换货");
                viewHolder.button2.setText("查看物流");
                viewHolder.button3.setText("去评价");
                break;
            default:
                break;
        }
        viewHolder.tv_order_number.setText("订单编号: " + list.get(position).getOrderNo());
        viewHolder.tv_order_count.setText("共" + list.get(position).getCnt() + "件商品 ");
        // Only the exact string "0.00" counts as free postage; "0" or "0.0" would be shown as
        // given.
        if (!TextUtils.equals(list.get(position).getDeliverMoney(), "0.00")) {
            viewHolder.tv_order_postage.setText(list.get(position).getDeliverMoney());
        } else {
            viewHolder.tv_order_postage.setText("包邮");
        }
        // The three checks below settle to one result: eMoney and vMoney are each shown as 0 when
        // null and as their value otherwise. For example, eMoney null and vMoney "5" ends as 0 and
        // 5. TextUtils.equals with null is true only when the value itself is null, so an empty
        // string is shown as it is.
        if (TextUtils.equals(list.get(position).geteMoney(), null)) {
            viewHolder.tv_order_wlb.setText("含购物币:￥" + 0 + "  为了币:￥" + list.get(position).getvMoney());
        } else {
            viewHolder.tv_order_wlb.setText("含购物币:￥" + list.get(position).geteMoney() + "  为了币:￥" + list.get(position).getvMoney());
        }
        if (TextUtils.equals(list.get(position).getvMoney(), null)) {
            viewHolder.tv_order_wlb.setText("含购物币:￥" + list.get(position).geteMoney() + "  为了币:￥" + 0);
        } else if (!TextUtils.equals(list.get(position).geteMoney(), null)) {
            viewHolder.tv_order_wlb.setText("含购物币:￥" + list.get(position).geteMoney() + "  为了币:￥" + list.get(position).getvMoney());
        }
        if (TextUtils.equals(list.get(position).geteMoney(), null) && TextUtils.equals(list.get(position).getvMoney(), null)) {
            viewHolder.tv_order_wlb.setText("含购物币:￥" + 0 + "  为了币:￥" + 0);
        } else if (!TextUtils.equals(list.get(position).geteMoney(), null) && !TextUtils.equals(list.get(position).getvMoney(), null)) {
            viewHolder.tv_order_wlb.setText("含购物币:￥" + list.get(position).geteMoney() + "  为了币:￥" + list.get(position).getvMoney());
        }
        // The total is built by Utils.getText from the prefix, the real total money and two style
        // resources.
        viewHolder.tv_order_totalPrice.setText(Utils.getText("合计: ￥", list.get(position).getRealTotalMoney(), context, R.style.order_total_style, R.style.order_total_style2));
        // A new nested adapter on each bind means a recycled row always lists this order's goods.
        // A goods click ignores the goods index and reports this bind's order position, so the
        // listener learns which order was touched.
        MyOrderItemsRecycleViewAdapter itemsAdapter = new MyOrderItemsRecycleViewAdapter(list.get(position).getGoodslist(), context);
        itemsAdapter.setOnItemClickLitener(new MyOrderItemsRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(view, position);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);//false为不反转布局
        viewHolder.mRecyclerView.setLayoutManager(manager);
        viewHolder.mRecyclerView.setAdapter(itemsAdapter);
        // Buttons get this adapter as their listener on every bind; the tags set next tell onClick
        // which order each belongs to.
        viewHolder.button1.setOnClickListener(this);
        viewHolder.button2.setOnClickListener(this);
        viewHolder.button3.setOnClickListener(this);
        // Positions are stored under the tag_item_order_postion key, which onClick reads back for
        // the row root registered in onCreateViewHolder and for each button.
        viewHolder.itemView.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());
        viewHolder.button1.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());
        viewHolder.button2.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());
        viewHolder.button3.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());

        viewHolder.button1.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());

    }

    @Override
    public MyOrderOtherRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_order_goods, parent, false);
        // The row root gets this adapter as its click listener once, at creation; its position tag
        // is refreshed on each bind.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickLitener != null) {
            // The callback receives the clicked view itself, row or button, so it can branch on
            // the view id. The (int) cast unboxes the stored Integer.
            int postion = (int) v.getTag(R.id.tag_item_order_postion);
            mOnItemClickLitener.onItemClick(v, postion);
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void addAll(List<MyOrderBean> lists) {
        // With 10 orders and 5 new, start is 10 and rows 10-14 are reported inserted; start is
        // read before addAll for that reason. The list is the caller's, so the caller sees the
        // appended orders too.
        int start = list.size();
        list.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }
}
