/*
 * Lists the fee items of a price estimate, one row per item showing its name and its amount
 * followed by the yuan sign. Rows are recycled through a tagged ViewHolder that holds both text
 * views.
 */
package com.prirebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.OrderPriceBean;

import java.util.List;

/**
 * Fee items of a price estimate, one name and price per row.
 */
public class PriceListAdapter extends BaseAdapter {
    private List<OrderPriceBean.ValueBean.PriceBean.FeeItemsBean> list;

    public PriceListAdapter(List<OrderPriceBean.ValueBean.PriceBean.FeeItemsBean> list) {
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
        // Ids are positions in the fee list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the two views only for a fresh row; otherwise reuse the holder
        // stored as the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price_list, null);
            viewHolder = new ViewHolder();
            viewHolder.fee_name = convertView.findViewById(R.id.fee_name);
            viewHolder.fee_price = convertView.findViewById(R.id.fee_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderPriceBean.ValueBean.PriceBean.FeeItemsBean feeItemsBean = list.get(position);
        viewHolder.fee_name.setText(feeItemsBean.getName());
        // The price is turned into text by string concatenation with 元 appended, so an amount that
        // prints as 12.5 becomes 12.5元. No rounding or number format is applied.
        viewHolder.fee_price.setText(feeItemsBean.getPrice() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView fee_name;
        TextView fee_price;
    }
}
