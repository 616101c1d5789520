/*
 * Callback contract for the order payment screen. It delivers payment, wallet, price update and
 * coupon price results, and shows or hides a loading dialog.
 */
package com.prirebex.order.view;

import com.prirebex.model.AccountWalletBean;
import com.prirebex.model.BaseBean;
import com.prirebex.model.CouponPriceBean;
import com.prirebex.model.PayBean;

public interface IOrderPayView {
    void orderPayResult(PayBean result);

    void accountWalletResult(AccountWalletBean result);

    void updatePayPriceResult(BaseBean result);

    void getCouponPrice(CouponPriceBean result);

    void setDialogLoadingVisible(boolean isShow);
}
