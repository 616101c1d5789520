/*
 * Backs a list with one row per place, showing the place's name and address, and a check mark when
 * its checked flag is set. The constructor stores the caller's list itself rather than a copy, and
 * getView reads each row's checked flag again every time the row is bound.
 */
package com.prirebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.address.model.AddressModel;

import java.util.List;

/**
 * Adapter for found places (POI search, map pick): name and address, with a mark on the checked
 * row.
 */
public class AddressListAdapter extends BaseAdapter {
    private List<AddressModel> list;

    public AddressListAdapter(List<AddressModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a slot, not a place, and it shifts if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are recycled. A fresh row is inflated and its three child views are cached in a
        // ViewHolder tag once, and later binds reuse the tag instead of searching the view tree
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_address_list, null);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.text_address_name);
            viewHolder.address = convertView.findViewById(R.id.text_address);
            viewHolder.checked = convertView.findViewById(R.id.img_address_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddressModel addressModel = list.get(position);
        viewHolder.name.setText(addressModel.getName());
        viewHolder.address.setText(addressModel.getAddress());
        // INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows line
        // up. Both states are set because a recycled row keeps whatever visibility it had before.
        viewHolder.checked.setVisibility(addressModel.isChecked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Holds the row's child views found at inflate time. It is stored as the row's tag and cast
     * back in getView.
     */
    class ViewHolder {
        TextView name;
        TextView address;
        ImageView checked;
    }
}
