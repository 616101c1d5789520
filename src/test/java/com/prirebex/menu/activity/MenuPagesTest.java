/*
 * Robolectric tests drive the home screen's side-menu entries and start-up screens against
 * TestServer: paged messages, start-up notices, feedback, several web pages and the QR scan. Each
 * test makes or reuses a user, opens MainActivity through TestServer.openHome, clicks a view and
 * takes the activity that was started with next. It then checks views, toasts and the WebView's
 * last loaded URL. The helpers pull, unreadMark, page and takePicture fake a drag, build a list
 * row, read a started web page and answer a camera intent.
 */
package com.prirebex.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirebex.R;
import com.prirebex.TestServer;
import com.prirebex.homepage.MainActivity;
import com.prirebex.model.MessageBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.prirebex.TestServer.text;
import static com.prirebex.TestServer.click;
import static com.prirebex.TestServer.await;
import static com.prirebex.TestServer.next;
import static com.prirebex.TestServer.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, notices, feedback, the web pages and the QR scan, from the home screen's side menu and start-up. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    /**
     * A JUnit rule, so TestServer.settle() wraps every test method in this class; what it does
     * before and after each test is defined in TestServer.
     */
    @Rule
    public final TestRule settle = TestServer.settle();

    /** A drag of 200 px down (dy > 0) or up over the list, once its rows are scrolled to the top or the bottom. */
    private static void pull(PullToRefreshListView list, int dy) {
        // The drag only refreshes once the rows sit at the matching edge. A downward drag (dy =
        // 200) scrolls by -200 for as long as canScrollList(-200) says the rows can still move
        // toward the top. The cap of 50 steps ends the loop even if the list keeps reporting that
        // it can scroll.
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < 50 && rows.canScrollList(-dy); i++) {
            rows.scrollListBy(-dy);
        }
        // All four events share one timestamp and start at the centre of the view. The two moves
        // reach half of dy and then all of it, and the lift happens at y + dy. Example: for a list
        // 400 px high with dy = -200, the finger moves from y 200 to 100 and then to 0.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Builds a new row view from the adapter instead of reading a child that is already laid out.
     * The result therefore reflects the item's current read state at once, as View.VISIBLE or
     * View.GONE.
     */
    private static int unreadMark(ListView rows, int position) {
        return rows.getAdapter().getView(position, null, rows).findViewById(R.id.iv_review).getVisibility();
    }

    @Test
    public void messagesPageAndOpen() throws Exception {
        // Ten messages of type 0, titled m1 to m10; the list is expected to show m10 first.
        String tel = newUser();
        for (int i = 1; i <= 10; i++) {
            TestServer.admin("/admin/message?tel=" + tel + "&type=0&title=m" + i + "&body=text" + i);
        }
        MainActivity home = TestServer.openHome();
        click(home, R.id.to_Message_act);
        MessageActivity messages = next(home);
        PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.listView);
        ListView rows = list.getRefreshableView();
        // Twelve counts a header and a footer around a first page of ten messages, which puts m10
        // at position 1. A further message, the registration welcome, only arrives with the next
        // page.
        await(() -> rows.getCount() == 12);
        assertEquals("m10", ((MessageBean.ValueBean) rows.getItemAtPosition(1)).getTitle());
        // A pull up loads the next page. Once the list has one more row, the welcome message sits
        // at position 11.
        pull(list, -200);
        await(() -> rows.getCount() == 13);
        assertEquals("欢迎注册", ((MessageBean.ValueBean) rows.getItemAtPosition(11)).getTitle());
        // A second pull up finds nothing more and only shows the end-of-list toast.
        pull(list, -200);
        await(() -> ShadowToast.showedToast("已经到底了"));
        // A pull down reloads from the first page, so the count falls back to twelve.
        pull(list, 200);
        await(() -> rows.getCount() == 12);

        // The unread mark disappears as soon as the row is clicked, before the detail screen has
        // loaded anything.
        assertEquals(View.VISIBLE, unreadMark(rows, 1));
        long id = ((MessageBean.ValueBean) rows.getItemAtPosition(1)).getID();
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        assertEquals(View.GONE, unreadMark(rows, 1));
        MessageDetailsActivity details = next(messages);
        assertTrue(shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl()
                .endsWith("/Driver/MessageDetail?ID=" + id));
    }

    @Test
    public void noticesAtStartUp() throws Exception {
        String tel = newUser();
        TestServer.admin("/admin/message?tel=" + tel + "&type=1&title=n1&body=one");
        TestServer.admin("/admin/message?tel=" + tel + "&type=1&title=n2&body=two");
        MainActivity home = TestServer.openHome();
        // The home screen starts the notice screen by itself, with no click, so the test waits
        // until an activity start has been recorded.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        NoticeActivity notice = next(home);
        WebView web = (WebView) notice.findViewById(R.id.webview);
        for (int n = 1; n <= 2; n++) {
            // The button label counts the notices, showing "n/2" for the one on screen.
            assertEquals("完成（" + n + "/2)", text(notice, R.id.tv_read));
            // The login page finishes loading, then the message it leads to.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            shadowOf(web).getWebViewClient().onPageFinished(web, "http://messages.example/Driver/MessageDetail");
            // Tapping the counter moves to the next notice; after the second tap the screen
            // finishes.
            click(notice, R.id.tv_read);
        }
        assertTrue(notice.isFinishing());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        newUser();
        MainActivity home = TestServer.openHome();
        click(home, R.id.to_feedback_act);
        FeedBackAct feedback = next(home);
        // An empty suggestion is refused with a toast, and no request is sent.
        click(feedback, R.id.btn_login);
        assertEquals("请输入您的意见，谢谢", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_suggestion)).setText("取件很快");
        click(feedback, R.id.btn_login);
        await(() -> ShadowToast.showedToast("您的意见已提交！"));
        // After a successful send, the input field is cleared.
        assertEquals("", text(feedback, R.id.et_suggestion));
    }

    /** The title and the URL of the web page that activity started last. */
    private static String page(Activity activity) throws Exception {
        // Takes the web activity that the given activity started last, then joins its title and
        // its WebView URL with a space.
        Activity page = next(activity);
        return text(page, R.id.title) + " " + shadowOf((WebView) page.findViewById(R.id.web_View)).getLastLoadedUrl();
    }

    @Test
    public void webPagesOpenWithTitleAndUrl() throws Exception {
        // No user exists yet, so only the server is started. The first three pages open without a
        // login.
        TestServer.ensureRunning();
        MainActivity home = TestServer.openHome();
        click(home, R.id.to_question_act);
        assertEquals("常见问题 http://page.courier.example/Driver/Question", page(home));
        click(home, R.id.to_price_list);
        assertEquals("价格表 http://page.courier.example/driver/pricelist?cityid=75", page(home));
        click(home, R.id.to_about_us);
        assertEquals("关于我们 http://page.service.example/Driver/UserAbout?platform=2", page(home));
        click(home, R.id.person_detail);
        // Without a logged-in user, the profile tap goes through one started screen, which in turn
        // starts the login screen; hence next is called twice.
        Activity login = next(next(home));
        click(login, R.id.tv_register);
        Activity register = next(login);
        click(register, R.id.web_service);
        assertEquals("服务条款 http://terms.example/passenger/cooperation", page(register));

        // The coupon list needs a user, so one is created only at this point.
        newUser();
        click(home, R.id.to_coupon_act);
        Activity coupons = next(home);
        click(coupons, R.id.map);
        assertEquals("优惠券说明 http://page.example/Passenger/Coupon", page(coupons));
    }

    /** Answers the camera request the screen made last with the picture. */
    private static void takePicture(Activity qr, Bitmap picture) {
        // getNextStartedActivity consumes the recorded intent, so each call answers one camera
        // request.
        Intent camera = shadowOf(qr).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // ACTION_IMAGE_CAPTURE returns its thumbnail bitmap in the "data" extra, and that is where
        // the picture is placed.
        shadowOf(qr).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void qrScanShowsTheCodeText() throws Exception {
        newUser();
        MainActivity home = TestServer.openHome();
        // Both buttons carry the scan label and start QRcodeAct. Their intents are consumed here,
        // and the third entry, to_code_act_rel, is the one that is followed.
        for (int button : new int[]{R.id.to_code_act_btn1, R.id.to_code_act_btn2}) {
            assertEquals("扫描二维码", text(home, button));
            click(home, button);
            assertEquals(QRcodeAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        click(home, R.id.to_code_act_rel);
        Activity qr = next(home);
        // Encodes the text as a 200 by 200 QR matrix, then paints each set module black and every
        // other pixel white to make the camera picture.
        BitMatrix matrix = new QRCodeWriter().encode("http://page.service.example/invite/42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        takePicture(qr, picture);
        assertEquals("http://page.service.example/invite/42", text(qr, R.id.tv_qr_result));

        // Tapping the result text asks for a new photo. An all-white picture then yields the "not
        // recognised, tap to retake" text.
        click(qr, R.id.tv_qr_result);
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        takePicture(qr, blank);
        assertEquals("未识别到二维码，点击重新拍照", text(qr, R.id.tv_qr_result));
    }
}
