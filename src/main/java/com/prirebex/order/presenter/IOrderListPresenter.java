/*
 * Pages an order list: one call restarts at the first page, the other moves to the next.
 */
package com.prirebex.order.presenter;

public interface IOrderListPresenter {

    void getFirstPageOrderList();

    void getNextPageOrderList();

}
