/*
 * Shows an order's receivers in item_receiver_info rows, one per ReceiverBean, with name, phone,
 * goods name and a single address line. getView inflates a row or reuses one through its
 * ViewHolder tag, then fills it from the receiver at that position. No click handlers are set on
 * the rows.
 */
package com.prirebex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.OrderInfoBean;

import java.util.List;

public class ReceiverInfoListAdapter extends BaseAdapter {
    private List<OrderInfoBean.ReceiverBean> list;

    public ReceiverInfoListAdapter(List<OrderInfoBean.ReceiverBean> list) {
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
        // The position is used as the id, so ids follow list slots rather than receivers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_receiver_info, null);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView
                    .findViewById(R.id.text_receiver_name);
            viewHolder.tel = convertView
                    .findViewById(R.id.text_receiver_tel);
            viewHolder.address = convertView
                    .findViewById(R.id.text_address_accept);
            viewHolder.goodsName = convertView
                    .findViewById(R.id.text_goods_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Read once and reused for every field below.
        OrderInfoBean.ReceiverBean receiverBean = list.get(position);
        viewHolder.name.setText(receiverBean.getReceiverName());
        viewHolder.tel.setText(receiverBean.getReceiverTel());
        viewHolder.goodsName.setText(receiverBean.getGoodsName());
        // The address view shows the building when it is not empty and otherwise falls back to the
        // receiver address, so only one of the two appears. For example, a receiver with building
        // "B2" shows "B2" even when an address is also set.
        if (TextUtils.isEmpty(receiverBean.getReceiverBuilding())){
            viewHolder.address.setText(receiverBean.getReceiverAddress());
        }else {
            viewHolder.address.setText(receiverBean.getReceiverBuilding());
        }
        return convertView;
    }

    /**
     * Caches the row's four text views and is kept as its tag, so a reused row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView name;
        TextView tel;
        TextView address;
        TextView goodsName;
    }
}
