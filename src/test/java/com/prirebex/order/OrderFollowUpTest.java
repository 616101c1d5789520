/*
 * Robolectric tests follow orders after submission. They cover the status tabs and paging, the
 * detail screen with its courier, map and calls, cancelling, rating, complaints, WeChat sharing,
 * OrderInfoAct opened from ids, and CommentActivity. Activities are built directly with
 * Robolectric controllers through open, which records each controller so tearDown can pause, stop
 * and destroy them. setUp builds a bare Activity as home and logs a new user in on it. Orders come
 * from TestServer.order and are moved on with TestServer.courier; assertions read freshly built
 * rows, toasts, dialogs and started intents.
 */
package com.prirebex.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirebex.R;
import com.prirebex.TestServer;
import com.prirebex.http.OrderHttp;
import com.prirebex.menu.activity.CommentActivity;
import com.prirebex.model.CancelOrderBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderDetailBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prirebex.TestServer.text;
import static com.prirebex.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Orders after payment, as a new user follows them: list, detail, cancel, rate, complain, share, progress, review. */
@RunWith(RobolectricTestRunner.class)
public class OrderFollowUpTest {

    /**
     * A JUnit rule, so TestServer.settle() wraps each test here.
     */
    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * Every controller that open has built, kept so tearDown can destroy each activity after the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * A plain Activity that serves as the context for intents and for OrderHttp.
     * TestServer.logInNewUser is called on it in setUp.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        TestServer.ensureRunning();
        home = open(Activity.class, new Intent());
        TestServer.logInNewUser(home);
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys the activities in the order they were opened.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, making it visible, before it
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void confirm() {
        // Clicks btn_sure on the most recent dialog, so it must follow directly after an action
        // that shows a confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    }

    private OrderDetailAct detail(OrderCodeBean.ValueBean order) throws Exception {
        OrderDetailAct detail = open(OrderDetailAct.class, new Intent(home, OrderDetailAct.class)
                .putExtra("orderId", order.getOrderID()).putExtra("orderItemId", order.getOrderItemID()));
        // content_view turns visible once the detail has loaded; until then its fields are not
        // filled.
        await(() -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static Fragment tab(OrderListAct list, int index) {
        // Takes the fragment for that tab index from the ViewPager's FragmentPagerAdapter.
        return ((FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.orderViewPager)).getAdapter()).getItem(index);
    }

    private static ListView listOf(Fragment fragment) {
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.list_view)).getRefreshableView();
    }

