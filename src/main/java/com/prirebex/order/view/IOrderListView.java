/*
 * Callback contract through which order list data reaches the screen: the first page and later
 * pages separately, plus refresh completion and network failure.
 */
package com.prirebex.order.view;

import com.prirebex.model.OrderDetailBean;

import java.util.List;

public interface IOrderListView {

    void getFirstPageOrderListResult(List<OrderDetailBean.ValueBean> list);

    void getNextPageOrderListResult(List<OrderDetailBean.ValueBean> list);

    void onRefreshComplete();

    void onNetError();
}
