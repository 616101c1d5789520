/*
 * Calls the order presenters directly against the test server, with this test as their view. Each
 * helper clears the field its callback fills, calls the presenter, then waits until the callback
 * has set that field. The tests check that estimates grow with the route and repeat exactly, and
 * that balance payment charges the total, lists the order and refuses once the balance is short.
 * Callbacks the tests do not check have empty bodies.
 */
package com.prirebex.order.presenter;

import android.app.Activity;

import com.prirebex.TestServer;
import com.prirebex.homepage.model.AddressChooseModel;
import com.prirebex.model.AccountWalletBean;
import com.prirebex.model.BaseBean;
import com.prirebex.model.CouponPriceBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.model.OrderPriceBean;
import com.prirebex.model.PayBean;
import com.prirebex.order.view.IOrderListView;
import com.prirebex.order.view.IOrderPayView;
import com.prirebex.order.view.ISubmitOrderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The order endpoints through the app's presenters, with this test as their view. */
@RunWith(RobolectricTestRunner.class)
public class OrderPresenterTest implements ISubmitOrderView, IOrderPayView, IOrderListView {

    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * One receiver at 春熙路, the same point the screen tests pick.
     */
    private static final String[] NEAR_LAT = {"30.659720"}, NEAR_LNG = {"104.086420"};
    private Activity activity;
    private OrderPriceBean price;
    private OrderCodeBean order;
    private PayBean pay;
    private AccountWalletBean wallet;
    private List<OrderDetailBean.ValueBean> list;

    @Before
    public void setUp() throws Exception {
        TestServer.ensureRunning();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private double estimate(String[] lat, String[] lng) throws Exception {
        // Clearing first makes the await wait for this answer, not a price left by an earlier
        // call.
        price = null;
        // City 75, with the sender at 天府广场.
        new SubmitOrderCompl(activity, this).getOrderPrice(75, 30.663040, 104.072325, lat, lng, 5, null);
        TestServer.await(() -> price != null);
        return price.getValue().getTotalPrice();
    }

    @Test
    public void aLongerRouteCostsMore() throws Exception {
        double near = estimate(NEAR_LAT, NEAR_LNG);
        assertTrue(estimate(new String[]{"30.659720", "30.700000"}, new String[]{"104.086420", "104.120000"}) > near);
        // Pricing the same route twice gives the same total, so the comparison above does not rest
        // on a varying price.
        assertEquals(near, estimate(NEAR_LAT, NEAR_LNG), 0);
    }

    private OrderCodeBean submit(double total) throws Exception {
        order = null;
        // The distance comes from price, so an estimate must have run before submit.
        new SubmitOrderCompl(activity, this).submitOrder("104.072325", "30.663040", NEAR_LNG, NEAR_LAT,
                "天府广场", new String[]{"春熙路"}, new String[]{"13900000001"}, new String[]{"文件"}, new String[]{""},
                "1号楼", new String[]{"2号楼"}, price.getValue().getTotalDistance(), total, "立即取件", 75,
                new String[]{"李四"}, "5", 0, "张三", "13900000000", 0);
        TestServer.await(() -> order != null);
        return order;
    }

    private PayBean payByBalance(OrderPayCompl presenter, OrderCodeBean orderCode) throws Exception {
        pay = null;
        presenter.payByBalance(orderCode, 0);
        TestServer.await(() -> pay != null);
        return pay;
    }

    @Test
    public void balancePaymentSendsTheOrderToWaitRobAndIsRefusedWhenShort() throws Exception {
        TestServer.logInNewUser(activity);
        double total = estimate(NEAR_LAT, NEAR_LNG);
        // One more than the total: with a total of 12 the top-up is 13, the first payment leaves
        // 1, and the second order of 12 is refused.
        TestServer.topUp(activity, total + 1);
        OrderPayCompl presenter = new OrderPayCompl(activity, this);

        OrderCodeBean first = submit(total);
        assertEquals(0, payByBalance(presenter, first).getCode());
        new OrderListCompl(activity, this, 13).getFirstPageOrderList();
        TestServer.await(() -> list != null);
        // The order just paid is expected at the head of the first page.
        assertEquals(first.getValue().getOrderID(), list.get(0).getID());
        presenter.getAccountWallet();
        TestServer.await(() -> wallet != null);
        // What is left after one payment is the extra 1 topped up.
        assertEquals(1, wallet.getValue().getBalance(), 1e-9);

        assertNotEquals(0, payByBalance(presenter, submit(total)).getCode());
    }

    @Override
    public void setOrderPrice(OrderPriceBean baseBean) {
        // The presenters call back here, and the field set is what the awaits poll.
        price = baseBean;
    }

    @Override
    public void submitOrderSuccess(OrderCodeBean orderCodeBean) {
        order = orderCodeBean;
    }

    @Override
    public void orderPayResult(PayBean result) {
        pay = result;
    }

    @Override
    public void accountWalletResult(AccountWalletBean result) {
        wallet = result;
    }

    @Override
    public void getFirstPageOrderListResult(List<OrderDetailBean.ValueBean> list) {
        this.list = list;
    }

    /**
     * Receiver, coupon, loading and paging callbacks are not checked, so they do nothing.
     */
    @Override
    public void addReceiverInfo(String[] receiverInfo, int type) {
    }

    @Override
    public void addReceiverAddress(AddressChooseModel addressChooseModel, int type) {
    }

    @Override
    public void refreshReceiverList(int position) {
    }

    @Override
    public void getCouponPrice(CouponPriceBean result) {
    }

    @Override
    public void setDialogLoadingShow(boolean isShow) {
    }

    @Override
    public void updatePayPriceResult(BaseBean result) {
    }

    @Override
    public void setDialogLoadingVisible(boolean isShow) {
    }

    @Override
    public void getNextPageOrderListResult(List<OrderDetailBean.ValueBean> list) {
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onNetError() {
    }
}
