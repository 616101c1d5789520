/*
 * Lists orders that can still have a receipt requested, with OrderListCompl as presenter and this
 * fragment as the IOrderListView that receives its pages. Each page is filtered to orders whose
 * first item is not yet receipted; a first page replaces the list and a later page appends to it.
 * Pulling down reloads page one and pulling up loads the next page. Tapping an item's button opens
 * ApplyReceiptAct for that order's first item. A result with request code 1 and RESULT_OK clears
 * the list and reloads it with the loading view shown.
 */
package com.prirebex.menu.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirebex.BaseFragment;
import com.prirebex.R;
import com.prirebex.adapter.ReceiptAdapter;
import com.prirebex.menu.activity.ApplyReceiptAct;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.order.presenter.OrderListCompl;
import com.prirebex.order.view.IOrderListView;
import com.prirebex.widget.LoadingRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ReceiptPriceFragment extends BaseFragment implements IOrderListView {

    private View view;
    private OrderListCompl orderListCompl;

    private PullToRefreshListView listView;
    private TextView emptyView;

    private LoadingRelativeLayout loadingView;
    private List<OrderDetailBean.ValueBean> orderList;
    private ReceiptAdapter receiptAdapter;
    public static ReceiptPriceFragment newInstance() {
        ReceiptPriceFragment fragment = new ReceiptPriceFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= LayoutInflater.from(getContext()).inflate(R.layout.fragment_receipt_price,null);
        initView();
        // Passing this makes the fragment the view that receives page results, refresh completion
        // and network errors.
        orderListCompl=new OrderListCompl(getContext(),this,3);
        getOrderList();

        return view;
    }

    /**
     * Shows the loading view and hides the list until getFirstPageOrderListResult swaps them back;
     * a pull-down refresh skips this and calls the presenter directly.
     */
    private void getOrderList() {
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        orderListCompl.getFirstPageOrderList();
    }

    private void initView() {
        listView= view.findViewById(R.id.list_view);
        emptyView= view.findViewById(R.id.empty_view);
        // BOTH enables pull-down for the first page and pull-up for the next one.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingView= view.findViewById(R.id.loading_view);
        orderList=new ArrayList<>();
        receiptAdapter=new ReceiptAdapter(orderList);
        receiptAdapter.setOnItemBtnClickListener(new ReceiptAdapter.ItemBtnClickListener() {
            @Override
            public void onClick(OrderDetailBean.ValueBean valueBean) {
                // Every value is read from the first order item, so each order must have at least
                // one item or get(0) throws.
                Intent intent=new Intent(getContext(), ApplyReceiptAct.class);
                intent.putExtra("orderItemId",valueBean.getOrderItems().get(0).getID());
                intent.putExtra("accountId",valueBean.getOrderItems().get(0).getAccountID());
                intent.putExtra("price",valueBean.getOrderItems().get(0).getToalPrice());
                // Started through the host activity with request code 1, the code onActivityResult
                // below checks.
                getActivity().startActivityForResult(intent,1);
            }
        });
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
        listView.setAdapter(receiptAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers a reload; the adapter's list is emptied
        // before page one is requested again.
        if (resultCode==Activity.RESULT_OK&&requestCode==1){
            orderList.clear();
            getOrderList();
        }
    }

    @Override
    public void getFirstPageOrderListResult(List<OrderDetailBean.ValueBean> valueBeen) {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Clearing here makes a pull-down refresh replace the old rows instead of duplicating
        // them.
        orderList.clear();
        for (int i = 0; i < valueBeen.size(); i++) {
            // Keeps an order only when its first item is not receipted; for example, a page of 10
            // orders with 4 receipted adds 6 rows. Each order needs at least one item.
            if (!valueBeen.get(i).getOrderItems().get(0).isReceipted()){
                orderList.add(valueBeen.get(i));
            }
        }
        listView.setEmptyView(emptyView);
        receiptAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNextPageOrderListResult(List<OrderDetailBean.ValueBean> valueBeen) {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Same filter as for the first page, but appending; a page in which every order is
        // receipted adds no rows.
        for (int i = 0; i < valueBeen.size(); i++) {
            if (!valueBeen.get(i).getOrderItems().get(0).isReceipted()){
                orderList.add(valueBeen.get(i));
            }
        }
        listView.setEmptyView(emptyView);
        receiptAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        // Checked so the pull indicator is only completed while a pull gesture is in progress,
        // since a first load from getOrderList involves none.
        if (listView.isRefreshing()){
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onNetError() {
        // Only the loading view changes; the list stays hidden if this follows getOrderList.
        loadingView.changType(LoadingRelativeLayout.TYPE_ERROR);
    }

}
