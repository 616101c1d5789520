/*
 * Drives the order flow through real screens, from the home screen's two address picks and
 * estimate, to the submit form, to the pay screen, with each screen opened from the intent the
 * previous screen started. The static helpers pick, open, answer, form and submit are reused by
 * other tests. Each helper waits on a visible sign, such as a shown price, a finished form or a
 * loaded balance, before returning. The tests check the form's prices, checks and contact picking,
 * the coupon carried to payment, the draft kept between forms, balance payment with a price
 * change, and WeChat and Alipay answers.
 */
package com.prirebex.order;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.prirebex.R;
import com.prirebex.TestServer;
import com.prirebex.db.DbUtil;
import com.prirebex.homepage.MainActivity;
import com.prirebex.http.AccountHttp;
import com.prirebex.menu.activity.CouponListAct;
import com.prirebex.model.AccountWalletBean;
import com.prirebex.model.OrderInfoBean;
import com.prirebex.util.MemoryDataUtils;
import com.prirebex.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import static com.prirebex.TestServer.text;
import static com.prirebex.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing an order from the home screen's "下单" and paying it, as a new user does. */
@RunWith(RobolectricTestRunner.class)
public class SubmitAndPayTest {

    @Rule
    public final TestRule settle = TestServer.settle();

    /** Taps the slot and answers the address picker it opened, as AddressComplementAct answers. */
    static void pick(Activity screen, int slot, String address, double lat, double lng) {
        // The tap starts the picker; receiveResult then delivers an OK result carrying the picked
        // place to the screen's onActivityResult, as if the picker had answered. Latitude and
        // longitude go as doubles.
        screen.findViewById(slot).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("address", address).putExtra("building", address).putExtra("latitude", lat).putExtra("longitude", lng));
    }

    /** Taps the view and opens the screen the tap started. */
    public static <T extends Activity> T open(Activity screen, int id, Class<T> next) {
        screen.findViewById(id).performClick();
        // getNextStartedActivity removes the intent the tap started from the queue, so building
        // the next screen from it gives that screen the extras the app sent; setup runs create,
        // start and resume.
        return Robolectric.buildActivity(next, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** Hands the result the opened screen set back to the screen that opened it. */
    public static void answer(Activity screen, Activity opened) {
        // Using the opened screen's own intent as the request lets Robolectric match the result to
        // the request code that opened it; the code and data are whatever the opened screen set
        // before it finished.
        shadowOf(screen).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** The form that "下单" opens once the home screen has a sender, a receiver and its estimate. */
    public static ActivityController<SubmitOrderAct> form(MainActivity home) throws Exception {
        pick(home, R.id.post_address_activity, "天府广场", 30.66304, 104.072325);
        pick(home, R.id.accept_address_activity, "春熙路", 30.65972, 104.08642);
        // The price detail shows on the home screen once the estimate for both addresses is back,
        // and the form is opened only after that.
        TestServer.await(() -> home.findViewById(R.id.order_price_detail).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.btn_submit_order).performClick();
        ActivityController<SubmitOrderAct> form = Robolectric.buildActivity(SubmitOrderAct.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The form loads its own price as well, so every caller starts from a priced form.
        TestServer.await(() -> form.get().findViewById(R.id.order_price).getVisibility() == View.VISIBLE);
        return form;
    }

    /** Types the names, phones and goods, submits, and opens the pay screen the form started. */
    public static OrderPayAct submit(SubmitOrderAct form) throws Exception {
        type(form, R.id.post_name, "张三");
        type(form, R.id.post_tel, "13900000000");
        type(form, R.id.tv_name1, "李四");
        type(form, R.id.tv_number1, "13900000001");
        type(form, R.id.goods_name_one, "文件");
        form.findViewById(R.id.btn_submit_order).performClick();
        // The form finishes once the order is accepted, so this wait also covers the server round
        // trip.
        TestServer.await(form::isFinishing);
        OrderPayAct pay = Robolectric.buildActivity(OrderPayAct.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // The balance text gets its 元 ending only when the wallet has loaded, and tests that pay
        // from the balance rely on that.
        TestServer.await(() -> text(pay, R.id.text_account_balance).endsWith("元"));
        return pay;
    }

    /** Picks contact 7, 王五, from the phone book for the first receiver; his phone is number, or none if null. */
    private static void pickContact(SubmitOrderAct form, String number) {
        // Each call registers a provider for the contacts authority, replacing the one before it,
        // so the second pickContact sees its own number.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor contact = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
                // With a null number only a query on the Phone table comes back empty, so the name
                // lookup still finds 王五 while the phone lookup finds nothing; any other URI gets
                // the one row.
                if (number != null || !uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                    contact.addRow(new Object[]{7, "王五", number});
                }
                return contact;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        form.findViewById(R.id.to_phone_book_1).performClick();
        // The returned contact URI ends in 7, the _id of the only row.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    @Test
    public void submitFromTheHomeScreen() throws Exception {
        SubmitOrderAct form = form(TestServer.home()).get();
        assertEquals("天府广场", text(form, R.id.post_address));
        assertEquals("春熙路", text(form, R.id.accept_address));
        // 12.0 is the estimate for 天府广场 to 春熙路, the two places picked in form().
        assertEquals("总价：12.0元", text(form, R.id.txt_price));

        form.findViewById(R.id.add_accept_person).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.receiver_two).getVisibility());
        // Removing the second receiver prices the order again, hence the wait for order_price
        // before going on.
        form.findViewById(R.id.reduce_accept_person).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.receiver_two).getVisibility());
        TestServer.await(() -> form.findViewById(R.id.order_price).getVisibility() == View.VISIBLE);

        // the receiver picked from the contacts: one without a phone number gives the name alone
        pickContact(form, null);
        assertEquals("王五", text(form, R.id.tv_name1));
        assertEquals("", text(form, R.id.tv_number1));
        // The phone book gives "+86 139-0000-0007" and the field shows 13900000007, without the
        // country code, spaces or dashes.
        pickContact(form, "+86 139-0000-0007");
        assertEquals("13900000007", text(form, R.id.tv_number1));

        form.findViewById(R.id.checkbox_tip_price).performClick();
        // A tip of 10 on the 12.0 estimate gives the 22.0 total.
        form.findViewById(R.id.checked_price_10).performClick();
        assertEquals("总价：22.0元", text(form, R.id.txt_price));

        // No sender name yet, so the form refuses with a toast and stays open.
        form.findViewById(R.id.btn_submit_order).performClick();
        assertEquals("请输入寄件人姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.post_name, "张三");
        type(form, R.id.post_tel, "1390000");
        // A seven-digit number fails the sender phone check.
        form.findViewById(R.id.btn_submit_order).performClick();
        assertEquals("请正确填写寄件人手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.post_tel, "13900000000");
        type(form, R.id.goods_name_one, "文件");
        form.findViewById(R.id.btn_submit_order).performClick();
        TestServer.await(form::isFinishing);

        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        // Two history addresses are saved on submit, the sender's and the receiver's.
        assertEquals(2, DbUtil.readHistoryAddress(form).size());
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderPayAct.class.getName(), pay.getComponent().getClassName());
        OrderInfoBean order = (OrderInfoBean) pay.getSerializableExtra("orderInfo");
        // A positive order id shows the server numbered the order, and the total of 22.0 carries
        // the tip.
        assertTrue(order.getOrderCodeBean().getValue().getOrderID() > 0);
        assertEquals(22.0, order.getTotalPrice(), 0);
    }

    @Test
    public void aScheduledPickupWithoutItsTakeTimeOpensTheForm() throws Exception {
        // A copy of a real form intent, with a pickup time added and takeTime removed, so the form
        // has to open from a time without its takeTime.
        Intent intent = new Intent(form(TestServer.home()).get().getIntent()).putExtra("time", "12月14日 10:00");
        intent.removeExtra("takeTime");
        SubmitOrderAct form = Robolectric.buildActivity(SubmitOrderAct.class, intent).setup().get();
        TestServer.await(() -> form.findViewById(R.id.order_price).getVisibility() == View.VISIBLE);
        // The time string is shown exactly as passed in.
        assertEquals("12月14日 10:00", text(form, R.id.txt_picker_time));
    }

    @Test
    public void couponChosenOnTheFormReachesThePayment() throws Exception {
        SubmitOrderAct form = form(TestServer.home()).get();
        CouponListAct coupons = open(form, R.id.to_coupon_act, CouponListAct.class);
        type(coupons, R.id.et_code, "CHENGDU5");
        coupons.findViewById(R.id.btn_exchange).performClick();
        ListView list = (ListView) coupons.findViewById(R.id.list_view);
        // Exchanging CHENGDU5 adds one coupon, and the list shows it once it reloads.
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        answer(form, coupons);
        assertEquals("成都专享立减5元", text(form, R.id.tv_coupon));

        CouponListAct none = open(form, R.id.to_coupon_act, CouponListAct.class);
        // Choosing no coupon resets the label to 使用优惠券.
        none.findViewById(R.id.tv_noCoupon).performClick();
        answer(form, none);
        assertEquals("使用优惠券", text(form, R.id.tv_coupon));

        CouponListAct again = open(form, R.id.to_coupon_act, CouponListAct.class);
        ListView againList = (ListView) again.findViewById(R.id.list_view);
        // The coupon exchanged above is still unused, so the list again holds one row.
        TestServer.await(() -> againList.getAdapter().getCount() == 1);
        shadowOf(againList).performItemClick(0);
        answer(form, again);
        // the next estimate (here after a receiver came and went) re-prices the coupon; the tip goes on top
        form.findViewById(R.id.checkbox_tip_price).performClick();
        form.findViewById(R.id.add_accept_person).performClick();
        form.findViewById(R.id.reduce_accept_person).performClick();
        // The pay price 12.0 is the 12.0 estimate plus the tip less the 5-off coupon; the full
        // 17.0 seen later shows the tip ticked here is 5.
        TestServer.await(() -> text(form, R.id.txt_pay_price).equals("12.0元"));

        // Topping up exactly 17, the full price, lets the balance payment go through and leaves 0.
        TestServer.topUp(form, 17);
        OrderPayAct pay = submit(form);
        assertEquals("12.0元", text(pay, R.id.text_order_price_left));
        // "不使用优惠券" on the pay screen brings back the order's full price, tip included
        CouponListAct noneOnPay = open(pay, R.id.to_coupon_act, CouponListAct.class);
        noneOnPay.findViewById(R.id.tv_noCoupon).performClick();
        answer(pay, noneOnPay);
        // Without the coupon the pay screen shows 17.0, the estimate plus the tip.
        assertEquals("17.0元", text(pay, R.id.text_order_price_left));
        pay.findViewById(R.id.pay_by_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        TestServer.await(pay::isFinishing);
        List<AccountWalletBean> wallet = new ArrayList<>();
        AccountHttp http = new AccountHttp(pay);
        // The observer gets a Bundle whose "response" is the wallet bean, and the list gives the
        // await something to poll.
        http.addObserver((o, answer) -> wallet.add((AccountWalletBean) ((Bundle) answer).getSerializable("response")));
        http.getAccountWallet();
        TestServer.await(() -> !wallet.isEmpty());
        // 17 topped up less 17 paid leaves 0, so the balance was charged the price without the
        // coupon.
        assertEquals(0, wallet.get(0).getValue().getBalance(), 1e-9);
    }

    @Test
    public void draftIsKeptWhenTheFormClosesWithoutSubmit() throws Exception {
        MainActivity home = TestServer.home();
        ActivityController<SubmitOrderAct> first = form(home);
        type(first.get(), R.id.post_name, "张三");
        type(first.get(), R.id.tv_number1, "13900000001");
        type(first.get(), R.id.goods_marker_one, "易碎");
        first.get().findViewById(R.id.back).performClick();
        assertTrue(first.get().isFinishing());
        // The first form is destroyed, so the second can only show what was stored for it, not a
        // live screen's fields.
        first.pause().stop().destroy();

        // The second form opens from the home screen's button without picking the addresses again.
        SubmitOrderAct second = open(home, R.id.btn_submit_order, SubmitOrderAct.class);
        assertEquals("张三", text(second, R.id.post_name));
        assertEquals("13900000001", text(second, R.id.tv_number1));
        assertEquals("易碎", text(second, R.id.goods_marker_one));
        TestServer.await(() -> second.findViewById(R.id.order_price).getVisibility() == View.VISIBLE);
        submit(second);
        // After a successful submit the stored sender name is cleared.
        assertEquals("", MemoryDataUtils.getMemoryData(second).getPostName());
    }

    @Test
    public void payByBalance() throws Exception {
        OrderPayAct pay = submit(form(TestServer.home()).get());
        assertEquals("12.0元", text(pay, R.id.text_order_price_left));
        pay.findViewById(R.id.pay_by_balance).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Before any top-up the 12.0 order is refused with the insufficient-balance toast.
        assertEquals("余额不足请充值", ShadowToast.getTextOfLatestToast());

        TestServer.topUp(pay, 20);
        // Tapping the balance reloads the wallet, which now shows the 20 topped up.
        pay.findViewById(R.id.text_account_balance).performClick();
        TestServer.await(() -> text(pay, R.id.text_account_balance).equals("20.00元"));
        // UnionPay ticked: no payment from the balance
        pay.findViewById(R.id.checkbox_yinlian).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // With UnionPay ticked the tap raises no loading dialog, so nothing is paid from the
        // balance.
        assertFalse(pay.dialogLoading.isShowing());
        pay.findViewById(R.id.pay_by_balance).performClick();
        // the operator raised the price since the order was placed: 209 asks to pay the new price
        String base = JSON.parseObject(TestServer.admin("/admin/price?city=75&base=13")).getString("Value");
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            // The server refuses the old price and the pay screen shows an AlertDialog; its
            // positive button takes the new price.
            TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The shown order price becomes 13.0 before paying again.
            TestServer.await(() -> text(pay, R.id.text_order_price).equals("13.0元"));
            pay.findViewById(R.id.btn_pay).performClick();
            TestServer.await(pay::isFinishing);
        } finally {
            TestServer.admin("/admin/price?city=75&base=" + base);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A paid order starts two screens in this order: the detail with the order id, then the
        // order list.
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailAct.class.getName(), detail.getComponent().getClassName());
        OrderInfoBean order = (OrderInfoBean) pay.getIntent().getSerializableExtra("orderInfo");
        assertEquals(order.getOrderCodeBean().getValue().getOrderID(), detail.getIntExtra("orderId", 0));
        assertEquals(OrderListAct.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatAndAlipayAnswerUnpaidUnlessATestPays() throws Exception {
        OrderPayAct pay = submit(form(TestServer.home()).get());
        // PayTask records the last order info it was given, so a change means the app handed this
        // order to Alipay.
        String before = PayTask.getLastOrderInfo();
        pay.findViewById(R.id.pay_by_zhifubao).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        TestServer.await(() -> !Objects.equals(PayTask.getLastOrderInfo(), before));
        // The real sleep lets a reply arrive off the main thread, and idling the main looper runs
        // what it posted; the screen still stays open because the answer is unpaid.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        assertFalse(pay.isFinishing());

        pay.findViewById(R.id.pay_by_wechat).performClick();
        weChatAnswers(pay);
        // An unpaid WeChat answer closes the loading dialog but leaves the pay screen open.
        TestServer.await(() -> !pay.dialogLoading.isShowing());
        assertFalse(pay.isFinishing());
        // The finally block turns paid answers off again so later tests see unpaid ones.
        WXAPIFactory.setAnswerPaid(true);
        try {
            weChatAnswers(pay);
        } finally {
            WXAPIFactory.setAnswerPaid(false);
        }
        TestServer.await(pay::isFinishing);
        // A paid WeChat answer closes the pay screen and opens the order detail.
        assertEquals(OrderDetailAct.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pays through WeChat and passes WeChat's answer on to WXPayEntryActivity, which closes. */
    private static void weChatAnswers(OrderPayAct pay) throws Exception {
        pay.findViewById(R.id.btn_pay).performClick();
        // peekNextStartedActivity leaves the intent queued for the build below, and filterEquals
        // compares the component but not extras, so this waits until WXPayEntryActivity is
        // started.
        TestServer.await(() -> new Intent(pay, WXPayEntryActivity.class).filterEquals(shadowOf(pay).peekNextStartedActivity()));
        assertTrue(pay.dialogLoading.isShowing());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(pay).getNextStartedActivity()).create().get();
        assertTrue(entry.isFinishing());
    }
}
