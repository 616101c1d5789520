/*
 * List adapter for charge records. Each row shows the absolute amount, the description in brackets
 * and the creation time, and rows are reused through a ViewHolder kept in the view tag.
 */
package com.prirebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.ChargeRecordBean;
import com.prirebex.util.AppUtils;

import java.util.List;

public class ChargeRecordAdapter extends BaseAdapter {

    private List<ChargeRecordBean.ValueBean> list;

    public ChargeRecordAdapter(List<ChargeRecordBean.ValueBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so callers change it and then call notifyDataSetChanged.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the row's root layout params come from the list,
            // not the XML.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_record, null);
            viewHolder = new ViewHolder();
            viewHolder.tvPrice = convertView.findViewById(R.id.tv_price);
            viewHolder.tvType = convertView.findViewById(R.id.tv_type);
            viewHolder.tvOrderId = convertView.findViewById(R.id.tv_order_id);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Math.abs drops the sign, so records of -12.5 and 12.5 both pass 12.5 to
        // convertFloatForTwo.
        viewHolder.tvPrice.setText(AppUtils.convertFloatForTwo(Math.abs(list.get(position).getChargePrice())));
        viewHolder.tvType.setText("[" + list.get(position).getDescription() + "]");
        // The creation time goes into the view with id tv_order_id.
        viewHolder.tvOrderId.setText(list.get(position).getCreatedTime());


        return convertView;
    }

    class ViewHolder {
        TextView tvPrice;
        TextView tvType;
        TextView tvOrderId;
    }
}