    /** The status texts of the rows the list fragment shows. */
    private static List<String> rows(Fragment fragment) {
        List<String> rows = new ArrayList<>();
        // Until the fragment has a view, the list stays empty; an await then keeps polling instead
        // of failing.
        if (fragment.getView() != null) {
            ListView list = listOf(fragment);
            // Skips header and footer views, so only order rows are read. Example: one header,
            // three orders and one footer give positions 1 to 3.
            for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
                rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.order_status)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void theTabsListTheOrdersOfTheirStatus() throws Exception {
        // Two orders that end up in different status tabs, as the checks below show.
        TestServer.order(home, false);
        TestServer.order(home, true);
        // the side menu's "待抢单" entry opens tab 2
        OrderListAct list = open(OrderListAct.class, new Intent(home, OrderListAct.class).putExtra("page", 2));
        // Tab 2 lists only the order that is waiting for a courier. Tapping rb_wait_pay then moves
        // the pager to tab 1, the unpaid one.
        await(() -> rows(tab(list, 2)).equals(Arrays.asList("待抢单")));
        list.findViewById(R.id.rb_wait_pay).performClick();
        assertEquals(1, ((ViewPager) list.findViewById(R.id.orderViewPager)).getCurrentItem());
        await(() -> rows(tab(list, 1)).equals(Arrays.asList("待付款")));
        // Tab 0 lists both orders.
        await(() -> rows(tab(list, 0)).equals(Arrays.asList("待抢单", "待付款")));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownGoesBackToTheFirst() throws Exception {
        // Eleven orders are one more than the first page holds.
        for (int i = 0; i < 11; i++) {
            TestServer.order(home, false);
        }
        OrderListAct list = open(OrderListAct.class, new Intent(home, OrderListAct.class));
        Fragment all = tab(list, 0);
        await(() -> rows(all).size() == 10);
        PullToRefreshListView view = all.getView().findViewById(R.id.list_view);
        // A pull with true appends the second page, adding the eleventh row; a pull with false
        // reloads the first page, back to ten rows.
        TestServer.pull(view, true);
        await(() -> rows(all).size() == 11);
        TestServer.pull(view, false);
        await(() -> rows(all).size() == 10);
    }

    @Test
    public void aRowOpensTheDetailWithTheCourierItsMapAndTheCalls() throws Exception {
        OrderCodeBean.ValueBean order = TestServer.order(home, true);
        // Moves the order to status 30 before the list is opened.
        TestServer.courier(order.getOrderID(), 30);
        OrderListAct list = open(OrderListAct.class, new Intent(home, OrderListAct.class));
        await(() -> rows(tab(list, 0)).size() == 1);
        ListView rows = listOf(tab(list, 0));
        // Position 1 is the first order, because position 0 holds the header.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.main).performClick();
        // The detail is built from the intent that the row click started.
        OrderDetailAct detail = open(OrderDetailAct.class, shadowOf(list).getNextStartedActivity());
        // Also waits for the static map image to be set as a bitmap, not just for the content to
        // show.
        await(() -> detail.findViewById(R.id.content_view).getVisibility() == View.VISIBLE
                && ((ImageView) detail.findViewById(R.id.img_map)).getDrawable() instanceof BitmapDrawable);
        assertEquals("今日快递员正在取件", text(detail, R.id.txt_order_status_describe));
        assertEquals("王师傅", text(detail, R.id.driver_name));
        assertEquals("距离取件2.53公里", text(detail, R.id.driver_distance));

        detail.findViewById(R.id.img_map).performClick();
        OrderDetailMapAct map = open(OrderDetailMapAct.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("距离取件2.53公里", text(map, R.id.driver_distance));
        // The map screen has three overlays on its MapView.
        assertEquals(3, ((MapView) map.findViewById(R.id.baidu_map_view)).getMap().getOverlays().size());

        detail.findViewById(R.id.post_tel).performClick();
        // The call only starts after confirmation, and it opens the dialer with ACTION_DIAL rather
        // than placing the call.
        confirm();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
    }

    @Test
    public void eachReceiversPhoneDialsItsOwnNumber() throws Exception {
        final List<Bundle> results = new ArrayList<>();
        OrderHttp http = new OrderHttp(home);
        http.addObserver((o, arg) -> results.add((Bundle) arg));
        // The receiver values are parallel arrays, so index i of each array belongs to receiver i.
        http.submitOrder("104.072325", "30.663040", new String[]{"104.086420", "104.090000"}, new String[]{"30.659720", "30.680000"},
                "天府广场", new String[]{"春熙路", "太古里"}, new String[]{"13900000001", "13900000002"}, new String[]{"文件", "文件"},
                new String[]{"", ""}, "1号楼", new String[]{"2号楼", "3号楼"}, 3, 15, "立即取件", 75, new String[]{"李四", "王五"},
                "5", 0, "张三", "13900000000", 0);
        await(() -> results.size() == 1);
        OrderDetailAct detail = detail(((OrderCodeBean) results.get(0).getSerializable("response")).getValue());
        ListView receivers = detail.findViewById(R.id.receiver_listview);
        // Each receiver row dials its own number. Example: i = 0 expects 13900000001 and i = 1
        // expects 13900000002.
        for (int i = 0; i < 2; i++) {
            receivers.getAdapter().getView(i, null, receivers).findViewById(R.id.receiver_tel).performClick();
            confirm();
            assertEquals("tel:1390000000" + (i + 1), shadowOf(detail).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void cancelWorksWhileWaitingIsRefusedOnTheWayAndIsNotOfferedWhenComplete() throws Exception {
        // Cancelling an order with no courier succeeds, and the status text changes on the same
        // screen.
        OrderDetailAct waiting = detail(TestServer.order(home, true));
        waiting.findViewById(R.id.btn_cancel).performClick();
        confirm();
        await(() -> text(waiting, R.id.txt_order_status_describe).equals("订单已取消"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());

        OrderCodeBean.ValueBean order = TestServer.order(home, true);
        // Status 30 is set before the detail opens and 40 after it. The cancel button is therefore
        // still shown, but the server refuses the cancel.
        TestServer.courier(order.getOrderID(), 30);
        OrderDetailAct taken = detail(order);
        TestServer.courier(order.getOrderID(), 40);
        taken.findViewById(R.id.btn_cancel).performClick();
        confirm();
        await(() -> "订单配送中，不能取消".equals(ShadowToast.getTextOfLatestToast()));

        TestServer.courier(order.getOrderID(), 80);
        // After status 80, a freshly opened detail hides the cancel button.
        assertEquals(View.GONE, detail(order).findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void aFailedStatusPollOfTheCancelClosesTheLoadingDialog() throws Exception {
        // Two fake order_status answers: lost has no response, and refused carries a
        // CancelOrderBean with code 1.
        Bundle lost = new Bundle(), refused = new Bundle();
        lost.putString("http_type", "order_status");
        refused.putString("http_type", "order_status");
        CancelOrderBean error = new CancelOrderBean();
        error.setCode(1);
        refused.putSerializable("response", error);
        OrderDetailAct detail = detail(TestServer.order(home, true));
        detail.findViewById(R.id.btn_cancel).performClick();
        confirm();
        // The answer is fed straight to update after the cancel has been confirmed. Even an answer
        // without a response must close the loading dialog.
        detail.update(null, lost);
        assertFalse(detail.dialogLoading.isShowing());

        OrderInfoAct info = info(TestServer.order(home, true), "待抢单");
        // OrderInfoAct must close its loading dialog for both the answer without a response and
        // the refused one.
        for (Bundle answer : Arrays.asList(lost, refused)) {
            info.findViewById(R.id.cancel_order).performClick();
            confirm();
            info.update(null, answer);
            assertFalse(info.dialogLoading.isShowing());
        }
    }

    @Test
    public void aCompletedOrderIsRatedOnceWithAllFiveRatings() throws Exception {
        OrderCodeBean.ValueBean order = TestServer.order(home, true);
        // Moves the order through statuses 30, 40 and 80 before the detail opens, so the comment
        // button is offered.
        TestServer.courier(order.getOrderID(), 30, 40, 80);
        OrderDetailAct detail = detail(order);
        detail.findViewById(R.id.btn_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请完成评分哟 ~", ShadowToast.getTextOfLatestToast());
        // Submitting is refused until the rating bars are set. All five are set to 4, and a
        // successful review hides the comment button.
        for (int id : new int[]{R.id.rating_bar_1, R.id.rating_bar_2, R.id.rating_bar_3, R.id.rating_bar_4, R.id.rating_bar_5}) {
            ((RatingBar) dialog.findViewById(id)).setRating(4);
        }
        dialog.findViewById(R.id.btn_submit).performClick();
        await(() -> detail.findViewById(R.id.btn_comment).getVisibility() == View.GONE);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComplaintNeedsAText() throws Exception {
        OrderDetailAct detail = detail(TestServer.order(home, true));
        // An empty complaint is refused with a toast; one with text is sent and confirmed.
        detail.findViewById(R.id.btn_complaint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的投诉内容~", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_suggestion)).setText("快递员态度不好");
        dialog.findViewById(R.id.btn_submit).performClick();
        await(() -> "您的投诉已提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDownloadPageIsSharedToAFriendOrToMoments() throws Exception {
        OrderDetailAct detail = detail(TestServer.order(home, false));
        // Scene 0 (the session option) and scene 1 (the moments option) match
        // SendMessageToWX.Req's WXSceneSession and WXSceneTimeline values. Each pass checks the
        // request sent last.
        for (int scene = 0; scene < 2; scene++) {
            detail.findViewById(R.id.btn_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(scene == 0 ? R.id.linear_session : R.id.linear_moments).performClick();
            List<?> sent = WXAPIFactory.getSentRequests();
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
            assertEquals(scene, req.scene);
            assertEquals("http://download.example/home/download", req.message.mediaObject.webpageUrl);
        }
    }

    /** OrderInfoAct as a notification opens it, once its detail tab shows the status and the order has loaded. */
    private OrderInfoAct info(OrderCodeBean.ValueBean order, String status) throws Exception {
        OrderInfoAct info = open(OrderInfoAct.class, new Intent(home, OrderInfoAct.class)
                .putExtra("orderId", order.getOrderID()).putExtra("orderItemId", order.getOrderItemID()));
        // Waits for the detail tab's status text and for the private field "value", read by
        // reflection, to be set.
        await(() -> info.findViewById(R.id.order_status) != null && text(info, R.id.order_status).equals(status)
                && ReflectionHelpers.getField(info, "value") != null);
        return info;
    }

    /** Taps the detail tab's own button and gives the screen it started. */
    private static String detailTabButton(OrderInfoAct info, int id) {
        // The detail fragment is looked up by its simple class name as the tag. Its started intent
        // is consumed and only the target class is returned.
        info.getSupportFragmentManager().findFragmentByTag(OrderDetailFragment.class.getSimpleName()).getView().findViewById(id).performClick();
        return shadowOf(info).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void orderInfoOpensFromTheIdsWithItsTimelineAndCancels() throws Exception {
        // An unpaid order's detail tab leads to OrderPayAct.
        assertEquals(OrderPayAct.class.getName(), detailTabButton(info(TestServer.order(home, false), "待支付"), R.id.to_order_pay));

        OrderCodeBean.ValueBean order = TestServer.order(home, true);
        TestServer.courier(order.getOrderID(), 30);
        OrderInfoAct info = info(order, "待取件");
        assertEquals(OrderDetailMapAct.class.getName(), detailTabButton(info, R.id.to_order_detail_map));
        info.findViewById(R.id.rb_order_progress).performClick();
        // list_view_progress only exists once the progress tab's fragment has been created, hence
        // the null check before counting its five rows.
        await(() -> info.findViewById(R.id.list_view_progress) != null && ((PullToRefreshListView) info
                .findViewById(R.id.list_view_progress)).getRefreshableView().getCount() == 5);
        ListView timeline = ((PullToRefreshListView) info.findViewById(R.id.list_view_progress)).getRefreshableView();
        // The row at position 3 holds the courier's pickup step and its call button.
        View taken = timeline.getAdapter().getView(3, null, timeline);
        assertEquals("快递员已接单，正在前往取件", ((TextView) taken.findViewById(R.id.tv_progress_detail)).getText().toString());
        assertEquals("王师傅", ((TextView) taken.findViewById(R.id.driver_name)).getText().toString());
        // the call buttons of rows with different courier numbers dial each its own
        taken.findViewById(R.id.tel_driver).performClick();
        confirm();
        assertEquals("tel:13800000000", shadowOf(info).getNextStartedActivity().getDataString());
        ((OrderProgressFragment) info.getSupportFragmentManager().findFragmentByTag(OrderProgressFragment.class.getSimpleName()))
                .TelBtnClickListener(null, "13800000001");
        confirm();
        assertEquals("tel:13800000001", shadowOf(info).getNextStartedActivity().getDataString());

        // Cancelling finishes the screen with RESULT_OK after the success toast.
        info.findViewById(R.id.cancel_order_garbed).performClick();
        confirm();
        await(info::isFinishing);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    @Test
    public void commentActivityShowsTheTimesAndSendsTheReview() throws Exception {
        OrderCodeBean.ValueBean order = TestServer.order(home, true);
        TestServer.courier(order.getOrderID(), 30, 40, 80);
        final List<Bundle> results = new ArrayList<>();
        OrderHttp http = new OrderHttp(home);
        http.addObserver((o, arg) -> results.add((Bundle) arg));
        // The first order from the list response is passed to CommentActivity as the "value"
        // extra, the way a caller would.
        http.getOrderList(1, 11);
        await(() -> results.size() == 1);
        Bundle extras = new Bundle();
        extras.putSerializable("value", ((OrderDetailBean) results.get(0).getSerializable("response")).getValue().get(0));
        CommentActivity comment = open(CommentActivity.class, new Intent(home, CommentActivity.class).putExtras(extras));
        // The time shown is "0分钟" for the order completed just before.
        await(() -> text(comment, R.id.get_time).equals("0分钟"));
        comment.findViewById(R.id.btn_submit_order).performClick();
        // Submitting without a star rating is refused with a toast. With five stars the review is
        // sent, and the screen finishes with RESULT_OK.
        assertEquals("亲~ 请给示例速递员评分哟", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.rating_star)).setRating(5);
        comment.findViewById(R.id.btn_submit_order).performClick();
        await(comment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
    }
}
