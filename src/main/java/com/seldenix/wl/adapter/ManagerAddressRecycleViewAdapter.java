/*
 * Lists saved AddressInfo entries, showing name, phone and a one-line address built from three
 * area names and the street address. An entry whose isDefault value parses to 1 gets a styled
 * label before its address and a visible marker image; every other entry has the marker hidden.
 * Row taps go to an OnItemClickListener set through setOnItemClickLitener before binding.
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
import com.seldenix.wl.entity.AddressInfo;
import com.seldenix.wl.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class ManagerAddressRecycleViewAdapter extends RecyclerView.Adapter<ManagerAddressRecycleViewAdapter.ViewHolder>{
    private Context context;
    /**
     * The empty list here is replaced by whatever list the constructor receives.
     */
    private List<AddressInfo> list=new ArrayList<AddressInfo>();
    private OnItemClickListener mOnItemClickLitener;
    public ManagerAddressRecycleViewAdapter(List<AddressInfo> list,Context context){
    	this.list = list;
    	this.context = context;
    }

    public  void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public  interface OnItemClickListener{
          void onItemClick(View view,int position);
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The parts are joined with no separator, and StringBuilder writes a null part as the text
        // null.
        String address = new StringBuilder().append(list.get(i).getAreaName1()).append(list.get(i).getAreaName2()).append(list.get(i).getAreaName3()).append(list.get(i).getAddress()).toString();
        viewHolder.tv_CSA_name.setText(list.get(i).getUserName());
        viewHolder.tv_CSA_phone.setText(list.get(i).getUserPhone());
        viewHolder.tv_CSA_Address.setText(address);
        // getIsDefault must hold a decimal integer string. Anything else, including null, makes
        // parseInt throw NumberFormatException and stops the bind.
        if (Integer.parseInt(list.get(i).getIsDefault()) == 1){
            // Replaces the plain text set just above with the result of Utils.getText, built from
            // the label, the address and two style resources.
            viewHolder.tv_CSA_Address.setText(Utils.getText("[默认地址]",address,context,R.style.font_red,R.style.font_black));
            viewHolder.iv_isdefalut.setVisibility(View.VISIBLE);
        } else {
            // Holders are reused, so a row that once showed the default address would keep its
            // marker without this.
            viewHolder.iv_isdefalut.setVisibility(View.GONE);
        }
        if (mOnItemClickLitener!=null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,i);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    	View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_address_list,viewGroup,false);
    	return new ViewHolder(v);
    }
    
    public  class ViewHolder extends RecyclerView.ViewHolder{
    	
    	private TextView tv_CSA_name;
        private TextView tv_CSA_phone;
        private TextView tv_CSA_Address;
        private ImageView iv_isdefalut;
        public ViewHolder(View view) {
            super(view);
            tv_CSA_name = (TextView)view.findViewById(R.id.tv_CSA_name);
            tv_CSA_phone = (TextView)view.findViewById(R.id.tv_CSA_phone);
            tv_CSA_Address = (TextView)view.findViewById(R.id.tv_CSA_Address);
            iv_isdefalut = (ImageView)view.findViewById(R.id.iv_isdefalut);
        }
    }
}
