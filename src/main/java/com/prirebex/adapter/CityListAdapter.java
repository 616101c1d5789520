/*
 * Feeds a grid with one cell per city, each cell showing only the name of the bean at that
 * position, read from the list the adapter was built with.
 */
package com.prirebex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.model.CityListBean;

import java.util.List;

/**
 * Cities of the city grid, one name per cell.
 */
public class CityListAdapter extends BaseAdapter {
    private List<CityListBean.ValueBean> list;

    public CityListAdapter(List<CityListBean.ValueBean> list) {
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
        // Ids equal positions; the bean itself comes from getItem at the same index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The inflate and the name-view lookup run only for a fresh cell. Recycled cells carry
        // their ViewHolder as a tag, so binding just sets the text.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_list, null);
            viewHolder = new ViewHolder();
            viewHolder.city_name = convertView.findViewById(R.id.city_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.city_name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView city_name;
    }
}
