/*
 * Drives address choosing end to end under Robolectric, starting each test from the home screen
 * that TestServer.openHome returns. The screens list acts as the back stack: open pushes the
 * screen the last click started, and back pops finishing screens and hands each result to the
 * screen below. A screen must therefore finish (ensure, a tapped history row, a logout) before
 * back is called. Location, search, geocoding and pricing answer asynchronously, so each step
 * waits through TestServer.await. assertPriced then reads the distance the home screen shows once
 * both addresses are set.
 */
package com.prirebex.address;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.prirebex.R;
import com.prirebex.TestServer;
import com.prirebex.address.model.AddressModel;
import com.prirebex.homepage.MainActivity;
import com.prirebex.loginRegister.PersonCenterAct;
import com.prirebex.order.SubmitOrderAct;
import com.prirebex.util.LocationUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing addresses from the home screen's address rows (and the route map from SubmitOrderAct), through
 * the real screens, the Baidu stand-ins and the server stand-in. The device stands at 天府广场, 成都.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressChooseTest {

    @Rule
    public final TestRule settle = TestServer.settle();

    /** The open screens, the home screen first; each was started by the one before it. */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Index 0 must stay the home screen, since home(), open() and back() all rely on it.
        screens.add(TestServer.openHome());
    }

    @Test
    public void currentLocationIsComplementedAndReturnedHome() throws Exception {
        // Tapping the current-location entry sends the located place straight to the complement
        // page, filling address and building alike.
        AddressComplementAct complement = current(R.id.post_address_activity);
        assertEquals("天府广场", text(complement, R.id.tv_address));
        assertEquals("天府广场", text(complement, R.id.tv_building));
        // An empty detail confirms the place unchanged; back() then carries the result down to the
        // home screen.
        ensure("");
        assertEquals("天府广场", text(home(), R.id.post_address));
        assertEquals("天府广场", text(home(), R.id.post_address_detail));
        // Using the current location for the receiver as well puts both ends at the same point, so
        // the estimate must read a distance of 0.0.
        current(R.id.accept_address_activity);
        ensure("");
        assertPriced("0.0");
    }

    @Test
    public void keywordSearchListsTheLocatedCitysPlaces() throws Exception {
        AddressComplementAct complement = search(R.id.post_address_activity, "广场");
        // 天安门广场, 人民广场 and 中关村广场 are in other cities.
        ListView list = (ListView) screens.get(1).findViewById(R.id.addressListView);
        // screens.get(1) is the chooser still under the complement page, so its result list can be
        // read after the tap.
        assertEquals(1, list.getCount());
        assertEquals("青羊区人民南路一段86号", text(complement, R.id.tv_address));
        assertEquals("天府广场", text(complement, R.id.tv_building));
        ensure("");
        search(R.id.accept_address_activity, "宽窄");
        ensure("");
        assertEquals("青羊区长顺上街127号", text(home(), R.id.accept_address));
        assertEquals("宽窄巷子", text(home(), R.id.accept_address_detail));
        assertPriced("1.3");
    }

    @Test
    public void searchBeforeAnyFixFailsWithoutCrashing() throws Exception {
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null); // no fix yet
        // choose() is not used here because it waits for the location label to change; the keyword
        // is typed as soon as the chooser opens.
        home().findViewById(R.id.post_address_activity).performClick();
        ((EditText) open(AddressChooseAct.class).findViewById(R.id.et_search)).setText("广场");
        assertEquals("搜索失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapPickGeocodesTheCentreAndAgainAfterADrag() throws Exception {
        AddressMapAct map = map(R.id.accept_address_activity);
        ListView list = (ListView) map.findViewById(R.id.list_view);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.baidu_map_view)).getMap();
        // The map opens centred on the device's position at zoom 17, and the first listed place is
        // that centre's reverse-geocoded address.
        assertEquals(30.663040, baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(17, baiduMap.getMapStatus().zoom, 0);
        assertEquals("成都市青羊区人民南路一段86号", ((AddressModel) list.getItemAtPosition(0)).getName());
        // The user drags the map to 春熙路.
        map.findViewById(R.id.baidu_map_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Together with the touch before it, this camera move acts as the drag, so the list is
        // rebuilt with 春熙路 at position 0.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.659720, 104.086420), 17));
        TestServer.await(() -> "成都市锦江区春熙路北段".equals(((AddressModel) list.getItemAtPosition(0)).getName()));
        // The third entry's name is kept before the tap so the complement page and home row can be
        // compared with it.
        String place = ((AddressModel) list.getItemAtPosition(2)).getName();
        list.performItemClick(null, 2, 2);
        // The map moves to the tapped place without listing its surroundings anew.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The tapped entry is still at position 2 and checked, showing the list was not reloaded
        // when the map moved to it.
        assertTrue(((AddressModel) list.getItemAtPosition(2)).isChecked());
        map.findViewById(R.id.ensure).performClick();
        AddressComplementAct complement = open(AddressComplementAct.class);
        assertEquals(place, text(complement, R.id.tv_building));
        ensure("");
        assertEquals(place, text(home(), R.id.accept_address_detail));
        // The sender is set to the current location so that a price, here 1.8, appears.
        current(R.id.post_address_activity);
        ensure("");
        assertPriced("1.8");
    }

    @Test
    public void historyHoldsTheLastOrdersAddressesUntilLogout() throws Exception {
        SubmitOrderAct order = order();
        ((EditText) order.findViewById(R.id.post_name)).setText("张三");
        ((EditText) order.findViewById(R.id.post_tel)).setText("13900000000");
        ((EditText) order.findViewById(R.id.tv_name1)).setText("李四");
        ((EditText) order.findViewById(R.id.tv_number1)).setText("13900000001");
        ((EditText) order.findViewById(R.id.goods_name_one)).setText("文件");
        // Submitting finishes the order form and starts the payment screen; that start is consumed
        // and the form dropped so the next open() and back() see only the home screen.
        order.findViewById(R.id.btn_submit_order).performClick();
        TestServer.await(order::isFinishing);
        shadowOf(order).getNextStartedActivity(); // the payment screen, not followed here
        screens.remove(order);

        ListView history = (ListView) choose(R.id.post_address_activity).findViewById(R.id.history_address);
        // Both addresses of the order are stored, newest first: the receiver 李四, then the sender
        // 张三.
        assertEquals(2, history.getCount());
        assertEquals("李四", text(history, 0, R.id.text_history_name));
        assertEquals("张三", text(history, 1, R.id.text_history_name));
        // Tapping the sender entry finishes the chooser with that address, so back() can return it
        // without a complement page.
        history.performItemClick(null, 1, 1);
        back();
        assertEquals("青羊区人民南路一段86号", text(home(), R.id.post_address));
        // The receiver is still 宽窄巷子 from the order, hence 1.3.
        assertPriced("1.3");
        home().findViewById(R.id.btn_submit_order).performClick();
        order = open(SubmitOrderAct.class);
        // A history pick carries the contact too, so the new order form is filled with the
        // sender's name and phone.
        assertEquals("张三", text(order, R.id.post_name));
        assertEquals("13900000000", text(order, R.id.post_tel));
        // The order form is dropped without finishing it, since back() asserts only the home
        // screen remains.
        screens.remove(1);

        home().findViewById(R.id.person_detail).performClick();
        // Logging out must finish the person centre, or back() fails its stack-size check.
        open(PersonCenterAct.class).findViewById(R.id.btn_logout).performClick();
        back();
        assertEquals(0, ((ListView) choose(R.id.post_address_activity).findViewById(R.id.history_address)).getCount());
    }

    @Test
    public void complementJoinsTheDetailAndTitlesTheChosenAddress() throws Exception {
        AddressComplementAct complement = search(R.id.post_address_activity, "广场");
        // The title depends on which home row opened the chooser.
        assertEquals("补充寄件地址", text(complement, R.id.title));
        ensure("");
        complement = search(R.id.accept_address_activity, "宽窄");
        assertEquals("补充收件地址", text(complement, R.id.title));
        assertEquals("您的收件地址是：", text(complement, R.id.tv_address_title));
        // The detail is joined to the building with a hyphen on the home row, giving "宽窄巷子-3单元".
        ensure("3单元");
        assertEquals("宽窄巷子-3单元", text(home(), R.id.accept_address_detail));
        assertPriced("1.3");

        // Confirming the map untouched takes the place listed for the centre, the device's own
        // address.
        map(R.id.accept_address_activity).findViewById(R.id.ensure).performClick();
        complement = open(AddressComplementAct.class);
        assertEquals("补充收件地址", text(complement, R.id.title));
        // The chooser is kept now because back() inside ensure removes it from the list.
        AddressChooseAct chooser = (AddressChooseAct) screens.get(1);
        ensure("2楼");
        // The chooser returns the detail alone; only the home row joins it to the address.
        assertEquals("2楼", shadowOf(chooser).getResultIntent().getStringExtra("detail_address"));
        assertEquals("成都市青羊区人民南路一段86号-2楼", text(home(), R.id.accept_address_detail));
        // The receiver now sits at the sender's point, so the distance drops to 0.0.
        assertPriced("0.0");
    }

    @Test
    public void routeMapMarksTheSenderAndTheReceiver() throws Exception {
        order().findViewById(R.id.map).performClick();
        AddressDetailAct detail = open(AddressDetailAct.class);
        BaiduMap baiduMap = ((MapView) detail.findViewById(R.id.baidu_map_view)).getMap();
        // Exactly two markers: the sender first, then the receiver, told apart by latitude; the
        // camera centres on the sender.
        assertEquals(2, baiduMap.getOverlays().size());
        assertEquals(30.663040, ((MarkerOptions) baiduMap.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(30.669610, ((MarkerOptions) baiduMap.getOverlays().get(1)).getPosition().latitude, 1e-9);
        assertEquals(30.663040, baiduMap.getMapStatus().target.latitude, 1e-9);
        // Waiting for the loading dialog to close lets the route request finish inside the test.
        TestServer.await(() -> !detail.dialogLoading.isShowing());
    }

    private MainActivity home() {
        return (MainActivity) screens.get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(ListView list, int position, int id) {
        // A row view is built from the adapter directly, so the check does not depend on rows
        // having been laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Starts the screen started last, from the intent it was started with. */
    private <T extends Activity> T open(Class<T> screen) {
        // The intent is read through the home screen's shadow even when a higher screen started
        // it; the class check catches a start of the wrong screen.
        Intent intent = shadowOf(home()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent gives the screen the same extras and request it would
        // get on a device.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        screens.add(activity);
        return activity;
    }

    /** Hands each finished screen's result to the screen below it, as Android does. */
    private void back() {
        // Walks down from the top and stops at the first screen still open; for [home, chooser,
        // complement] with both finishing, the complement's result goes to the chooser, then the
        // chooser's to home.
        for (int i = screens.size() - 1; i > 0 && screens.get(i).isFinishing(); i--) {
            Activity child = screens.remove(i);
            shadowOf(screens.get(i - 1)).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                    shadowOf(child).getResultIntent());
        }
        // Every screen above home must have finished by now.
        assertEquals(1, screens.size());
    }

    /** Opens AddressChooseAct from a home screen row once the position is known. */
    private AddressChooseAct choose(int row) throws Exception {
        home().findViewById(row).performClick();
        AddressChooseAct chooser = open(AddressChooseAct.class);
        // The chooser is used only once its location label no longer reads "定位中...", so
        // current-location taps and searches have a position.
        TestServer.await(() -> !text(chooser, R.id.tv_current_location).equals("定位中..."));
        return chooser;
    }

    private AddressComplementAct current(int row) throws Exception {
        choose(row).findViewById(R.id.la_current_location).performClick();
        return open(AddressComplementAct.class);
    }

    /** Types the keyword and taps the first place found. */
    private AddressComplementAct search(int row, String keyword) throws Exception {
        AddressChooseAct chooser = choose(row);
        ListView list = (ListView) chooser.findViewById(R.id.addressListView);
        ((EditText) chooser.findViewById(R.id.et_search)).setText(keyword);
        // The search answers asynchronously; tapping before any result arrives would tap nothing.
        TestServer.await(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        return open(AddressComplementAct.class);
    }

    /** Opens the map once it lists the places at the centre. */
    private AddressMapAct map(int row) throws Exception {
        choose(row).findViewById(R.id.to_map_act).performClick();
        AddressMapAct map = open(AddressMapAct.class);
        // The list fills only after the centre is geocoded, so callers can read position 0 at
        // once.
        TestServer.await(() -> ((ListView) map.findViewById(R.id.list_view)).getCount() > 0);
        return map;
    }

    /** Types the detail on the complement page, confirms, and hands the result back home. */
    private void ensure(String detail) {
        // The complement page is always the top screen when this is called.
        Activity complement = screens.get(screens.size() - 1);
        ((EditText) complement.findViewById(R.id.tv_detail_address)).setText(detail);
        complement.findViewById(R.id.btn_ensure).performClick();
        back();
    }

    private void assertPriced(String distance) throws Exception {
        // The price panel turns visible once the server has priced the two addresses; only then is
        // the distance up to date.
        TestServer.await(() -> home().findViewById(R.id.order_price_detail).getVisibility() == View.VISIBLE);
        assertEquals(distance, text(home(), R.id.tv_distance));
    }

    /** A new user logs in, chooses 天府广场 and 宽窄巷子 and goes on to the order form once priced. */
    private SubmitOrderAct order() throws Exception {
        // Logging in first is needed because the order form opens only for a logged-in user.
        TestServer.logInNewUser(home());
        search(R.id.post_address_activity, "广场");
        ensure("");
        search(R.id.accept_address_activity, "宽窄");
        ensure("");
        assertPriced("1.3");
        home().findViewById(R.id.btn_submit_order).performClick();
        SubmitOrderAct order = open(SubmitOrderAct.class);
        // The order form fetches its own price; waiting for it keeps that request within the test.
        TestServer.await(() -> order.findViewById(R.id.order_price).getVisibility() == View.VISIBLE);
        return order;
    }
}
