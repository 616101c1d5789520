/*
 * Shows stored history records, one row per record, with four text fields: name, phone, address
 * and building, all copied from the record at that position. Rows are recycled through a tagged
 * ViewHolder, so the four view lookups run once per inflated row and not on every bind.
 */
package com.prirebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.DBbean;

import java.util.List;

/**
 * Adapter for history addresses: name, phone, address and building.
 */
public class HistoryAddressListAdapter extends BaseAdapter {
    private List<DBbean> list;

    public HistoryAddressListAdapter(List<DBbean> list) {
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
        // Position doubles as the id, so ids do not stay attached to a record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views cached only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_history_address, null);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.text_history_name);
            viewHolder.tel = convertView.findViewById(R.id.text_history_tel);
            viewHolder.address = convertView.findViewById(R.id.text_history_address);
            viewHolder.building = convertView.findViewById(R.id.text_history_building);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every bind, so a recycled row never shows text left over from
        // another record. A null value from a getter shows as empty text.
        DBbean dBbean = list.get(position);
        viewHolder.name.setText(dBbean.getName());
        viewHolder.tel.setText(dBbean.getTel());
        viewHolder.address.setText(dBbean.getAddress());
        viewHolder.building.setText(dBbean.getBuilding());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView tel;
        TextView address;
        TextView building;
    }
}
