/*
 * Drives the shopping cart's expandable list: stores are the groups, and each store's products are
 * found in the children map under the store's id. Checked and edit states live on the StoreInfo
 * and ProductDetailInfo objects, so each bind reads them back. Changes to selection, quantity,
 * deletion, spec and the product page go to callbacks set by the host, and the click handlers call
 * them without null checks, so each one must be set before rows are used. Edit mode is switched
 * for all stores by changeLayout or for one store by its header button.
 */
package com.seldenix.wl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldenix.wl.R;
import com.seldenix.wl.entity.ProductDetailInfo;
import com.seldenix.wl.entity.StoreInfo;
import com.seldenix.wl.tools.Utils;
import com.seldenix.wl.tools.ViewFactory;

import java.util.List;
import java.util.Map;

//购物车：店铺为组，商品为子项
public class ShopcartAdapter extends BaseExpandableListAdapter {
    private List<StoreInfo> groups;
    /**
     * Keyed by StoreInfo.getId(). There must be an entry for every store in groups, because
     * getChildrenCount and getChild dereference the lookup.
     */
    private Map<String, List<ProductDetailInfo>> children;
    private Context context;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    private GroupEdtorListener mListener;
    private OnItemClickListener onItemClickListener;
    private OnSetTypeListener typeListener;
    /**
     * The global edit flag used only by changeLayout. Each store's own flag can differ from it
     * after the header button is used.
     */
    private boolean edtor = false;

