/*
 * Loads and shows the orders for the OrderStatus int in its arguments, using an OrderListCompl
 * presenter that calls back into this fragment's IOrderListView methods. Pulling down reloads the
 * first page, pulling up appends the next page, and a "refresh_list" broadcast also reloads the
 * first page. Tapping an order opens OrderDetailAct for a result through the host activity, which
 * handles REQUEST_CODE_DETAIL.
 */
package com.prirebex.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirebex.BaseFragment;
import com.prirebex.R;
import com.prirebex.adapter.OrderListAdapter;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.order.presenter.OrderListCompl;
import com.prirebex.order.view.IOrderListView;
import com.prirebex.widget.LoadingRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表fragment
 */
public class OrderListFragment extends BaseFragment implements IOrderListView, OrderListAdapter.ItemClickListener {

    private PullToRefreshListView listView;
    private LoadingRelativeLayout loadingView;
    private List<OrderDetailBean.ValueBean> orderList;//订单列表
    private OrderListAdapter adapter;
    private OrderListCompl orderListCompl;
    private int orderStatus;
    private MessageReceiver mMessageReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, null);
        // init must run before getOrderList, because it builds the presenter, list, adapter and
        // loading view that getOrderList uses.
        init(view);
        //注册广播
        registReceiver();
        getOrderList();
        return view;
    }
    private void registReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered on the host activity at high priority for "refresh_list". Each tab fragment
        // that is created registers its own receiver, so one broadcast reloads every such tab.
        // onDestroy unregisters it.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("refresh_list");
        getActivity().registerReceiver(mMessageReceiver, filter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMessageReceiver != null) {
            getActivity().unregisterReceiver(mMessageReceiver);
        }

    }

    /**
     * Initial load: clears the old rows and shows the loading view in place of the list until
     * getFirstPageOrderListResult swaps them back.
     */
    public void getOrderList() {
        orderList.clear();
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        orderListCompl.getFirstPageOrderList();
    }

    private void init(View view) {
        getIntent();
        initListView(view);
    }

    private void initListView(View view) {
        listView = view.findViewById(R.id.list_view);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                orderListCompl.getFirstPageOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                orderListCompl.getNextPageOrderList();
            }
        });
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_order_list, null);
        listView.setEmptyView(emptyView);
        loadingView = view.findViewById(R.id.loading_view);
        orderList = new ArrayList<>();
        adapter = new OrderListAdapter(orderList);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    private void getIntent() {
        // Reads the status int set in OrderListAct.initFragment; the presenter gets this fragment
        // as its view together with that int.
        orderStatus = getArguments().getInt("OrderStatus");
        orderListCompl = new OrderListCompl(getContext(), this, orderStatus);
    }

    @Override
    public void getFirstPageOrderListResult(List<OrderDetailBean.ValueBean> valueBeanList) {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // First-page results replace the whole list, while next-page results below only append to
        // it.
        orderList.clear();
        orderList.addAll(valueBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getNextPageOrderListResult(List<OrderDetailBean.ValueBean> valueBeanList) {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        orderList.addAll(valueBeanList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        // Ends the pull indicator only if a pull started the request, so the initial load and
        // broadcast reloads leave it alone.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onNetError() {
        // Switches the loading view to its error state; the list is not made visible here, so
        // after a failed initial load it stays hidden.
        loadingView.changType(LoadingRelativeLayout.TYPE_ERROR);
    }

    @Override
    public void onItemClickListener(int position) {
        Intent intent = new Intent(getActivity(), OrderDetailAct.class);
        Bundle bundle = new Bundle();
        // Sends the order's ID and the ID of its first order item as the orderId and orderItemId
        // extras.
        bundle.putSerializable("orderId", orderList.get(position).getID());
        bundle.putSerializable("orderItemId", orderList.get(position).getOrderItems().get(0).getID());
        intent.putExtras(bundle);
        // Started from the activity rather than the fragment, so the result reaches
        // OrderListAct.onActivityResult.
        getActivity().startActivityForResult(intent, OrderListAct.REQUEST_CODE_DETAIL);
    }


    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "refresh_list":
                    // Same request as a pull-down: the presenter's first-page result replaces the
                    // list.
                    orderListCompl.getFirstPageOrderList();
                    break;

            }
        }
    }

}
