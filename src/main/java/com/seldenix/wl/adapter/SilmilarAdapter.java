/*
 * Lists GoodsBeanInfo products in a RecyclerView. Each row shows a thumbnail handed to
 * ViewFactory, plus the name, market price, shop price, sales count and delivery money. Row taps
 * are reported through OnItemClickListener with the position captured at bind time. The click
 * handler is attached only while binding, and only if a listener is already set.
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

/**
 * There is no shared listener; each row gets its own anonymous click handler when bound.
 */
public class SilmilarAdapter extends RecyclerView.Adapter<SilmilarAdapter.MyViewHolder> {

    public interface OnItemClickListener
    {
        void onItemClick(View view , int position);
    }
    class MyViewHolder extends RecyclerView.ViewHolder
    {

         TextView SilmilarStyle,SilmilarName,SilmilarCityPriceNumber,SilmilarSalePriceNumber,
                 SilmilarSalesNumber,SilmilarPostage;
         ImageView SilmilarImage;
        public MyViewHolder(View v) {
            super(v);
            SilmilarImage=(ImageView)v.findViewById(R.id.iv_silmilar_image);
            SilmilarName=(TextView)v.findViewById(R.id.tv_silmilar_name);
            SilmilarCityPriceNumber=(TextView)v.findViewById(R.id.tv_silmilar_city_price_number);
            SilmilarSalePriceNumber=(TextView)v.findViewById(R.id.tv_silmilar_sale_price_number);
            SilmilarSalesNumber=(TextView)v.findViewById(R.id.tv_silmilar_sales_number);
            SilmilarPostage=(TextView)v.findViewById(R.id.tv_silmilar_postage_number);
        }
    }

    private Context context;
    private LayoutInflater layoutInflater;
    private List<GoodsBeanInfo> list;
    /**
     * The field is public, so it can be set directly as well as through setOnItemClickListener.
     */
    public OnItemClickListener mOnItemClickListener;
    public SilmilarAdapter(List<GoodsBeanInfo> list, Context context)
    {
            this.list=list;
            this.context=context;
            this.layoutInflater=LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickListener listener){

        this.mOnItemClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Passes the row's image view and the goods thumbnail value to ViewFactory, obtained with
        // this adapter's context.
        ViewFactory.getInstance(context).getImageView(holder.SilmilarImage, list.get(position).getGoodsThums());

        holder.SilmilarName.setText(list.get(position).getGoodsName());
        holder.SilmilarCityPriceNumber.setText(list.get(position).getMarketPrice());
        holder.SilmilarSalePriceNumber.setText(list.get(position).getShopPrice());
        holder.SilmilarSalesNumber.setText(list.get(position).getSaleCount());
        holder.SilmilarPostage.setText(list.get(position).getDeliveryMoney());
        // Rows bound while no listener is set get no click handler until they are bound again.
        if (mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current adapter position.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching, since RecyclerView adds
        // the row itself.
        return new MyViewHolder(layoutInflater.inflate(R.layout.recyclerview_silmilar_goods,parent,false));
    }
}
