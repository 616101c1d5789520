/*
 * Fills the small nested list of receivers inside an order entry, one row per consignee. The
 * address is always shown, and the building line appears only when it has text. The adapter binds
 * the consignee list it was built with, stored without copying, and recycles rows through a tagged
 * ViewHolder.
 */
package com.prirebex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.OrderDetailBean;

import java.util.List;

/**
 * Receiver address rows nested in each order of the order list: address and building.
 */
public class ReceiverAddressAdapter extends BaseAdapter {
    private List<OrderDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> list;

    public ReceiverAddressAdapter(List<OrderDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> list) {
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
        // Ids are positions in the consignee list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The two text views are looked up once per inflated row and cached in the tag for later
        // binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_receiver_address, null);
            viewHolder = new ViewHolder();
            viewHolder.receiver_address = convertView.findViewById(R.id.receiver_address);
            viewHolder.receiver_building = convertView.findViewById(R.id.receiver_building);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // TextUtils.isEmpty treats both null and an empty string as empty. A consignee with no
        // building therefore hides the building line completely instead of leaving a blank gap,
        // and GONE lets the row shrink to the address alone.
        OrderDetailBean.ValueBean.OrderItemsBean.ConsigneesBean consigneesBean = list.get(position);
        viewHolder.receiver_address.setText(consigneesBean.getAddress());
        // Building is optional; both states are set because a recycled row keeps its visibility.
        if (TextUtils.isEmpty(consigneesBean.getBuilding())) {
            viewHolder.receiver_building.setVisibility(View.GONE);
        } else {
            viewHolder.receiver_building.setVisibility(View.VISIBLE);
            viewHolder.receiver_building.setText(consigneesBean.getBuilding());
        }
        return convertView;
    }

    class ViewHolder {
        TextView receiver_address;
        TextView receiver_building;
    }
}
