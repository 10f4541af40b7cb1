/*
 * Shows a list of GoodsBeanInfo items in a RecyclerView, with one row per item inflated from
 * recyclerview_silmilar_goods. onCreateViewHolder inflates a row, and MyViewHolder looks up its
 * six views once. onBindViewHolder then fills those views from the item at the given position. The
 * list passed to the constructor is the adapter's own backing list: addAll appends to it and
 * reports the inserted range. Row clicks go to the OnItemClickListener only if one was set before
 * the row was bound.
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
import com.seldenix.wl.entity.GoodsBeanInfo;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;

public class GoodsVerticalAdapter extends RecyclerView.Adapter<GoodsVerticalAdapter.MyViewHolder>{
    private Context context;
    private List<GoodsBeanInfo> list;
    private LayoutInflater layoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public GoodsVerticalAdapter(List<GoodsBeanInfo> list,Context context){
        this.list = list;
        this.context = context;
        // The inflater is created once from the constructor's context and reused for every row.
        layoutInflater = LayoutInflater.from(context);
    }
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener)
    {
        this.mOnItemClickListener = mOnItemClickLitener;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ViewFactory.getInstance(context).getImageView(holder.GoodsVerticalImage, list.get(position).getGoodsThums());
        holder.GoodsVerticalName.setText(list.get(position).getGoodsName());
        holder.GoodsVerticalPriceNumber.setText("￥"+list.get(position).getShopPrice());
        holder.GoodsVerticalSalePriceNumber.setText(list.get(position).getSales());
        holder.GoodsVerticalSaleNumber.setText(list.get(position).getSaleCount());
        holder.GoodsVerticalPostageNumber.setText(list.get(position).getDeliveryMoney());
        // This check runs at bind time, so rows bound before setOnItemClickLitener is called get
        // no click handler until they are bound again.
        if (mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current one.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.recyclerview_silmilar_goods, parent, false);
        return new MyViewHolder(v);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView GoodsVerticalImage;
        TextView GoodsVerticalName;
        TextView GoodsVerticalPriceNumber;
        TextView GoodsVerticalSalePriceNumber;
        TextView GoodsVerticalSaleNumber;
        TextView GoodsVerticalPostageNumber;
        public MyViewHolder(View v){
            super(v);
            GoodsVerticalImage = (ImageView)v.findViewById(R.id.iv_silmilar_image);
            GoodsVerticalName = (TextView)v.findViewById(R.id.tv_silmilar_name);
            GoodsVerticalPriceNumber = (TextView)v.findViewById(R.id.tv_silmilar_city_price_number);
            GoodsVerticalSalePriceNumber = (TextView)v.findViewById(R.id.tv_silmilar_sale_price_number);
            GoodsVerticalSaleNumber = (TextView)v.findViewById(R.id.tv_silmilar_sales_number);
            GoodsVerticalPostageNumber = (TextView)v.findViewById(R.id.tv_silmilar_postage_number);
        }
    }
    public void addAll(List<GoodsBeanInfo> lists){
        // The old size is the index of the first new row. For example, 10 items plus 5 new ones
        // gives start 10, and rows 10 to 14 are announced as inserted, so existing rows are not
        // rebound.
        int start = list.size();
        this.list.addAll(lists);
        notifyItemRangeInserted(start,lists.size());
    }

    //定义接口
    public static  interface OnItemClickListener {
       public void onItemClick(View view, int position);
    }
}
