/*
 * Callback contract for order submission. It covers receiver info and addresses tagged by an int
 * type, price and coupon results, a list refresh by position, the created order code, and showing
 * or hiding a loading dialog.
 */
package com.prirebex.order.view;

import com.prirebex.homepage.model.AddressChooseModel;
import com.prirebex.model.CouponPriceBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderPriceBean;

public interface ISubmitOrderView {

    void addReceiverInfo(String[] receiverInfo, int type);

    void setOrderPrice(OrderPriceBean baseBean);

    void addReceiverAddress(AddressChooseModel addressChooseModel, int type);

    void refreshReceiverList(int position);

    void submitOrderSuccess(OrderCodeBean orderCodeBean);

    void getCouponPrice(CouponPriceBean result);

    void setDialogLoadingShow(boolean isShow);
}
