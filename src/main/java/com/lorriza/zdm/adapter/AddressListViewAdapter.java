/*
 * Binds the member's addresses to ListView rows and reuses each row through a ViewHolder kept in
 * the row's tag. The owning screen passes the delete and edit callbacks to the constructor and may
 * add a row-tap callback with setOnListViewItemClick. To show data it calls setAddressLists and
 * then notifyDataSetChanged. hideView switches every row to a choose-an-address look by rebinding
 * them without the mark icon. Each bind re-attaches all three click listeners, so a recycled row
 * reports the address it now shows.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.AddressList;
import com.lorriza.zdm.ncinterface.INCOnDel;
import com.lorriza.zdm.ncinterface.INCOnEdit;

import java.util.ArrayList;

/**
 * The member's addresses: receiver, phone, area and street, a default mark, and edit / delete
 * buttons that report the address id. A tap on a row reports the whole address.
 */
public class AddressListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AddressList> addressLists;
    private INCOnDel incOnDel;
    private INCOnEdit incOnEdit;
    /**
     * Optional; while it is null a tap on a row does nothing, so the list only manages addresses.
     */
    private OnListViewItemClick onListViewItemClick;
    /** false once hideView is called: the list is used to choose an address, not to manage them. */
    private boolean showRadio = true;

    public interface OnListViewItemClick {
        public void resultAddressItem(AddressList addressList);
    }

    public AddressListViewAdapter(Context context, INCOnDel incOnDel, INCOnEdit incOnEdit) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.incOnDel = incOnDel;
        this.incOnEdit = incOnEdit;
    }

    public void setOnListViewItemClick(OnListViewItemClick onListViewItemClick) {
        this.onListViewItemClick = onListViewItemClick;
    }

    /**
     * Hides the default-address marks.
     */
    public void hideView() {
        showRadio = false;
        notifyDataSetChanged();
    }

    /**
     * Kept by reference and never copied. Nothing is redrawn until the caller calls
     * notifyDataSetChanged; a null list shows as empty through getCount.
     */
    public void setAddressLists(ArrayList<AddressList> addressLists) {
        this.addressLists = addressLists;
    }

    @Override
    public int getCount() {
        return addressLists == null ? 0 : addressLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only after a non-null list has been set and for a position inside it.
        return addressLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when rows are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With attachToRoot false, the inflated row takes the parent's layout params without being
        // added to it, which a ListView needs. The holder caches the lookups so later binds skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listivew_address_item, parent, false);
            holder = new ViewHolder();
            holder.tvTrueName = (TextView) convertView.findViewById(R.id.tvTrueName);
            holder.tvMobPhone = (TextView) convertView.findViewById(R.id.tvMobPhone);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            holder.ivDefault = (ImageView) convertView.findViewById(R.id.ivDefault);
            holder.tvDefault = (TextView) convertView.findViewById(R.id.tvDefault);
            holder.btnEdit = (TextView) convertView.findViewById(R.id.btnEdit);
            holder.btnDel = (TextView) convertView.findViewById(R.id.btnDel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressList bean = addressLists.get(position);
        holder.tvTrueName.setText(bean.getTrue_name());
        holder.tvMobPhone.setText(bean.getMob_phone());
        // Joins area and street with a space and drops each null part. Area "A B" and street "C 1"
        // give "A B C 1"; a null area gives just the street.
        holder.tvAddress.setText((bean.getArea_info() == null ? "" : bean.getArea_info() + " ")
                + (bean.getAddress() == null ? "" : bean.getAddress()));
        // Only the exact string "1" marks the default; "0", null or any other value does not.
        // Calling equals on the literal never throws on null.
        boolean isDefault = "1".equals(bean.getIs_default());
        holder.ivDefault.setSelected(isDefault);
        // The icon follows showRadio, while the label below follows only isDefault, so after
        // hideView a default address still shows its label.
        holder.ivDefault.setVisibility(showRadio ? View.VISIBLE : View.GONE);
        holder.tvDefault.setVisibility(isDefault ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind, not once at inflate time, because a recycled row must
        // report the bean at its current position.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (incOnEdit != null) {
                    // Only the address_id is passed, so the owner must find or reload the address
                    // itself.
                    incOnEdit.onEdit(bean.getAddress_id());
                }
            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (incOnDel != null) {
                    incOnDel.onDel(bean.getAddress_id());
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListViewItemClick != null) {
                    onListViewItemClick.resultAddressItem(bean);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvTrueName;
        TextView tvMobPhone;
        TextView tvAddress;
        ImageView ivDefault;
        TextView tvDefault;
        TextView btnEdit;
        TextView btnDel;
    }
}
