/*
 * Shows an order detail's consignees in item_receiver_detail rows and reports a tap on a row's
 * phone number to an optional TelClickListener. getView inflates a row or reuses one through its
 * ViewHolder tag. It fills in name, phone, address, package name and remark from the consignee at
 * that position, shows the building only when it is not empty, and attaches a phone click handler
 * tied to that consignee. The listener can be set at any time with setTelClickListener; a tap
 * before that does nothing.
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

public class ReceiverDetailAdapter extends BaseAdapter {
    private List<OrderInfoDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> list;
    private TelClickListener telClickListener;

    public ReceiverDetailAdapter(List<OrderInfoDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> list) {
        this.list = list;
    }

    /**
     * Can be called after rows are bound, because each handler reads this field when tapped, not
     * when bound.
     */
    public void setTelClickListener(TelClickListener telClickListener) {
        this.telClickListener = telClickListener;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receiver_detail, null);
            viewHolder=new ViewHolder();
            viewHolder.receiver_name=convertView.findViewById(R.id.receiver_name);
            viewHolder.receiver_tel=convertView.findViewById(R.id.receiver_tel);
            viewHolder.receiver_building=convertView.findViewById(R.id.receiver_building);
            viewHolder.receiver_address=convertView.findViewById(R.id.receiver_address);
            viewHolder.goods_name=convertView.findViewById(R.id.goods_name);
            viewHolder.goods_remark=convertView.findViewById(R.id.goods_remark);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Declared final so the click handler below can capture this row's consignee.
        final OrderInfoDetailBean.ValueBean.OrderItemsBean.ConsigneesBean consigneesBean=list.get(position);

        viewHolder.receiver_name.setText(consigneesBean.getRealName());
        viewHolder.receiver_tel.setText(consigneesBean.getTel());
        viewHolder.receiver_address.setText(consigneesBean.getAddress());
        viewHolder.goods_name.setText(consigneesBean.getPackageName());
        viewHolder.goods_remark.setText(consigneesBean.getRemark());

        // A null or empty building hides the view. Both branches set visibility, so a recycled row
        // does not keep the previous consignee's state.
        if (!TextUtils.isEmpty(consigneesBean.getBuilding())){
            viewHolder.receiver_building.setVisibility(View.VISIBLE);
            viewHolder.receiver_building.setText(consigneesBean.getBuilding());
        }else{
            viewHolder.receiver_building.setVisibility(View.GONE);
        }
        // Replaced on each bind, so a recycled row reports the phone number of the consignee it
        // now shows.
        viewHolder.receiver_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored instead of failing.
                if (telClickListener!=null){
                    telClickListener.onTelClickListener(consigneesBean.getTel());
                }

            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView receiver_name;
        TextView receiver_tel;
        TextView receiver_building;
        TextView receiver_address;
        TextView goods_name;
        TextView goods_remark;
    }
    /**
     * Receives the tapped consignee's phone exactly as getTel returns it, which may be null or
     * empty.
     */
    public interface TelClickListener{
        void onTelClickListener(String tel);
    }
}
