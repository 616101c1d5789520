/*
 * Loads a paged order list of one kind over HTTP and hands each page to the list view. Requests go
 * out through OrderHttp, and replies come back asynchronously through the Observer callback. The
 * page counter set before a request decides whether the reply replaces the list or extends it.
 */
package com.prirebex.order.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirebex.http.OrderHttp;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.order.view.IOrderListView;

import java.util.Observable;
import java.util.Observer;

public class OrderListCompl implements IOrderListPresenter, Observer {

    private Context context;
    private OrderHttp orderHttp;
    private IOrderListView iOrderListView;
    /**
     * One-based page of the latest request. It is lowered again when a later page fails, so the
     * next call retries that page.
     */
    private int currentPage = 1;
    private int type;

    public OrderListCompl(Context context, IOrderListView iOrderListView, int type) {
        this.context = context;
        this.iOrderListView = iOrderListView;
        this.orderHttp = new OrderHttp(context);
        orderHttp.addObserver(this);
        this.type = type;
    }

    @Override
    public void getFirstPageOrderList() {
        currentPage = 1;
        orderHttp.getOrderList(currentPage, type);
    }

    @Override
    public void getNextPageOrderList() {
        // Advanced before the reply arrives, and getOrderListResult undoes it on failure. For
        // example, if page 3 fails the counter returns to 2, and the next call asks for 3 again.
        currentPage++;
        orderHttp.getOrderList(currentPage, type);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs for every notification from orderHttp, whatever its kind, so the view's refresh
        // indicator is stopped each time.
        iOrderListView.onRefreshComplete();
        Bundle bundle = (Bundle) data;
        // This local holds the response kind and shadows the list type field.
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type) && type.equals("order_list")) {
            OrderDetailBean orderDetailBean = (OrderDetailBean) bundle.getSerializable("response");
            getOrderListResult(orderDetailBean);

        }
    }

    private void getOrderListResult(OrderDetailBean orderDetailBean) {
        if (orderDetailBean != null) {
            if (orderDetailBean.getCode() == 0) {
                // The first page replaces the list and later pages are appended; a failed first
                // page keeps the counter at 1.
                if (currentPage == 1) {
                    iOrderListView.getFirstPageOrderListResult(orderDetailBean.getValue());
                } else {
                    iOrderListView.getNextPageOrderListResult(orderDetailBean.getValue());
                }
            } else {
                iOrderListView.onNetError();
                if (currentPage != 1) {
                    currentPage--;
                }
            }
        } else {
            iOrderListView.onNetError();
            if (currentPage != 1) {
                currentPage--;
            }
        }
    }

}
