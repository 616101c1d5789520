/*
 * Robolectric tests cover the balance, recharge, transaction records and coupons for a new user.
 * Screens are reached from TestServer.home() or from the pay screen through SubmitAndPayTest's
 * open, form, submit and answer helpers. The payment libraries PayTask and WXAPIFactory each have
 * a setAnswerPaid switch; tests turn it on inside try and back off in finally, so later tests see
 * unpaid answers. Changes on the server side, such as a top-up or an Alipay notice, go through
 * TestServer. Assertions then read balances, toasts, started intents and freshly built list rows.
 */
package com.prirebex.menu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prirebex.R;
import com.prirebex.TestServer;
import com.prirebex.homepage.MainActivity;
import com.prirebex.http.OrderHttp;
import com.prirebex.model.OrderInfoBean;
import com.prirebex.order.OrderPayAct;
import com.prirebex.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import static com.prirebex.TestServer.text;
import static com.prirebex.TestServer.type;
import static com.prirebex.order.SubmitAndPayTest.answer;
import static com.prirebex.order.SubmitAndPayTest.form;
import static com.prirebex.order.SubmitAndPayTest.open;
import static com.prirebex.order.SubmitAndPayTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet and the coupons, from the side menu and the pay screen, as a new user. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * A JUnit rule, so TestServer.settle() wraps each test in this class.
     */
    @Rule
    public final TestRule settle = TestServer.settle();

    /** The text of that view in the row the list shows at that position. */
    private static String row(ListView list, int position, int id) {
        // Builds a new row from the adapter for that position and casts the found view to
        // TextView, so id must name a TextView in the row layout.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void balanceFromTheSideMenu() throws Exception {
        MainActivity home = TestServer.home();
        // Credits 10 before the balance screen opens, which then shows it with two decimals as
        // "10.00".
        TestServer.topUp(home, 10);
        BalanceAct balance = open(home, R.id.to_balance_act, BalanceAct.class);
        TestServer.await(() -> text(balance, R.id.txt_balance).equals("10.00"));
        // The confirm button on the balance screen leads to the transaction records.
        balance.findViewById(R.id.ensure).performClick();
        assertEquals(TransactionDetailAct.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidRechargeReturnsToTheBalance() throws Exception {
        BalanceAct balance = open(TestServer.home(), R.id.to_balance_act, BalanceAct.class);
        TestServer.await(() -> text(balance, R.id.txt_balance).equals("0.00"));
        RechargeAct recharge = open(balance, R.id.to_Recharge_act, RechargeAct.class);
        // The typed 12.345 shows as 12.34, so the shown amount keeps exactly two decimals.
        type(recharge, R.id.recharge_price, "12.345");
        assertEquals("12.34", text(recharge, R.id.charge_money));
        recharge.findViewById(R.id.pay_by_zhifubao).performClick();
        // From here the Alipay stub answers with a payment; the finally block turns this off again
        // even if the wait fails.
        PayTask.setAnswerPaid(true);
        try {
            recharge.findViewById(R.id.btn_recharge).performClick();
            TestServer.await(recharge::isFinishing);
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Alipay's notice reaches the server, and the balance reloads on return
        TestServer.admin("/admin/paid?no=" + PayTask.getLastOrderInfo().split("[=&]")[1]);
        // Returns from the recharge screen to the balance screen, whose reload must then show the
        // 12.34 credited by the notice.
        answer(balance, recharge);
        TestServer.await(() -> text(balance, R.id.txt_balance).equals("12.34"));
    }

    @Test
    public void rechargeIsRefusedOrLeftUnpaid() throws Exception {
        MainActivity home = TestServer.home();
        RechargeAct recharge = open(home, R.id.to_Recharge_act, RechargeAct.class);
        // With no amount typed, the recharge is refused with the "please enter an amount" toast.
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // A lone "." does not count as an amount either.
        type(recharge, R.id.recharge_price, ".");
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) recharge.findViewById(R.id.rg_price)).getChildAt(0).performClick();
        assertEquals("50", text(recharge, R.id.charge_money));
        // With an amount but no payment method chosen, the recharge is refused again.
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // The last Alipay order info is kept so a change can show that a new request was made.
        // Objects.equals also copes with a null value here.
        String before = PayTask.getLastOrderInfo();
        recharge.findViewById(R.id.pay_by_zhifubao).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        TestServer.await(() -> !Objects.equals(PayTask.getLastOrderInfo(), before));
        recharge.findViewById(R.id.pay_by_wechat).performClick();
        weChatAnswers(recharge);
        // Lets queued main-thread work run for 25 ms, so a finish that wrongly followed an unpaid
        // WeChat answer would show up.
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        assertFalse(recharge.isFinishing());
        BalanceAct balance = open(home, R.id.to_balance_act, BalanceAct.class);
        // Neither unpaid attempt changes the balance, which stays at "0.00".
        TestServer.await(() -> text(balance, R.id.txt_balance).equals("0.00"));

        WXAPIFactory.setAnswerPaid(true);
        try {
            weChatAnswers(recharge);
        } finally {
            WXAPIFactory.setAnswerPaid(false);
        }
        // A paid WeChat answer finishes the recharge screen and opens the balance screen.
        TestServer.await(recharge::isFinishing);
        assertEquals(BalanceAct.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    /** Recharges through WeChat and passes WeChat's answer on to WXPayEntryActivity, which closes. */
    private static void weChatAnswers(RechargeAct recharge) throws Exception {
        recharge.findViewById(R.id.btn_recharge).performClick();
        // filterEquals compares the intents' action, data, type, class and categories. The wait
        // therefore ends only once the next started intent targets WXPayEntryActivity.
        TestServer.await(() -> new Intent(recharge, WXPayEntryActivity.class).filterEquals(shadowOf(recharge).peekNextStartedActivity()));
        // Only create() is run on the entry activity, and it must have finished itself by then.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(recharge).getNextStartedActivity())
                .create().get().isFinishing());
    }

    @Test
    public void transactionRecordsSplitIntoTabs() throws Exception {
        MainActivity home = TestServer.home();
        TestServer.topUp(home, 20);
        // Pays a submitted order from the 20 topped up, then cancels it through OrderHttp
        // directly. The observer receives the server's answer as a Bundle.
        OrderPayAct pay = submit(form(home).get());
        pay.findViewById(R.id.pay_by_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        TestServer.await(pay::isFinishing);
        OrderInfoBean order = (OrderInfoBean) pay.getIntent().getSerializableExtra("orderInfo");
        List<Bundle> cancelled = new ArrayList<>();
        OrderHttp http = new OrderHttp(home);
        http.addObserver((o, answer) -> cancelled.add((Bundle) answer));
        http.cancelOrder(order.getOrderCodeBean().getValue().getOrderID(), order.getOrderCodeBean().getValue().getOrderItemID());
        TestServer.await(() -> !cancelled.isEmpty());

        TransactionDetailAct records = open(home, R.id.to_transaction_act, TransactionDetailAct.class);
        ListView list = (ListView) records.findViewById(R.id.list_view);
        // The default tab lists a single row, the 20.00 recharge.
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("20.00", row(list, 0, R.id.tv_price));
        assertEquals("[微信充值]", row(list, 0, R.id.tv_type));
        // The tv_order_id view holds a date and time in yyyy-MM-dd HH:mm:ss form.
        assertTrue(row(list, 0, R.id.tv_order_id).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        records.findViewById(R.id.rb_type_0).performClick();
        // The count is checked without waiting, so switching tabs must refill the adapter at once.
        // The rb_type_0 tab shows the 12.00 payment.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("12.00", row(list, 0, R.id.tv_price));
        assertTrue(row(list, 0, R.id.tv_type).endsWith("支付]"));
        // The rb_type_2 tab shows the 12.00 refund of the cancelled order.
        records.findViewById(R.id.rb_type_2).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("12.00", row(list, 0, R.id.tv_price));
        assertTrue(row(list, 0, R.id.tv_type).endsWith("取消退款]"));
    }

    @Test
    public void couponsFromTheSideMenu() throws Exception {
        CouponListAct coupons = open(TestServer.home(), R.id.to_coupon_act, CouponListAct.class);
        ListView list = (ListView) coupons.findViewById(R.id.list_view);
        // The list only becomes visible once the coupons have loaded. For a new user it is empty,
        // and when reached from the side menu the tv_noCoupon view stays hidden.
        TestServer.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, coupons.findViewById(R.id.tv_noCoupon).getVisibility());

        coupons.findViewById(R.id.btn_exchange).performClick();
        // Pressing exchange with an empty code gives a toast and sends no request.
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());
        exchange(coupons, "NOSUCHCODE", "兑换码无效");
        exchange(coupons, "welcome10", "兑换成功：新用户立减10元");
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        // Here the whole row view is the TextView that holds the coupon's description.
        assertEquals("新用户立减10元", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The upper-case form of the code just redeemed is reported as already used, so the server
        // matches codes regardless of case.
        exchange(coupons, "WELCOME10", "该兑换码已使用");

        coupons.findViewById(R.id.map).performClick();
        // The help button starts WebViewAct and passes the coupon help page in the "web_url"
        // extra.
        Intent help = shadowOf(coupons).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), help.getComponent().getClassName());
        assertEquals("http://page.example/Passenger/Coupon", help.getStringExtra("web_url"));
    }

    private static void exchange(CouponListAct coupons, String code, String message) throws Exception {
        type(coupons, R.id.et_code, code);
        coupons.findViewById(R.id.btn_exchange).performClick();
        // Waits until the latest toast matches, because the answer to an exchange comes from the
        // server.
        TestServer.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void couponChosenOnThePayScreenIsCheckedNextTime() throws Exception {
        OrderPayAct pay = submit(form(TestServer.home()).get());
        CouponListAct coupons = open(pay, R.id.to_coupon_act, CouponListAct.class);
        // Reached from the pay screen, the tv_noCoupon option is shown.
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.tv_noCoupon).getVisibility());
        exchange(coupons, "CHENGDU5", "兑换成功：成都专享立减5元");
        ListView list = (ListView) coupons.findViewById(R.id.list_view);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        answer(pay, coupons);
        // Choosing the 5 coupon takes the 12.0 order down to 7.0 (12.0 - 5 = 7.0).
        TestServer.await(() -> text(pay, R.id.text_order_price_left).equals("7.0元"));
        assertEquals("成都专享立减5元", text(pay, R.id.tv_coupon));

        CouponListAct again = open(pay, R.id.to_coupon_act, CouponListAct.class);
        ListView againList = (ListView) again.findViewById(R.id.list_view);
        TestServer.await(() -> againList.getAdapter().getCount() == 1);
        // When the list opens again, the coupon that was applied is pre-checked at position 0.
        assertEquals(0, againList.getCheckedItemPosition());
        // tv_noCoupon removes the coupon. The price returns to 12.0 as soon as the result is
        // answered, with no wait needed.
        again.findViewById(R.id.tv_noCoupon).performClick();
        answer(pay, again);
        assertEquals("使用优惠券", text(pay, R.id.tv_coupon));
        assertEquals("12.0元", text(pay, R.id.text_order_price_left));
    }
}
