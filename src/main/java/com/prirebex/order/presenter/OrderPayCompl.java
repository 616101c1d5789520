/*
 * Drives the order payment screen: it fetches the wallet, starts a payment, and asks for coupon
 * prices and price updates. Each request goes through AccountHttp or OrderHttp, and this object
 * observes both. Every reply arrives in update, which picks a handler by the bundle's http_type
 * and passes the deserialized response on to the pay view.
 */
package com.prirebex.order.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirebex.http.AccountHttp;
import com.prirebex.http.OrderHttp;
import com.prirebex.model.AccountWalletBean;
import com.prirebex.model.BaseBean;
import com.prirebex.model.CouponPriceBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.PayBean;
import com.prirebex.order.view.IOrderPayView;

import java.util.Observable;
import java.util.Observer;

public class OrderPayCompl implements IOrderPayPresenter, Observer {

    private Activity context;
    private AccountHttp accountHttp;
    private IOrderPayView iOrderPayView;
    private final OrderHttp orderHttp;

    public OrderPayCompl(Activity context, IOrderPayView iOrderPayView) {
        this.context = context;
        this.iOrderPayView = iOrderPayView;
        this.accountHttp = new AccountHttp(context.getApplicationContext());
        accountHttp.addObserver(this);
        this.orderHttp = new OrderHttp(context.getApplicationContext());
        // Both helpers report to the same update method, so replies are told apart only by
        // http_type.
        orderHttp.addObserver(this);
    }

    @Override
    public void getAccountWallet() {
        accountHttp.getAccountWallet();
    }

    @Override
    public void payByBalance(OrderCodeBean orderCodeBean, int couponId) {
        // The loading dialog shown here is hidden in update when any reply arrives.
        iOrderPayView.setDialogLoadingVisible(true);
        // The three pay methods differ only in the fifth argument: 0 here, 1 for WeChat and 2 for
        // ZhiFuBao. The couponId is forwarded unchanged.
        orderHttp.orderPay("", orderCodeBean.getValue().getOrderID(), orderCodeBean.getValue().getOrderItemID(), 2, 0, couponId);
    }

    @Override
    public void payByWeChat(OrderCodeBean orderCodeBean, int couponId) {
        iOrderPayView.setDialogLoadingVisible(true);
        orderHttp.orderPay("", orderCodeBean.getValue().getOrderID(), orderCodeBean.getValue().getOrderItemID(), 2, 1, couponId);
    }


    @Override
    public void payByZhiFuBao(OrderCodeBean orderCodeBean, int couponId) {
        iOrderPayView.setDialogLoadingVisible(true);
        orderHttp.orderPay("", orderCodeBean.getValue().getOrderID(), orderCodeBean.getValue().getOrderItemID(), 2, 2, couponId);
    }

    @Override
    public void getCouponPrice(long id, long cityId, double payPrice, double distance) {
        // Only forwards the request; the result reaches the view later through update under
        // order_coupon_price.
        orderHttp.getCouponPrice(id, cityId, payPrice, distance);
    }

    @Override
    public void updatePayPrice(long OrderId, double totalPrice) {
        orderHttp.updatePayPrice(OrderId, totalPrice);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Hidden for every reply, including wallet and coupon replies that never showed it.
        iOrderPayView.setDialogLoadingVisible(false);
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        // An empty or unknown http_type is ignored after the dialog is hidden.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("get_account_wallet")) {
                getAccountWalletResult(bundle);
            } else if (type.equals("order_pay")) {
                getOrderPayResult(bundle);
            } else if (type.equals("order_coupon_price")) {
                CouponPriceBean couponPriceBean = (CouponPriceBean) bundle.getSerializable("response");
                // Only coupon replies are null-checked. The other handlers pass the response to
                // the view as it is, so the view gets null if the bundle has no response.
                if (couponPriceBean != null) {
                    iOrderPayView.getCouponPrice(couponPriceBean);
                }
            } else if (type.equals("order_update_pay_price")) {
                getUpdatePayPrice(bundle);
            }
        }
    }

    private void getUpdatePayPrice(Bundle bundle) {
        BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
        iOrderPayView.updatePayPriceResult(baseBean);
    }

    private void getOrderPayResult(Bundle bundle) {
        PayBean baseBean = (PayBean) bundle.getSerializable("response");
        iOrderPayView.orderPayResult(baseBean);

    }

    private void getAccountWalletResult(Bundle bundle) {
        AccountWalletBean accountWalletBean = (AccountWalletBean) bundle.getSerializable("response");
        iOrderPayView.accountWalletResult(accountWalletBean);
    }

}
