/*
 * Lists one store's goods on the confirm-order screen. Each shopgoods row shows its name, a styled
 * shop price, the spec text, the quantity, the sales value and a thumbnail. The adapter is
 * read-only: it has no click handling and never changes the list.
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
import com.seldenix.wl.entity.shopgoods;
import com.seldenix.wl.tools.StringUtils;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;

//确认订单中一个店铺的商品列表
public class ConfirmItemsRecycleViewAdapter extends RecyclerView.Adapter<ConfirmItemsRecycleViewAdapter.ViewHolder> {
    /**
     * The goods of a single store, held by reference from the caller.
     */
    private List<shopgoods> list;
    private Context context;

    public ConfirmItemsRecycleViewAdapter(List<shopgoods> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_myorder_items_name, tv_myorder_items_price, tv_myorder_items_size, tv_myorder_items_number, tv_myorder_save_price;
        private ImageView iv_myorder_items_good;

        public ViewHolder(View view) {
            super(view);
            tv_myorder_items_name = ((TextView) view.findViewById(R.id.tv_myorder_items_name));
            tv_myorder_save_price = ((TextView) view.findViewById(R.id.tv_myorder_save_price));
            tv_myorder_items_price = ((TextView) view.findViewById(R.id.tv_myorder_items_price));
            tv_myorder_items_size = ((TextView) view.findViewById(R.id.tv_myorder_items_size));
            tv_myorder_items_number = ((TextView) view.findViewById(R.id.tv_myorder_items_number));
            iv_myorder_items_good = ((ImageView) view.findViewById(R.id.iv_myorder_items_good));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id changes when a row moves.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The item is read once and every field of the row is filled from it.
        shopgoods goods = list.get(position);
        viewHolder.tv_myorder_items_name.setText(goods.getGoodsName());
        // Utils.getText combines the prefix with getShopPrice and is given two style resources for
        // the price text.
        viewHolder.tv_myorder_items_price.setText(Utils.getText("商城价: ￥", goods.getShopPrice(), context, R.style.myfoot_price_style, R.style.order_total_style2));
        // The spec values pass through StringUtils.arrayToString before being shown after the
        // label.
        viewHolder.tv_myorder_items_size.setText("规格: " + StringUtils.arrayToString(goods.getAttrVal()));
        // Shown as "X 3" when the quantity is 3.
        viewHolder.tv_myorder_items_number.setText("X " + goods.getCnt());
        // The sales value is shown as it is, after the currency sign.
        viewHolder.tv_myorder_save_price.setText("促销值: ￥" + goods.getSales());
        // ViewFactory loads the thumbnail from getGoodsThums.
        ViewFactory.getInstance(context).getImageView(viewHolder.iv_myorder_items_good, goods.getGoodsThums());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_order_items, parent, false);
        return new ViewHolder(v);
    }
}
