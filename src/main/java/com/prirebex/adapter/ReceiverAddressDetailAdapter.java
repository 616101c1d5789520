/*
 * Lists the consignees of an order detail, one item_detail_receiver_info row each, showing
 * address, name, phone, package name and remark, and a building line only when the consignee has
 * one. getView inflates a row or reuses one whose ViewHolder tag already holds the text views,
 * then fills them from the consignee at that position. The rows have no click handling.
 */
package com.prirebex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.OrderInfoDetailBean;

import java.util.List;

public class ReceiverAddressDetailAdapter extends BaseAdapter {
    private List<OrderInfoDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> list;

    public ReceiverAddressDetailAdapter(List<OrderInfoDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> list) {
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
        // The position is used as the id, so ids follow list slots, not particular consignees.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null root, the inflater does not apply layout params taken from the parent to
            // the row's root view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_receiver_info, null);
            viewHolder = new ViewHolder();
            viewHolder.post_address=convertView.findViewById(R.id.post_address);
            viewHolder.post_building=convertView.findViewById(R.id.post_building);
            viewHolder.receiver_name=convertView.findViewById(R.id.receiver_name);
            viewHolder.receiver_tel=convertView.findViewById(R.id.receiver_tel);
            viewHolder.goods_name=convertView.findViewById(R.id.goods_name);
            viewHolder.order_remark=convertView.findViewById(R.id.order_remark);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Each field is read again from the list by position; the list must not shrink between
        // getCount and this call.
        viewHolder.post_address.setText(list.get(position).getAddress());
        viewHolder.receiver_name.setText(list.get(position).getRealName());
        viewHolder.receiver_tel.setText(list.get(position).getTel());
        viewHolder.goods_name.setText(list.get(position).getPackageName());
        viewHolder.order_remark.setText(list.get(position).getRemark());

        // TextUtils.isEmpty counts both null and "" as empty, so a missing building hides the view
        // with GONE, which also removes its space. The else branch must set VISIBLE again, because
        // a recycled row may have been hidden for an earlier consignee.
        if (TextUtils.isEmpty(list.get(position).getBuilding())){
            viewHolder.post_building.setVisibility(View.GONE);
        }else{
            viewHolder.post_building.setVisibility(View.VISIBLE);
            viewHolder.post_building.setText(list.get(position).getBuilding());
        }
        return convertView;
    }

    class ViewHolder{
        TextView post_address;
        TextView receiver_name;
        TextView post_building;
        TextView receiver_tel;
        TextView goods_name;
        TextView order_remark;
    }
}
