/*
 * Shows a list of AddressInfo shipping addresses in a RecyclerView. Each row shows the name, the
 * phone, one joined address line, a default-address checkbox, and edit and delete actions. Clicks
 * on edit, delete and the checkbox all go to one OnItemClickListener with the row position, so the
 * caller tells them apart by the view. The default row is tracked in layPostion. While it is -1,
 * each checkbox follows the item's stored isDefault flag. Once setDefalut picks a row, every bind
 * rewrites the flags and checkbox states to match that pick.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.AddressInfo;

import java.util.List;

/**
 * The adapter is itself the shared click listener for the edit and delete views of every row.
 */
public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.MyViewHolder> implements View.OnClickListener
{
    class MyViewHolder extends RecyclerView.ViewHolder
    {

        TextView AddressUserName,AddressPhone,Address,AddressDelete,AddressEditor,DefaultAddressText;
        CheckBox DefaultAddressImage;
        RelativeLayout rLCB;
        public MyViewHolder(View v) {
            super(v);
            AddressUserName=(TextView)v.findViewById(R.id.tv_Address_userName);
            AddressPhone=(TextView)v.findViewById(R.id.tv_Address_phone);
            Address=(TextView)v.findViewById(R.id.tv_Address);
            AddressDelete=(TextView)v.findViewById(R.id.tv_AddressDelete);
            AddressEditor=(TextView)v.findViewById(R.id.tv_AddressEditor);
            DefaultAddressImage=(CheckBox) v.findViewById(R.id.cb_defaultAddressImage);
            DefaultAddressText=(TextView)v.findViewById(R.id.tv_defaultAddressText);
            rLCB=(RelativeLayout)v.findViewById(R.id.rl_cb);
        }
    }
    /**
     * Position of the row chosen as default, where -1 means no choice has been made yet.
     */
    private int layPostion=-1;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<AddressInfo> list;
    private OnItemClickListener mOnItemClickListener;
    public ShippingAddressAdapter(List<AddressInfo> list, Context context)
    {
        // The caller's list is kept by reference, so setIsDefault calls below change the caller's
        // items.
        this.list=list;
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
    }

    public int getLayPostion() {
        return layPostion;
    }

    public void setLayPostion(int layPostion) {
        this.layPostion = layPostion;
    }

    public void setOnItemClickListener(OnItemClickListener listener){

        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.AddressUserName.setText(list.get(position).getUserName());
        holder.AddressPhone.setText(list.get(position).getUserPhone());
        // Joins a fixed label, three area names and the street address with no separators between
        // them.
        holder.Address.setText("详细地址 : "+list.get(position).getAreaName1()+list.get(position).getAreaName2()+list.get(position).getAreaName3()+list.get(position).getAddress());
        // Only the exact string "1" counts as default, so null or any other value leaves the box
        // unchecked.
        if (TextUtils.equals(list.get(position).getIsDefault(), "1"))
        {
            holder.DefaultAddressImage.setChecked(true);
        }
        else
        {
            holder.DefaultAddressImage.setChecked(false);
        }
        // After a choice, each bound item's flag becomes "1" only when it is the chosen row. Items
        // are changed only as their rows are bound.
        if (layPostion!=-1)
            list.get(position).setIsDefault(layPostion==position?"1":"0");
        holder.AddressEditor.setOnClickListener(this);
        holder.AddressDelete.setOnClickListener(this);
        // Positions are stored as view tags so the shared onClick can recover which row was
        // tapped.
        holder.AddressDelete.setTag(R.id.tag_item_address_position,holder.getLayoutPosition());
        holder.AddressEditor.setTag(R.id.tag_item_address_position,holder.getLayoutPosition());
        holder.DefaultAddressImage.setTag(R.id.tag_item_address_position, holder.getLayoutPosition());
        // The checkbox gets its own listener, which reports the position captured at this bind
        // rather than reading a tag.
        holder.DefaultAddressImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener!=null)
                    mOnItemClickListener.onItemClick(view,position);
            }
        });
        // Overrides the checkbox state set from isDefault above. After setDefalut, the chosen row
        // is checked and every other bound row is unchecked, whatever its stored flag says.
        if (layPostion!=-1)
        {
             holder.DefaultAddressImage.setChecked(layPostion==position);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        return new MyViewHolder(layoutInflater.inflate(R.layout.recyclerview_address_infomation,parent,false));
    }
    /**
     * For example, setDefalut(2) sets layPostion to 2 and item 2 to "1", then redraws all rows.
     * Rebinding row 0 then writes "0" into item 0.
     */
    public void setDefalut(int position)
    {
        layPostion=position;
        list.get(position).setIsDefault("1");
        notifyDataSetChanged();
    }
    @Override
    public void onClick(View view) {
        if(mOnItemClickListener!=null)
        {
            // The cast expects the Integer tag set during binding on the edit and delete views.
            int postion=(Integer)view.getTag(R.id.tag_item_address_position);
            mOnItemClickListener.onItemClick(view,postion);
        }
    }
}
