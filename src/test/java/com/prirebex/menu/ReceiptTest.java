/*
 * Checks the receipt screens opened from ReceiptPriceAct: the first tab lists orders that can take
 * a receipt, the second lists receipt requests, and the apply and detail screens sit between them.
 * Each test logs in a new user and creates its orders through TestServer, using a bare Activity as
 * the Context. Tab contents load asynchronously, so the tests poll the rendered rows instead of
 * asserting at once. Results are passed back between activities by hand with receiveResult, so the
 * chain from the success screen back to the list is reproduced step by step.
 */
package com.prirebex.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirebex.R;
import com.prirebex.TestServer;
import com.prirebex.http.ReceiptHttp;
import com.prirebex.menu.Fragment.ReceiptHistoryFragment;
import com.prirebex.menu.Fragment.ReceiptPriceFragment;
import com.prirebex.menu.activity.ApplyReceiptAct;
import com.prirebex.menu.activity.ApplyReceiptSuceessAct;
import com.prirebex.menu.activity.ReceiptDetailAct;
import com.prirebex.menu.activity.ReceiptPriceAct;
import com.prirebex.model.OrderCodeBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prirebex.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receipts from the side menu, for a new user with orders made through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * Only a Context for TestServer and ReceiptHttp. It has no layout of its own.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        TestServer.ensureRunning();
        home = Robolectric.buildActivity(Activity.class).setup().get();
        TestServer.logInNewUser(home);
    }

    private OrderCodeBean.ValueBean completedOrder() throws Exception {
        // Creates an order with the true flag and runs TestServer.courier on its id with the given
        // figures before returning it.
        OrderCodeBean.ValueBean order = TestServer.order(home, true);
        TestServer.courier(order.getOrderID(), 30, 40, 80);
        return order;
    }

    /** Asks for a receipt of 1 yuan for the order through ReceiptHttp. */
    private void applied(OrderCodeBean.ValueBean order) throws Exception {
        final List<Bundle> results = new ArrayList<>();
        ReceiptHttp http = new ReceiptHttp(home);
        http.addObserver((o, arg) -> results.add((Bundle) arg));
        http.applyReceipt(order.getOrderItemID(), "示例科技有限公司", "示例速递订单", "13900000000", "张三", 1,
                "张三", "天府大道1号", "zhang@example.com");
        // Waits for the single observer notification and does not check what the reply says.
        await(() -> results.size() == 1);
    }

    /** The tab's view, once the tab was opened. */
    private static View tab(ReceiptPriceAct act, Class<?> tab) {
        // Tab fragments are registered under their class's simple name. Before a tab has been
        // opened there is no fragment and this returns null.
        Fragment fragment = act.getSupportFragmentManager().findFragmentByTag(tab.getSimpleName());
        return fragment == null ? null : fragment.getView();
    }

    /** The row views the tab's list shows. */
    private static List<View> rows(ReceiptPriceAct act, Class<?> tab) {
        List<View> rows = new ArrayList<>();
        // An unopened tab yields an empty list rather than an exception, so awaits on the row
        // count keep polling.
        if (tab(act, tab) != null) {
            ListView list = ((PullToRefreshListView) tab(act, tab).findViewById(R.id.list_view)).getRefreshableView();
            // Counts only adapter rows between the header and footer views that
            // PullToRefreshListView adds to its inner ListView. For example, with one header, ten
            // orders and one footer, getCount is 12 and i runs from 1 to 10.
            for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
                // Passing a null convertView makes the adapter build a fresh row each time, so
                // every call reflects the current data.
                rows.add(list.getAdapter().getView(i, null, list));
            }
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstTabListsTheOrdersWithTheirReceiversAndPullingLoadsMore() throws Exception {
        // Eleven orders make the first load stop at ten rows, and pulling brings in the eleventh.
        for (int i = 0; i < 11; i++) {
            TestServer.order(home, false);
        }
        ReceiptPriceAct act = Robolectric.buildActivity(ReceiptPriceAct.class).setup().get();
        await(() -> rows(act, ReceiptPriceFragment.class).size() == 10);
        // Each order row holds its own nested list of receivers.
        ListView receivers = rows(act, ReceiptPriceFragment.class).get(0).findViewById(R.id.accept_address_list);
        assertEquals("春熙路", text(receivers.getAdapter().getView(0, null, receivers), R.id.receiver_address));
        // TestServer.pull with true is the pull that loads the next page here.
        TestServer.pull((PullToRefreshListView) tab(act, ReceiptPriceFragment.class).findViewById(R.id.list_view), true);
        await(() -> rows(act, ReceiptPriceFragment.class).size() == 11);
    }

    @Test
    public void applyRefusesEachMissingOrBadFieldThenSendsAndTheOrderLeavesTheList() throws Exception {
        completedOrder();
        ReceiptPriceAct act = Robolectric.buildActivity(ReceiptPriceAct.class).setup().get();
        await(() -> rows(act, ReceiptPriceFragment.class).size() == 1);
        rows(act, ReceiptPriceFragment.class).get(0).findViewById(R.id.apply_receipt).performClick();
        Intent toApply = shadowOf(act).getNextStartedActivity();
        ApplyReceiptAct apply = Robolectric.buildActivity(ApplyReceiptAct.class, toApply).setup().get();
        int[] fields = {R.id.receipt_company, R.id.receipt_username, R.id.receipt_tel, R.id.receipt_address, R.id.receipt_email};
        String[] values = {"示例科技有限公司", "张三", "13900000000", "天府大道1号", "zhang.example.com"};
        List<String> refusals = new ArrayList<>();
        // Runs one more time than there are fields. Each pass submits before filling the next
        // field, so the refusals follow the check order: five missing fields, then a sixth for the
        // malformed email.
        for (int i = 0; i <= fields.length; i++) {
            apply.findViewById(R.id.btn_submit).performClick();
            refusals.add(ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                ((EditText) apply.findViewById(fields[i])).setText(values[i]);
            }
        }
        assertEquals(Arrays.asList("请输入公司抬头", "请输入收件人信息", "请正确输入手机号码", "请输入详细地址",
                "请输入电子邮件", "请正确输入电子邮箱"), refusals);

        ((EditText) apply.findViewById(R.id.receipt_email)).setText("zhang@example.com");
        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting goes through the server, so the start of the success screen is awaited.
        await(() -> shadowOf(apply).peekNextStartedActivity() != null);
        Intent toSuccess = shadowOf(apply).getNextStartedActivity();
        ApplyReceiptSuceessAct success = Robolectric.buildActivity(ApplyReceiptSuceessAct.class, toSuccess).setup().get();
        // Leaving the success screen sets a result that the test hands back to the apply screen.
        // That screen finishes with RESULT_OK, which the list screen receives in turn, triggering
        // a reload.
        success.onBackPressed();
        shadowOf(apply).receiveResult(toSuccess, shadowOf(success).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        shadowOf(act).receiveResult(toApply, shadowOf(apply).getResultCode(), null);
        // The loading view hiding marks the reload as done. The order that now has a request has
        // gone from the first tab.
        await(() -> tab(act, ReceiptPriceFragment.class).findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals(0, rows(act, ReceiptPriceFragment.class).size());
    }

    @Test
    public void theSecondTabListsTheRequestsWithTheirStatus() throws Exception {
        OrderCodeBean.ValueBean first = completedOrder(), second = completedOrder();
        applied(first);
        applied(second);
        // Exactly one of the two requests goes through this admin route, so the two rows must show
        // different status labels.
        TestServer.admin("/admin/receipt?id=" + first.getOrderItemID());
        ReceiptPriceAct act = Robolectric.buildActivity(ReceiptPriceAct.class).setup().get();
        // Switching to the second tab is what creates ReceiptHistoryFragment. Until then rows
        // returns an empty list.
        act.findViewById(R.id.rb_order_detail).performClick();
        await(() -> rows(act, ReceiptHistoryFragment.class).size() == 2);
        List<String> statuses = new ArrayList<>();
        for (View row : rows(act, ReceiptHistoryFragment.class)) {
            statuses.add(text(row, R.id.apply_receipt));
        }
        assertEquals(Arrays.asList("待开票", "已开票"), statuses);
    }

    @Test
    public void aRequestOpensItsDetail() throws Exception {
        applied(completedOrder());
        ReceiptPriceAct act = Robolectric.buildActivity(ReceiptPriceAct.class).setup().get();
        act.findViewById(R.id.rb_order_detail).performClick();
        await(() -> rows(act, ReceiptHistoryFragment.class).size() == 1);
        rows(act, ReceiptHistoryFragment.class).get(0).findViewById(R.id.main).performClick();
        Activity detail = Robolectric.buildActivity(ReceiptDetailAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("待开票", ((TextView) detail.findViewById(R.id.order_status)).getText().toString());
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.sender_name, R.id.sender_tel, R.id.receipt_address, R.id.receipt_head,
                R.id.receipt_body, R.id.receipt_price, R.id.receipt_email}) {
            shown.add(((TextView) detail.findViewById(id)).getText().toString());
        }
        // Echoes the fields sent by applied. The amount 1 is shown as "1.0元".
        assertEquals(Arrays.asList("张三", "13900000000", "天府大道1号", "示例科技有限公司", "示例速递订单", "1.0元",
                "zhang@example.com"), shown);
        assertTrue(((TextView) detail.findViewById(R.id.order_travel)).getText().toString().endsWith("公里"));
        // The time must look like a yyyy-MM-dd HH:mm:ss format: ten characters of digits and
        // dashes, a space, then eight of digits and colons.
        assertTrue(((TextView) detail.findViewById(R.id.receipt_time)).getText().toString().matches("[-\\d]{10} [:\\d]{8}"));
    }
}
