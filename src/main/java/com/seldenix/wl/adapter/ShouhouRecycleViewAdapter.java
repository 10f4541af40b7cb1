/*
 * Renders ServiceInfo records as order cards. Each card shows the shop name, service name, order
 * number, item count, postage, a total built from the return money, and a nested vertical
 * RecyclerView of goods. Every bind creates a new ShouHouItemsRecycleViewAdapter for that card's
 * goods, and clicks inside it are reported as clicks on the outer card position. Card and button
 * clicks go through the shared onClick, which reads the position tagged on the tapped view. The
 * caller therefore gets one callback type for all of them and tells them apart by the view.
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
import com.seldenix.wl.entity.ServiceInfo;
import com.seldenix.wl.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the shared listener for each card's root view and its three buttons.
 */
public class ShouhouRecycleViewAdapter extends RecyclerView.Adapter<ShouhouRecycleViewAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The empty list assigned here is replaced by the constructor's argument.
     */
    private List<ServiceInfo> list = new ArrayList<ServiceInfo>();
    private Context context;
    private OnItemClickListener mOnItemClickLitener;

    public ShouhouRecycleViewAdapter(List<ServiceInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.tv_order_name.setText(list.get(i).getShopName());
        // A null or empty service name shows blank text, so a recycled holder does not keep the
        // previous card's status.
        if (!TextUtils.isEmpty(list.get(i).getServiceName()))
            viewHolder.tv_order_status.setText(list.get(i).getServiceName());
        else
            viewHolder.tv_order_status.setText("");
        // only the middle button is shown
        viewHolder.button1.setVisibility(View.INVISIBLE);
        viewHolder.button3.setVisibility(View.INVISIBLE);
        // The middle button's label is reset on every bind.
        viewHolder.button2.setText("找相似");

        // The order number and the goods count are each wrapped in fixed label text.
        viewHolder.tv_order_number.setText("订单编号: " + list.get(i).getOrderNo());
        viewHolder.tv_order_count.setText("共" + list.get(i).getTotalNum() + "件商品 ");

        viewHolder.tv_order_postage.setText(list.get(i).getDeliveryMoney());
        // Only the exact string "0.00" switches to the free-shipping label. A value such as "0" or
        // "0.0" is shown as the raw amount.
        if (!TextUtils.equals(list.get(i).getDeliveryMoney(), "0.00"))
            viewHolder.tv_order_postage.setText(list.get(i).getDeliveryMoney());
        else
            viewHolder.tv_order_postage.setText("免邮");

        // Builds the total line from the label, the return money and two style resources through
        // Utils.getText.
        viewHolder.tv_order_totalPrice.setText(Utils.getText("合计: ￥",
                list.get(i).getReturnMoney(), context, R.style.order_total_style,R.style.order_total_style2));
        // The nested adapter ignores its own item position and reports the outer i. For example,
        // tapping the third goods row in card 1 reports position 1.
        ShouHouItemsRecycleViewAdapter itemsAdapter = new ShouHouItemsRecycleViewAdapter(list.get(i).getGoodsInfo(), context);
        itemsAdapter.setOnItemClickLitener(new ShouHouItemsRecycleViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(view, i);
            }
        });
        // The layout manager and adapter are set on each bind because the holder, and its nested
        // list, may be recycled from another card.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        viewHolder.mRecyclerView.setLayoutManager(manager);
        viewHolder.mRecyclerView.setAdapter(itemsAdapter);
        viewHolder.button1.setOnClickListener(this);
        viewHolder.button2.setOnClickListener(this);
        viewHolder.button3.setOnClickListener(this);
        // Each tag holds the adapter position at bind time, which the shared onClick reads back.
        viewHolder.itemView.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());
        viewHolder.button1.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());
        viewHolder.button2.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());
        viewHolder.button3.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());
        viewHolder.button1.setTag(R.id.tag_item_order_postion, viewHolder.getAdapterPosition());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recyclerview_order_goods, parent, false);
        // The root view's listener is set once at creation, and its position tag is refreshed on
        // each bind.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    /**
     * Holds the views of one order card, looked up once per inflated card so binding does no
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_order_name, tv_order_status, tv_order_number, tv_order_count,
                tv_order_postage, tv_order_totalPrice, tv_order_wlb;
        private RecyclerView mRecyclerView;
        private Button button1, button2, button3;
        private LinearLayout ll_three_button;

        public ViewHolder(View view) {
            super(view);
            tv_order_name = (TextView) view.findViewById(R.id.tv_order_name);
            tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
            tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            tv_order_count = (TextView) view.findViewById(R.id.tv_order_count);
            tv_order_postage = (TextView) view.findViewById(R.id.tv_order_postage);
            tv_order_totalPrice = (TextView) view.findViewById(R.id.tv_order_totalPrice);
            tv_order_wlb = (TextView) view.findViewById(R.id.tv_order_wlb);

            ll_three_button = (LinearLayout) view.findViewById(R.id.ll_three_button);

            button1 = (Button) view.findViewById(R.id.bt_order1);
            button2 = (Button) view.findViewById(R.id.bt_order2);
            button3 = (Button) view.findViewById(R.id.bt_order3);

            mRecyclerView = (RecyclerView) view.findViewById(R.id.rcy_order_items);
        }
    }

    @Override
    public void onClick(View view) {

        if (mOnItemClickLitener != null)
        {
            // The cast expects the Integer tag written during binding on the root view and the
            // buttons.
            int postion=(Integer) view.getTag(R.id.tag_item_order_postion);
            mOnItemClickLitener.onItemClick(view, postion);
        }
    }

}
