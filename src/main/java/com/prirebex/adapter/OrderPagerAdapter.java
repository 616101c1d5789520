package com.prirebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the order list: one fragment per status tab, in list order.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Only asked for pages the FragmentManager doesn't already hold, so later changes to the
        // list don't replace pages already created.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
