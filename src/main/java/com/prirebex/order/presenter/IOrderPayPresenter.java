/*
 * Payment actions for one order: read the wallet, pay by balance, WeChat or ZhiFuBao with a coupon
 * id, fetch a coupon-adjusted price, and update the pay price.
 */
package com.prirebex.order.presenter;

import com.prirebex.model.OrderCodeBean;

public interface IOrderPayPresenter {

    void getAccountWallet();

    void payByBalance(OrderCodeBean orderCodeBean, int couponId);

    void payByWeChat(OrderCodeBean orderCodeBean, int couponId);

    void payByZhiFuBao(OrderCodeBean orderCodeBean, int couponId);

    void getCouponPrice(long id, long cityId, double payPrice, double distance);

    void updatePayPrice(long OrderId, double totalPrice);

}