    public ShopcartAdapter(List<StoreInfo> groups, Map<String, List<ProductDetailInfo>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    /**
     * Called after the adapter has already written the new checked state onto the entity.
     */
    public interface CheckInterface {
        void checkGroup(int groupPosition, boolean isChecked);

        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * The count TextView is passed so the host can show the new quantity. isChecked is the
     * product's current selection state.
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void childDelete(int groupPosition, int childPosition);
    }

    /**
     * Asked to put one store into edit mode; the adapter does not set that flag itself.
     */
    public interface GroupEdtorListener {
        void groupEdit(int groupPosition);
    }

    /**
     * type tells which action triggered the call; this adapter sends 1 from the product image and
     * name.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int type, int groupPosition, int childPosition);
    }

    /**
     * Receives the spec view in the info layout and the spec view in the edit layout, plus the
     * item's position.
     */
    public interface OnSetTypeListener {
        void setType(View hideView, View showView, int groupPosition, int childPosition);
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setmListener(GroupEdtorListener mListener) {
        this.mListener = mListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setTypeListener(OnSetTypeListener typeListener) {
        this.typeListener = typeListener;
    }

    //全部店铺进入或退出编辑状态
    public void changeLayout() {
        // Flips the global flag and copies it onto every store, overriding any edit state set for
        // a single store. Example: if the flag is false and store 2 is already being edited, one
        // call puts all stores in edit mode and the next call takes them all out.
        edtor = !edtor;
        for (StoreInfo group : groups) {
            group.setIsEdtor(edtor);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the child count from the map entry for this store's id.
        return children.get(groups.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the list does not rely on them across
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final StoreInfo group = groups.get(groupPosition);
        // Checked state, name and edit label are reapplied from the entity on each bind, because
        // convertView may come from another store.
        holder.cb_shopcart_group.setChecked(group.isChoosed());
        holder.tv_shopcart_shop_name.setText(group.getName());
        holder.tv_shopcart_delivery.setText("运费￥" + group.getDeliveryMoney() + "，满￥" + group.getDeliveryFreeMoney() + "包邮");
        holder.tv_shopcart_group_edit.setText(group.isEdtor() ? "完成" : "编辑");
        // An OnClickListener is used instead of a checked-change listener, so setChecked during
        // binding does not fire the callback.
        holder.cb_shopcart_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is updated before the host is told, so the host sees the new value.
                group.setChoosed(holder.cb_shopcart_group.isChecked());
                checkInterface.checkGroup(groupPosition, holder.cb_shopcart_group.isChecked());
            }
        });
        holder.tv_shopcart_group_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "完成" ends edit mode for this store and redraws here. Tapping "编辑" is
                // handed to mListener, which decides whether to set the flag.
                if (group.isEdtor()) {
                    group.setIsEdtor(false);
                    notifyDataSetChanged();
                } else {
                    mListener.groupEdit(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_product, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final ProductDetailInfo product = (ProductDetailInfo) getChild(groupPosition, childPosition);
        // The store's own edit flag chooses between the info layout and the edit layout for each
        // of its products.
        boolean isEdtor = groups.get(groupPosition).isEdtor();
        holder.ll_shopcart_info.setVisibility(isEdtor ? View.GONE : View.VISIBLE);
        holder.ll_shopcart_edit.setVisibility(isEdtor ? View.VISIBLE : View.GONE);
        holder.cb_shopcart_child.setChecked(product.isChoosed());
        ViewFactory.getInstance(context).getImageView(holder.iv_shopcart_goods, product.getGoodsThums());
        holder.tv_shopcart_goods_name.setText(product.getGoodsName());
        // The same spec text goes into both layouts, so the item reads the same in either mode.
        holder.tv_shopcart_goods_type.setText(product.getAttrVal());
        holder.tv_shopcart_edit_type.setText(product.getAttrVal());
        holder.tv_shopcart_goods_price.setText(Utils.getText("￥", product.getShopPrice(), context, R.style.myfoot_price_style, R.style.myfoot_price_style2));
        holder.tv_shopcart_goods_sales.setText("促销值: ￥" + product.getSales());
        // The quantity appears in the info layout as "X n" and as a bare number in the edit
        // layout's counter.
        holder.tv_shopcart_goods_number.setText("X " + product.getNumber());
        holder.tv_shopcart_count.setText(product.getNumber() + "");

        holder.cb_shopcart_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product's flag is set first, then the host is told so it can update the
                // store and totals.
                product.setChoosed(holder.cb_shopcart_child.isChecked());
                checkInterface.checkChild(groupPosition, childPosition, holder.cb_shopcart_child.isChecked());
            }
        });
        // One handler is shared by the image and the name; both open the product with type 1.
        View.OnClickListener openProduct = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(1, groupPosition, childPosition);
            }
        };
        holder.iv_shopcart_goods.setOnClickListener(openProduct);
        holder.tv_shopcart_goods_name.setOnClickListener(openProduct);
        holder.tv_shopcart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(groupPosition, childPosition, holder.tv_shopcart_count, product.isChoosed());
            }
        });
        holder.tv_shopcart_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrease does nothing at a quantity of 1, so this button cannot take the count
                // below 1. Increase has no upper limit here.
                if (product.getNumber() > 1) {
                    modifyCountInterface.doDecrease(groupPosition, childPosition, holder.tv_shopcart_count, product.isChoosed());
                }
            }
        });
        holder.tv_shopcart_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the delete; removing the item and refreshing the list is up to the
                // host.
                modifyCountInterface.childDelete(groupPosition, childPosition);
            }
        });
        holder.tv_shopcart_edit_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host gets both spec views so it can swap which one is shown.
                typeListener.setType(holder.tv_shopcart_goods_type, holder.tv_shopcart_edit_type, groupPosition, childPosition);
            }
        });
        return convertView;
    }

    /**
     * Kept in the group view's tag so a recycled header view skips the findViewById lookups.
     */
    class GroupViewHolder {
        CheckBox cb_shopcart_group;
        TextView tv_shopcart_shop_name, tv_shopcart_delivery, tv_shopcart_group_edit;

        GroupViewHolder(View v) {
            cb_shopcart_group = (CheckBox) v.findViewById(R.id.cb_shopcart_group);
            tv_shopcart_shop_name = (TextView) v.findViewById(R.id.tv_shopcart_shop_name);
            tv_shopcart_delivery = (TextView) v.findViewById(R.id.tv_shopcart_delivery);
            tv_shopcart_group_edit = (TextView) v.findViewById(R.id.tv_shopcart_group_edit);
        }
    }

    /**
     * Holds every view of a product row, in both the info layout and the edit layout, cached in
     * the tag.
     */
    class ChildViewHolder {
        CheckBox cb_shopcart_child;
        ImageView iv_shopcart_goods;
        LinearLayout ll_shopcart_info, ll_shopcart_edit;
        TextView tv_shopcart_goods_name, tv_shopcart_goods_type, tv_shopcart_goods_price, tv_shopcart_goods_sales, tv_shopcart_goods_number;
        TextView tv_shopcart_reduce, tv_shopcart_count, tv_shopcart_add, tv_shopcart_edit_type, tv_shopcart_delete;

        ChildViewHolder(View v) {
            cb_shopcart_child = (CheckBox) v.findViewById(R.id.cb_shopcart_child);
            iv_shopcart_goods = (ImageView) v.findViewById(R.id.iv_shopcart_goods);
            ll_shopcart_info = (LinearLayout) v.findViewById(R.id.ll_shopcart_info);
            ll_shopcart_edit = (LinearLayout) v.findViewById(R.id.ll_shopcart_edit);
            tv_shopcart_goods_name = (TextView) v.findViewById(R.id.tv_shopcart_goods_name);
            tv_shopcart_goods_type = (TextView) v.findViewById(R.id.tv_shopcart_goods_type);
            tv_shopcart_goods_price = (TextView) v.findViewById(R.id.tv_shopcart_goods_price);
            tv_shopcart_goods_sales = (TextView) v.findViewById(R.id.tv_shopcart_goods_sales);
            tv_shopcart_goods_number = (TextView) v.findViewById(R.id.tv_shopcart_goods_number);
            tv_shopcart_reduce = (TextView) v.findViewById(R.id.tv_shopcart_reduce);
            tv_shopcart_count = (TextView) v.findViewById(R.id.tv_shopcart_count);
            tv_shopcart_add = (TextView) v.findViewById(R.id.tv_shopcart_add);
            tv_shopcart_edit_type = (TextView) v.findViewById(R.id.tv_shopcart_edit_type);
            tv_shopcart_delete = (TextView) v.findViewById(R.id.tv_shopcart_delete);
        }
    }
}
