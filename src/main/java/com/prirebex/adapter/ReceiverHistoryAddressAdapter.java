/*
 * Binds the receiver addresses of one receipt history entry, one text row per receiver showing
 * only its address.
 */
package com.prirebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.ReceiptHistoryBean;

import java.util.List;

/**
 * Adapter for the receiver addresses nested in a receipt history row.
 */
public class ReceiverHistoryAddressAdapter extends BaseAdapter {
    private List<ReceiptHistoryBean.ValueBean.ReceiverBean> list;

    public ReceiverHistoryAddressAdapter(List<ReceiptHistoryBean.ValueBean.ReceiverBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root is itself a TextView, so the row needs no ViewHolder: new and
        // recycled rows are cast and set directly. A layout whose root is not a TextView would
        // fail here with ClassCastException.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receiver_history_address, null);
        }
        ((TextView) convertView).setText(list.get(position).getAddress());
        return convertView;
    }
}
