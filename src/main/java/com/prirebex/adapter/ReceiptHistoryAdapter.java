/*
 * Shows receipt history entries in rows of the item_receipt layout, one row per entry. Tapping a
 * row's main container, or any row of its nested receiver list, opens ReceiptDetailAct for that
 * entry. getView reuses rows through a ViewHolder tag, fills in the time, start address and
 * receipt price, styles the button by the entry's status, and passes the entry's receivers to a
 * nested list through ReceiverHistoryAddressAdapter. Both tap paths build the same Intent, which
 * carries the entry as a Serializable extra under the key "value".
 */
package com.prirebex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.menu.activity.ReceiptDetailAct;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.model.ReceiptHistoryBean;
import com.prirebex.widget.NestListView;

import java.util.List;

public class ReceiptHistoryAdapter extends BaseAdapter {
    private List<ReceiptHistoryBean.ValueBean> list;
    private ItemBtnClickListener itemBtnClickListener;

    public ReceiptHistoryAdapter(List<ReceiptHistoryBean.ValueBean> list) {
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
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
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
            // main is the row container; tapping it opens the detail screen.
            viewHolder.main = convertView
                    .findViewById(R.id.main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ReceiptHistoryBean.ValueBean valueBean = list.get(position);

        // Shows the entry's update time, not a creation time.
        viewHolder.orderTime.setText(valueBean.getUpdateTime());
        viewHolder.postAddress.setText(valueBean.getStartAdddress());
        viewHolder.orderPrice.setText(valueBean.getReceiptPrice()+"");
        // Status 0 gets the first label, the textColor_446bea color and the white shape; any other
        // value, such as 1, gets the second label, the textColor_9798a9 color and the gray shape.
        // Both branches set all three, so a recycled row never keeps the previous entry's styling.
        if (valueBean.getStatus()==0){
            viewHolder.btnApply.setText("待开票");
            viewHolder.btnApply.setTextColor(parent.getResources().getColor(R.color.textColor_446bea));
            viewHolder.btnApply.setBackgroundResource(R.drawable.shape_btn_white);
        }else {
            viewHolder.btnApply.setText("已开票");
            viewHolder.btnApply.setTextColor(parent.getResources().getColor(R.color.textColor_9798a9));
            viewHolder.btnApply.setBackgroundResource(R.drawable.shape_btn_gray);
        }

        // A new nested adapter is made on each bind, so a recycled row lists this entry's
        // receivers.
        viewHolder.listView.setAdapter(new ReceiverHistoryAddressAdapter(valueBean.getReceiver()));
        // Inside this handler, parent is the nested list rather than the outer parent, and its
        // context starts the activity.
        viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(parent.getContext(), ReceiptDetailAct.class);
                Bundle bundle=new Bundle();
                // putSerializable only accepts a Serializable, so ReceiptHistoryBean.ValueBean
                // must implement it; the detail screen reads the entry back under "value".
                bundle.putSerializable("value",valueBean);
                intent.putExtras(bundle);
                parent.getContext().startActivity(intent);
            }
        });
        // Starts the same launch as the nested list click, so both tap targets lead to the same
        // detail screen for this entry.
        viewHolder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(parent.getContext(), ReceiptDetailAct.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("value",valueBean);
                intent.putExtras(bundle);
                parent.getContext().startActivity(intent);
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
        LinearLayout main;
    }
    public interface ItemBtnClickListener{
        void onClick(OrderDetailBean.ValueBean value);
    }

    public void setOnItemBtnClickListener(ItemBtnClickListener itemBtnClickListener) {
        this.itemBtnClickListener = itemBtnClickListener;
    }
}
