/*
 * List adapter for orders. Each row shows the order number, creation time, totals, start address
 * and a status label, all read from the first order item, plus a nested list of receiver
 * addresses. Taps on the row body or on any nested address both report the order's list position
 * through one ItemClickListener, which the host must register before the user can tap.
 */
package com.prirebex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.widget.NestListView;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private List<OrderDetailBean.ValueBean> list;

    public OrderListAdapter(List<OrderDetailBean.ValueBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem and getItemId carry no data, so the position passed to the listener is the way back
     * to an order.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, null);
            viewHolder = new ViewHolder();
            viewHolder.listView = convertView.findViewById(R.id.accept_address_list);
            viewHolder.main = convertView.findViewById(R.id.main);
            viewHolder.orderId = convertView.findViewById(R.id.order_id);
            viewHolder.orderTime = convertView.findViewById(R.id.order_time);
            viewHolder.orderWeightDistance = convertView.findViewById(R.id.order_weight_distance);
            viewHolder.orderPrice = convertView.findViewById(R.id.order_price);
            viewHolder.postAddress = convertView.findViewById(R.id.post_address);
            viewHolder.postBuilding = convertView.findViewById(R.id.post_building);
            viewHolder.orderStatus = convertView.findViewById(R.id.order_status);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each bind reads only getOrderItems().get(0). An order with an empty item list throws
        // IndexOutOfBoundsException here.
        final OrderDetailBean.ValueBean valueBean = list.get(position);
        viewHolder.orderId.setText(valueBean.getOrderNo());
        viewHolder.orderTime.setText(valueBean.getCreatedTime());
        // For distance 3.5 and weight 2 this reads 合计：3.5km/2kg.
        viewHolder.orderWeightDistance.setText("合计："+valueBean.getOrderItems().get(0).getDistance()+"km/"+valueBean.getOrderItems().get(0).getWeight()+"kg");
        viewHolder.orderPrice.setText(valueBean.getOrderItems().get(0).getToalPrice()+"");
        viewHolder.postAddress.setText(valueBean.getOrderItems().get(0).getStartAddress());
        // A new ReceiverAddressAdapter is created on every bind, because a recycled row may have
        // shown another order's consignees.
        viewHolder.listView.setAdapter(new ReceiverAddressAdapter(valueBean.getOrderItems().get(0).getConsignees()));

        // Both branches set visibility because rows are recycled. A null or empty building hides
        // the view.
        if (TextUtils.isEmpty(valueBean.getOrderItems().get(0).getStartBuilding())){
            viewHolder.postBuilding.setVisibility(View.GONE);
        }else {
            viewHolder.postBuilding.setVisibility(View.VISIBLE);
            viewHolder.postBuilding.setText(valueBean.getOrderItems().get(0).getStartBuilding());
        }


        // Statuses 30 and 60 get the same label. Any other value sets no text, so the view keeps
        // whatever it last showed.
        if (valueBean.getOrderItems().get(0).getStatus() == Constant.ORDER_STATUS_WAIT_ROB){
            viewHolder.orderStatus.setText("待抢单");
        }else if (valueBean.getOrderItems().get(0).getStatus() == Constant.ORDER_STATUS_WAIT_GET) {
            viewHolder.orderStatus.setText("待取件");
        }else if (valueBean.getOrderItems().get(0).getStatus() == Constant.ORDER_STATUS_ON_SEND) {
            viewHolder.orderStatus.setText("送货中");
        }else if (valueBean.getOrderItems().get(0).getStatus() == Constant.ORDER_STATUS_CANCEL) {
            viewHolder.orderStatus.setText("已取消");
        }else if (valueBean.getOrderItems().get(0).getStatus() == Constant.ORDER_STATUS_COMPLETE) {
            viewHolder.orderStatus.setText("已完成");
        }else if (valueBean.getOrderItems().get(0).getStatus() == Constant.ORDER_STATUS_WAIT_PAY) {
            viewHolder.orderStatus.setText("待付款");
        }else if (valueBean.getOrderItems().get(0).getStatus() == Constant.ORDER_STATUS_WAIT_GET_2) {
            viewHolder.orderStatus.setText("待取件");
        }

        // The address index is ignored and the order's position is reported, so an address tap
        // acts like a row tap.
        viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int addressPosition, long id) {
                // position is the final parameter captured when this row was bound. Both listeners
                // are reassigned on every bind, so a recycled row reports its new position.
                itemClickListener.onItemClickListener(position);
            }
        });

        viewHolder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClickListener(position);
            }
        });

        return convertView;
    }

    /**
     * Null until setOnItemClickListener is called; a tap before that throws NullPointerException.
     */
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClickListener(int position);
    }

    /**
     * Kept in the row's tag so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        NestListView listView;
        LinearLayout main;
        TextView orderId;
        TextView orderTime;
        TextView orderWeightDistance;
        TextView orderPrice;
        TextView postAddress;
        TextView postBuilding;

        TextView orderStatus;
    }
}
