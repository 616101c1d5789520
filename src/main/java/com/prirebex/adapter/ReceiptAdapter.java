/*
 * Binds a list of order values to rows of the item_receipt layout, one row per order, and passes a
 * press on a row's apply button to a listener the caller supplies. getView inflates a row or
 * reuses one, keeps its child views in a ViewHolder stored as the row's tag, and fills them from
 * the order's first order item. That item's consignees go to a nested list through
 * ReceiverAddressAdapter, and its total price and start address go to text views. Set the listener
 * with setOnItemBtnClickListener before any button is pressed, because the click handler calls it
 * directly.
 */
package com.prirebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.widget.NestListView;

import java.util.List;

public class ReceiptAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes made to the caller's list show up on the next getCount or
     * getView.
     */
    private List<OrderDetailBean.ValueBean> list;
    private ItemBtnClickListener itemBtnClickListener;

    public ReceiptAdapter(List<OrderDetailBean.ValueBean> list) {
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
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no recycled row is available; otherwise the holder in its tag
        // lets the row skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_receipt, null);
            viewHolder = new ViewHolder();
            viewHolder.listView = convertView
                    .findViewById(R.id.accept_address_list);
            viewHolder.orderTime = convertView
                    .findViewById(R.id.order_time);
            viewHolder.orderStatus = convertView
                    .findViewById(R.id.order_status);
            viewHolder.orderPrice = convertView
                    .findViewById(R.id.order_price);
            viewHolder.postAddress = convertView
                    .findViewById(R.id.post_address);
            viewHolder.btnApply = convertView
                    .findViewById(R.id.apply_receipt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderDetailBean.ValueBean valueBean = list.get(position);
        // Only the first order item is read, so every order needs at least one item or get(0)
        // throws; an order with items [A, B] shows only A's consignees, price and start address.
        viewHolder.listView.setAdapter(new ReceiverAddressAdapter(valueBean.getOrderItems().get(0).getConsignees()));
        viewHolder.orderTime.setText(valueBean.getCreatedTime());
        // Appending an empty string turns the price into text before it reaches setText.
        viewHolder.orderPrice.setText(valueBean.getOrderItems().get(0).getToalPrice()+"");
        viewHolder.postAddress.setText(valueBean.getOrderItems().get(0).getStartAddress());
        // A new handler is attached on each bind, so a recycled row's button reports the order it
        // now shows, not the one bound to it earlier.
        viewHolder.btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBtnClickListener.onClick(valueBean);
            }
        });
        return convertView;
    }

    class ViewHolder {
        NestListView listView;
        TextView orderTime;
        TextView orderStatus;
        TextView orderPrice;
        TextView postAddress;
        TextView btnApply;
    }
    /**
     * Receives the whole order value of the row whose button was pressed.
     */
    public interface ItemBtnClickListener{
        void onClick(OrderDetailBean.ValueBean value);
    }

    public void setOnItemBtnClickListener(ItemBtnClickListener itemBtnClickListener) {
        this.itemBtnClickListener = itemBtnClickListener;
    }
}
