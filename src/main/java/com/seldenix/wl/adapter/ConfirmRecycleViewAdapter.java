/*
 * Binds one row per CartGoods shop group on an order-confirmation list. Each row shows the shop
 * name taken from the group's first goods entry, the delivery money, sales and totals, and hosts a
 * nested list of that group's goods driven by ConfirmItemsRecycleViewAdapter. The row also holds
 * an EditText note. Its text is saved by adapter position in a SparseArray that callers read
 * through getMap. Click handlers are attached only to rows bound after a listener has been
 * registered.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.CartGoods;
import com.seldenix.wl.widget.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ConfirmRecycleViewAdapter extends RecyclerView.Adapter<ConfirmRecycleViewAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickLitener;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads whatever that
     * list holds when it binds.
     */
    private List<CartGoods> list = new ArrayList<>();
    private Context context;
    /**
     * Scratch value holding the note of the row most recently bound. It is shared by all rows.
     */
    private String msg;
    /**
     * Maps row position to its note text. A position gets an entry ("" by default) once it is
     * bound, and typed text replaces it.
     */
    SparseArray<String> messages = new SparseArray<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ConfirmRecycleViewAdapter(List<CartGoods> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Caches the views of recycleview_confirm_order. The note field is looked up under the id
     * et_liuyan.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_shopName;
        private TextView tv_product_postage;
        private TextView tv_total_cnt, tv_shop_price,tv_price_sales;
        private RecyclerView confirm_recycleView;
        private EditText et_msg;
        public ViewHolder(View view) {
            super(view);
            tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
            tv_product_postage = (TextView) view.findViewById(R.id.tv_product_postage);
            tv_total_cnt = (TextView) view.findViewById(R.id.tv_total_cnt);
            tv_shop_price = (TextView) view.findViewById(R.id.tv_shop_price);
            tv_price_sales = (TextView) view.findViewById(R.id.tv_price_sales);
            et_msg = (EditText) view.findViewById(R.id.et_liuyan);
            confirm_recycleView = (RecyclerView) view.findViewById(R.id.confirm_recycleView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // getShopgoods() must hold at least one entry, otherwise get(0) throws.
        viewHolder.tv_shopName.setText(list.get(i).getShopgoods().get(0).getShopName());
        viewHolder.tv_product_postage.setText(list.get(i).getDeliveryMoney() + "元");
        viewHolder.tv_price_sales.setText("￥" + list.get(i).getSales());
        viewHolder.tv_shop_price.setText("￥" + list.get(i).getTotalMoney());
        viewHolder.tv_total_cnt.setText("共"+list.get(i).getTotalCnt()+"商品");
        // A fresh nested adapter and one-column vertical grid manager are set on every bind, so a
        // recycled row shows the current group's goods rather than the previous group's.
        ConfirmItemsRecycleViewAdapter itemsAdapter = new ConfirmItemsRecycleViewAdapter(list.get(i).getShopgoods(), context);
        CustomGridLayoutManager manager = new  CustomGridLayoutManager(context,1,GridLayoutManager.VERTICAL, false);
        itemsAdapter.setHasStableIds(true);
        viewHolder.confirm_recycleView.setLayoutManager(manager);
        viewHolder.confirm_recycleView.setAdapter(itemsAdapter);

        // Restores the note saved for this position, or "" if none, and stores it back so every
        // bound position has an entry in getMap.
        msg = messages.get(i, "");
        viewHolder.et_msg.setText(msg);
        messages.put(i,msg);
        viewHolder.et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the text changes, not taken from the bound i, so the
                // note follows the holder's current adapter position. Text is trimmed, so "  ok "
                // is stored as "ok".
                messages.put(viewHolder.getAdapterPosition(), s.toString().trim());
            }
        });

        // The listener is checked at bind time. Rows bound before setOnItemClickLitener get no
        // click handler until they are bound again.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    /**
     * Returns the live map itself, so the caller sees later edits and any changes it makes reach
     * the adapter.
     */
    public SparseArray<String> getMap() {
        return messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.recycleview_confirm_order, parent, false);
        return new ViewHolder(v);
    }
}
