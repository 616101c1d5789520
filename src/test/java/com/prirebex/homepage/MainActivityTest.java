/*
 * Exercises MainActivity and its neighbouring screens under Robolectric, with TestServer answering
 * every network call: splash launch, city choice, weight and pickup-time pickers, price estimate,
 * side menu, app update, forced logout and the back key. Most tests start from home(), which waits
 * until the located city shows. Helpers carry results between screens by passing a child's result
 * intent to the parent's shadow. The default time zone and locale are process-wide and are changed
 * by clockAt and the download test, so each test instance records them at construction and
 * restores them after the test.
 */
package com.prirebex.homepage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirebex.R;
import com.prirebex.TestServer;
import com.prirebex.db.DbUtil;
import com.prirebex.http.HttpUrl;
import com.prirebex.http.LoginHttp;
import com.prirebex.loginRegister.PersonCenterAct;
import com.prirebex.menu.activity.AboutUsActivity;
import com.prirebex.menu.activity.SplashScreenAct;
import com.prirebex.menu.activity.WebViewAct;
import com.prirebex.model.DBbean;
import com.prirebex.model.OrderPriceBean;
import com.prirebex.order.OrderListAct;
import com.prirebex.order.SubmitOrderAct;
import com.prirebex.util.SpUtils;
import com.prirebex.util.UpdateManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the jobs of the home screen, against the API server stand-in, at 天府广场 in 成都市. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * Field initialisers run per test instance, so these hold the values before any test changes
     * them.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void launcherStartsSplashThatHandsOverToHome() throws Exception {
        // The server is started without openHome, so the splash runs as a real launch would.
        TestServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // The image loader must be set up by application start, before any screen.
        assertTrue(ImageLoader.getInstance().isInited());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenAct.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreenAct.class, launch).setup().get();
        // The splash finishes itself once it has started the home screen.
        TestServer.await(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locatedCityReplacesLocatingAndBannerShowsItsAdsWithLinks() throws Exception {
        MainActivity home = home();
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.galleryAd)).getChildAt(0);
        // Waits for both ads from the server and at least one page view to click.
        TestServer.await(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://page.service.example/advert/75/1", link.getDataString());
        // With no app to open the link, the tap says so instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pager.getChildAt(0).performClick();
        assertEquals("路径错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAFixPriceTableAndCityLabelWaitAndClosedHomeStopsPolling() throws Exception {
        TestServer.ensureRunning(); // the device knows no position yet
        // Built directly rather than through openHome, so no position is known while it runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        home.findViewById(R.id.to_price_list).performClick();
        // The price list link already carries cityid=75 before any position is known.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("web_url").endsWith("/driver/pricelist?cityid=75"));
        CityListAct cities = openCities(home);
        // Tapping the located city with no position gives a toast and keeps the city list open.
        cities.findViewById(R.id.tv_location_name).performClick();
        assertEquals("正在定位中...", ShadowToast.getTextOfLatestToast());
        assertFalse(cities.isFinishing());

        // The position becomes available only after the home screen is destroyed; idling the
        // looper around a 1.5 s sleep lets any pending polling run, and an unchanged label shows
        // it has stopped.
        controller.pause().stop().destroy();
        TestServer.device(); // the fix comes once the home screen is closed
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        assertEquals("定位中...", text(home, R.id.to_city_act));
    }

    @Test
    public void chosenCityComesBackToLabelAndPrices() throws Exception {
        MainActivity home = home();
        addresses(home);
        CityListAct cities = openCities(home);
        GridView grid = (GridView) cities.findViewById(R.id.city_list);
        // The server lists three cities; position 1 is 北京市, priced at 15.0 for the same addresses.
        TestServer.await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("天府广场", text(cities, R.id.tv_current_address));
        grid.performItemClick(null, 1, 1);
        back(cities, home);
        assertEquals("北京市", text(home, R.id.to_city_act));
        TestServer.await(() -> text(home, R.id.tv_price).equals("15.0"));

        // The located-city entry sends 成都市 back and restores the price of 12.0.
        cities = openCities(home);
        assertEquals("成都市", text(cities, R.id.tv_location_name));
        cities.findViewById(R.id.tv_location_name).performClick();
        back(cities, home);
        assertEquals("成都市", text(home, R.id.to_city_act));
        TestServer.await(() -> text(home, R.id.tv_price).equals("12.0"));
    }

    @Test
    public void weightStopsAtFiveAndPickerGivesDayAndHour() throws Exception {
        MainActivity home = home();
        // One step up from the 5 kg floor shows 6 kg; one step down returns to the floor label and
        // disables the minus button.
        home.findViewById(R.id.btn_plus).performClick();
        assertEquals("6公斤", text(home, R.id.text_weight));
        home.findViewById(R.id.btn_reduce).performClick();
        assertEquals("5公斤以下", text(home, R.id.text_weight));
        assertFalse(home.findViewById(R.id.btn_reduce).isEnabled());

        Dialog picker = openPicker(home);
        // Pickers are found depth-first, so index 0 is the day and index 1 the hour.
        NumberPicker day = views(picker.getWindow().getDecorView(), NumberPicker.class).get(0);
        NumberPicker hour = views(picker.getWindow().getDecorView(), NumberPicker.class).get(1);
        day.setValue(1);
        // NumberPicker.setValue does not notify its listener, so the change is passed on by hand
        // to let the hour list follow the new day.
        shadowOf(day).getOnValueChangeListener().onValueChange(day, 0, 1);
        hour.setValue(9);
        ok(picker);
        // The expected date adds ten minutes before the day, so a run just before midnight expects
        // the date that assertion also needs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.MINUTE, 10);
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(String.format("%02d月%02d日 09:00", tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)),
                text(home, R.id.txt_picker_time));
        // getBoxTime holds the chosen time with seconds set to zero.
        assertEquals(String.format("%02d月%02d日 09:00:00", tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)),
                new SimpleDateFormat("MM月dd日 HH:mm:ss").format(home.getBoxTime));
        // Opening the picker again and confirming its first values goes back to "立即取件".
        ok(openPicker(home));
        assertEquals("立即取件", text(home, R.id.txt_picker_time));
    }

    @Test
    public void pickerOpensAt2255WithOnlyNow() throws Exception {
        // At 22:55 the hour picker has a single value, "立即取件".
        clockAt(22, 55);
        NumberPicker hour = views(openPicker(home()).getWindow().getDecorView(), NumberPicker.class).get(1);
        assertEquals(0, hour.getMaxValue());
        assertEquals("立即取件", hour.getDisplayedValues()[0]);
    }

    @Test
    public void pickerGivesNowAt2155() throws Exception {
        // At 21:55 confirming the opening values also yields "立即取件".
        clockAt(21, 55);
        MainActivity home = home();
        ok(openPicker(home));
        assertEquals("立即取件", text(home, R.id.txt_picker_time));
    }

    @Test
    public void cityListLoaderStopsTurningInErrorStateAndWithItsScreen() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.to_city_act).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The controller is kept so the screen can be destroyed while its loader still turns.
        ActivityController<CityListAct> closed = Robolectric.buildActivity(CityListAct.class, open).setup();
        View loader = closed.get().findViewById(R.id.loading_view);
        assertTrue(turning(loader));
        closed.pause().stop().destroy();
        assertFalse(turning(loader));

        CityListAct failed = Robolectric.buildActivity(CityListAct.class, open).setup().get();
        Bundle noAnswer = new Bundle();
        noAnswer.putString("http_type", "get_city_list_code");
        // A null answer for the city list request is the error path; it must stop the loader as
        // well.
        failed.update(null, noAnswer);
        assertFalse(turning(failed.findViewById(R.id.loading_view)));
    }

    @Test
    public void estimateShowsDistancePriceDiscountAndBreakdown() throws Exception {
        MainActivity home = home();
        addresses(home);
        // Without a discount the label reads "总价（元）" and the struck-through total stays hidden.
        assertEquals("总价（元）", text(home, R.id.price));
        assertEquals("1.4", text(home, R.id.tv_distance));
        assertEquals(View.GONE, home.findViewById(R.id.tv_totalPrice).getVisibility());

        home.findViewById(R.id.order_price_detail).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The breakdown popup repeats the distance with its unit, lists three fee items and shows
        // the total.
        assertEquals("1.4公里", text(popup.getContentView(), R.id.pop_distance));
        assertEquals(3, ((ListView) popup.getContentView().findViewById(R.id.price_list_view)).getAdapter().getCount());
        assertEquals("12.0元", text(popup.getContentView(), R.id.total_price));
        // A tap on the popup's content closes it.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());

        // PayPrice 10 below TotalPrice 12 turns the label to "折后（元）", shows 10.0 as the price and
        // 12.0 struck through.
        OrderPriceBean discounted = JSON.parseObject("{\"Code\":0,\"Value\":{\"TotalDistance\":0.5,\"TotalPrice\":12,"
                + "\"PayPrice\":10,\"Price\":{\"FeeItems\":[]}}}", OrderPriceBean.class);
        Bundle answer = new Bundle();
        answer.putString("http_type", "get_order_price");
        answer.putSerializable("response", discounted);
        // The answer is passed to update directly, as the pricing request would deliver it.
        home.update(null, answer);
        assertEquals("折后（元）", text(home, R.id.price));
        assertEquals("10.0", text(home, R.id.tv_price));
        assertEquals("0.5", text(home, R.id.tv_distance));
        TextView total = (TextView) home.findViewById(R.id.tv_totalPrice);
        assertEquals("12.0", total.getText().toString());
        assertTrue((total.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void sweepIconShowsQrCodeAndOpensPopup() throws Exception {
        MainActivity home = home();
        ImageView sweep = (ImageView) home.findViewById(R.id.sweepIV);
        // The QR image is 300 pixels wide both on the icon and in the popup.
        assertEquals(300, ((BitmapDrawable) sweep.getDrawable()).getBitmap().getWidth());
        sweep.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView qr = (ImageView) popup.getContentView().findViewById(R.id.pop_img_zxing);
        assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void sideMenuShowsUserGatesEntriesAndPlacesOrder() throws Exception {
        MainActivity home = home();
        // Logged out, the menu shows the login entry; the order list and submit button only toast
        // "请登录", and submit also opens the person centre.
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_user_info).getVisibility());
        home.findViewById(R.id.all_order_list).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.to_question_act).performClick();
        Intent question = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), question.getComponent().getClassName());
        assertEquals("常见问题", question.getStringExtra("web_title"));
        home.findViewById(R.id.to_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_submit_order).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(PersonCenterAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        String tel = TestServer.logInNewUser(home);
        // A new home screen is built so the menu reads the logged-in user from stored data.
        MainActivity user = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(tel, text(user, R.id.txt_username));
        TestServer.await(() -> text(user, R.id.txt_level).equals("普通会员"));
        user.findViewById(R.id.order_list_1).performClick();
        Intent orders = shadowOf(user).getNextStartedActivity();
        assertEquals(OrderListAct.class.getName(), orders.getComponent().getClassName());
        // The first order-list entry opens OrderListAct on page 2.
        assertEquals(2, orders.getIntExtra("page", 0));
        user.findViewById(R.id.btn_submit_order).performClick();
        // Logged in but with no addresses, submitting asks for a sender address.
        assertEquals("请选择寄件地址", ShadowToast.getTextOfLatestToast());
        addresses(user);
        user.findViewById(R.id.btn_submit_order).performClick();
        Intent submit = shadowOf(user).getNextStartedActivity();
        assertEquals(SubmitOrderAct.class.getName(), submit.getComponent().getClassName());
        // The order form gets the default weight of 5, immediate pickup and the estimated 12.0.
        assertEquals("5", submit.getStringExtra("weight"));
        assertEquals("立即取件", submit.getStringExtra("time"));
        assertEquals("12.0", submit.getStringExtra("price"));
    }

    @Test
    public void newerVersionDownloadsAndInstallsThroughFileProvider() throws Exception {
        TestServer.ensureRunning();
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the version check has answered, so the absence of a dialog below means
        // something.
        TestServer.await(() -> ReflectionHelpers.getField(same, "versionBean") != null);
        // The same version downloads nothing, so storage is not asked for (denying it would close the app).
        assertFalse(shadowOf(same).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // Storage is granted now so the later download can write the package.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A version code of 0 makes the server's version newer, so the next home screen offers the
        // update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog update = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本！", update.getTitleText());
        update.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The same confirm button first starts the download and, once it succeeds, installs.
        TestServer.await(() -> update.getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("下载100%", update.getContentText());
        File apk = new File(Environment.getExternalStorageDirectory(), "supersendcustomer.apk");
        // The saved package must be as long as the file the server serves.
        assertEquals(new File("stubs/data/courier-v1.apk").length(), apk.length());
        update.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The installer gets a FileProvider content URI with the package MIME type, and the app's
        // process is killed afterwards.
        assertEquals("content://com.prirebex.fileprovider/download/supersendcustomer.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void downloadCountsWithDecimalCommaAndFailedOneOffersExit() throws Exception {
        TestServer.ensureRunning();
        // The German locale formats decimals with a comma; the progress text must still end at
        // "100%".
        Locale.setDefault(Locale.GERMANY);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The download path is resolved against HttpUrl.HOST.
        SweetAlertDialog apk = download(home, new URL(new URL(HttpUrl.HOST), "/files/courier-v1.apk").toString());
        TestServer.await(() -> apk.getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("下载100%", apk.getContentText());
        // One server path that does not exist and one port that refuses connections; both must end
        // in the error state with a cancel button offered.
        for (String url : new String[]{HttpUrl.HOST + "missing.apk", "http://localhost:1/courier.apk"}) {
            SweetAlertDialog failed = download(home, url);
            TestServer.await(() -> failed.getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
            assertEquals(SweetAlertDialog.ERROR_TYPE, failed.getAlerType());
            assertEquals(View.VISIBLE, failed.getButton(SweetAlertDialog.BUTTON_CANCEL).getVisibility());
        }
    }

    @Test
    public void invalidTokenOrPushFromOtherLoginLogsOut() throws Exception {
        TestServer.ensureRunning();
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        // Logging in again with the same phone from a second LoginHttp replaces the first login's
        // token.
        String tel = TestServer.logInNewUser(any);
        DBbean history = new DBbean();
        history.setAddress("春熙路");
        DbUtil.writeHistoryAddress(any, history);
        List<Bundle> answers = new ArrayList<>();
        LoginHttp otherDevice = new LoginHttp(any);
        otherDevice.addObserver((o, arg) -> answers.add((Bundle) arg));
        otherDevice.login(tel, "secret123");
        TestServer.await(() -> answers.size() == 1);

        MainActivity home = home();
        // The home screen's next call with the old token logs out, clearing the user, the push
        // alias and the address history.
        TestServer.await(() -> SpUtils.getUserInfo(home) == null);
        assertEquals("", JPushInterface.getAlias());
        assertEquals(0, DbUtil.readHistoryAddress(home).size());
        assertEquals("您的账号已在其他设备上登录，如非本人操作，请及时修改密码", ShadowToast.getTextOfLatestToast());
        assertEquals(PersonCenterAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestServer.logInNewUser(home);
        // A push carrying the device's own token keeps the user logged in.
        push(SpUtils.getAuthorization(home));
        assertNotNull(SpUtils.getUserInfo(home));
        // The notice broadcast by another app logs no one out.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.rulai.broadcast.push.notice.login"));
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        assertNotNull(SpUtils.getUserInfo(home));
        // A push with any other token logs out and opens the person centre.
        push("token-of-another-login");
        assertNull(SpUtils.getUserInfo(home));
        assertEquals(PersonCenterAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesMenuThenTwoBacksWithinTwoSecondsExit() throws Exception {
        MainActivity home = home();
        // The SlidingMenu wraps the layout as the first child of the content view.
        SlidingMenu menu = (SlidingMenu) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        home.findViewById(R.id.iv_more).performClick();
        assertTrue(menu.isMenuShowing());
        // The first back only closes the open menu.
        back(home);
        assertFalse(menu.isMenuShowing());
        // The next back warns and stays; a second within two seconds finishes the screen.
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    /** The home screen as the splash opens it to a user who allowed its permissions, once the located city shows. */
    private static MainActivity home() throws Exception {
        MainActivity home = TestServer.openHome();
        TestServer.await(() -> text(home, R.id.to_city_act).equals("成都市"));
        return home;
    }

    /** Picks 天府广场 to 春熙路 as AddressChooseAct answers, and waits for the estimate. */
    private static void addresses(MainActivity home) throws Exception {
        // The chooser's answer is given straight to the home screen, so no address screen runs.
        home.findViewById(R.id.post_address_activity).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("address", "天府广场").putExtra("latitude", 30.66304).putExtra("longitude", 104.072325));
        home.findViewById(R.id.accept_address_activity).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("address", "春熙路").putExtra("latitude", 30.65972).putExtra("longitude", 104.08642));
        // The price panel appears once both addresses are priced, at 12.0 for this pair.
        TestServer.await(() -> home.findViewById(R.id.order_price_detail).getVisibility() == View.VISIBLE);
        assertEquals("12.0", text(home, R.id.tv_price));
    }

    /** Offers the update at that url as MainActivity does, and starts its download. */
    private static SweetAlertDialog download(Activity activity, String url) {
        // Integer.MAX_VALUE as the server version is always newer, so the update dialog is
        // offered.
        new UpdateManager(activity, url, "", Integer.MAX_VALUE).updateForServiceDate(Integer.MAX_VALUE, "");
        SweetAlertDialog update = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        update.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return update;
    }

    private static CityListAct openCities(MainActivity home) {
        home.findViewById(R.id.to_city_act).performClick();
        // Peeking leaves the start queued, so back() can take it as the request intent.
        return Robolectric.buildActivity(CityListAct.class, shadowOf(home).peekNextStartedActivity()).setup().get();
    }

    private static void back(Activity child, Activity parent) {
        // The child's result goes to the parent with the intent the parent started it with.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivity(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Whether the loader's last point turns while the clock moves on by one round (2.7 s). */
    private static boolean turning(View loader) {
        View point = loader.findViewById(R.id.point5);
        float start = point.getRotation();
        boolean turned = false;
        // 28 steps of 100 ms run 2.8 s, more than one 2.7 s round, so a turning point must have
        // moved.
        for (int i = 0; i < 28; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            turned |= point.getRotation() != start;
        }
        return turned;
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Sets the wall clock (through the default time zone) to hour:minute now. */
    private static void clockAt(int hour, int minute) {
        long day = 24 * 3600000L;
        // Offset from UTC that makes local time read hour:minute; at 10:00 UTC for 22:55 it is
        // (82500000 - 36000000 + 86400000) % 86400000 = 46500000.
        long offset = ((hour * 60L + minute) * 60000L - System.currentTimeMillis() % day + day) % day;
        // Offsets over half a day are taken the other way: 46500000 becomes -39900000, and 10:00
        // minus 11 h 05 min reads 22:55.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "clock"));
    }

    private static Dialog openPicker(MainActivity home) {
        home.findViewById(R.id.choose_time).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog picker) {
        // Every text view reading "确定" is clicked, so the button is found whatever its type.
        for (TextView view : views(picker.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals("确定")) {
                view.performClick();
            }
        }
    }

    /** The JPush stand-in's custom message of a login with that token. */
    private static void push(String token) {
        // The message is sent as the JSON the push receiver reads, then the looper is idled so the
        // receiver runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"Command\":\"ACCOUNT_LOGIN\",\"Data\":{\"Token\":\"" + token + "\"}}"));
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Collects the root first, then its children depth-first, so index order follows layout order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
