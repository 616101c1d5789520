package com.prirebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.prirebex.R;
import com.prirebex.model.CouponListBean;

import java.util.List;

/**
 * Adapter for coupon rows. The row is a CheckedTextView, so a single-choice ListView checks the
 * chosen row itself; the check mark shows only when the list is selectable.
 */
public class CouponListAdapter extends BaseAdapter {
    private List<CouponListBean.ValueBean> list;
    private boolean selectable;

    public CouponListAdapter(List<CouponListBean.ValueBean> list, boolean selectable) {
        this.list = list;
        this.selectable = selectable;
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
        if (convertView == null) {
            // The row layout's root must be a CheckedTextView; both casts in this method depend on
            // it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_list, null);
            // selectable never changes after construction. Removing the check mark once, at
            // inflation, therefore holds for every recycled row too.
            if (!selectable) {
                ((CheckedTextView) convertView).setCheckMarkDrawable(null);
            }
        }
        ((CheckedTextView) convertView).setText(list.get(position).getDescription());
        return convertView;
    }
}
