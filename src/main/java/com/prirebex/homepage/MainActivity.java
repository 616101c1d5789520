/*
 * Runs the home screen for placing a delivery order. The user picks sender and receiver addresses,
 * a weight and a pickup time, the screen asks the server for a price estimate, and all of it is
 * passed on to the order-submission screen. A left sliding menu opens account, order, payment and
 * help screens, and the screen also shows a city-specific ad banner, QR code popups, an update
 * check and a forced logout. The network helpers (AccountHttp, OrderHttp, MessageHttpUtils) report
 * back through the Observer callback update(), which dispatches on the Bundle's "http_type" value.
 * setContentView in loadLayout must run before the findViewById calls in initViews and
 * initSlideMenu, and those must run before setAllClick and logic, which use the views and
 * accountHttp they create.
 */
package com.prirebex.homepage;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.prirebex.App;
import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.adapter.PriceListAdapter;
import com.prirebex.address.AddressChooseAct;
import com.prirebex.db.DbUtil;
import com.prirebex.homepage.model.AddressChooseModel;
import com.prirebex.http.AccountHttp;
import com.prirebex.http.MessageHttpUtils;
import com.prirebex.http.OrderHttp;
import com.prirebex.loginRegister.PersonCenterAct;
import com.prirebex.menu.activity.AboutUsActivity;
import com.prirebex.menu.activity.BalanceAct;
import com.prirebex.menu.activity.CouponListAct;
import com.prirebex.menu.activity.FeedBackAct;
import com.prirebex.menu.activity.MessageActivity;
import com.prirebex.menu.activity.NoticeActivity;
import com.prirebex.menu.activity.QRcodeAct;
import com.prirebex.menu.activity.ReceiptPriceAct;
import com.prirebex.menu.activity.RechargeAct;
import com.prirebex.menu.activity.TransactionDetailAct;
import com.prirebex.menu.activity.WebViewAct;
import com.prirebex.model.AdBean;
import com.prirebex.model.CheckTokenBean;
import com.prirebex.model.MessageBean;
import com.prirebex.model.OrderPriceBean;
import com.prirebex.model.UserBeanInfo;
import com.prirebex.model.UserLevelBean;
import com.prirebex.model.VersionBean;
import com.prirebex.order.OrderListAct;
import com.prirebex.order.SubmitOrderAct;
import com.prirebex.util.AppUtils;
import com.prirebex.util.GloabUtils;
import com.prirebex.util.LocationUtils;
import com.prirebex.util.LogUtils;
import com.prirebex.util.MemoryDataUtils;
import com.prirebex.util.SpUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.util.UpdateManager;
import com.prirebex.widget.DateTimePickerDialog;
import com.prirebex.widget.NestListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        SlidingMenu.OnOpenedListener, SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener, SlidingMenu.OnClosedListener, Observer, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the combined coarse and fine location request in loadLayout;
     * onRequestPermissionsResult starts the location service only when both come back granted.
     */
    public static final int REQUEST_PERMISSION_CODE = 99;
    public static final int REQUEST_WRITE_PERMISSION = 30;
    /**
     * Request code for the contacts permission; its grant branch in onRequestPermissionsResult
     * takes no further action here.
     */
    private static final int TAG_PERMISSION = 1023;
    /**
     * Result code for the city list; a RESULT_OK reply carries "cityName" and "cityCode" and
     * triggers a new price estimate.
     */
    private static final int TO_CITY_LIST_CODE = 888;
    /**
     * Result code for the login/person-center screen, used both from the menu header and when
     * submission or logout sends the user to log in.
     */
    private static final int TO_PERSEN_CENTER_CODE = 999;
    /**
     * sliding menu
     */
    private SlidingMenu menu;
    private View.OnClickListener menuListener;
    /**
     * Views inside the sliding menu, found in initSlideMenu rather than initViews because they
     * come from the menu layout.
     */
    private TextView toOrderListAct_1, toOrderListAct_3, toOrderListAct_4, txtUsername, txt_level, txtLogin, toCityAct;
    private RelativeLayout personCenter, toBalanceAct, toOrderListAct, toTransactionAct, to_feedback_act,to_Message_act,
            toReceiptAct, to_question_act, to_about_us, to_Recharge_act, to_coupon_act, versions;//常见问题，意见反馈
    private LinearLayout userInfoLayout;
    private ImageView iv_user_icon;
    private ImageView ivMore;
    private AccountHttp accountHttp;

    /**
     * popupWindow
     */
    private PopupWindow mPopupWindow;
    private PopupWindow zXingPopupWindow;
    private TextView popWeight, popDistance, totalPrice, totalPricePay;
    private NestListView priceListView;
    private PriceListAdapter priceListAdapter;
    private List<OrderPriceBean.ValueBean.PriceBean.FeeItemsBean> priceList;

    private RelativeLayout postToAddress, acceptToAddress;
    private ImageView addPost, addAccept;
    private TextView postAddress, postAddressDetail, acceptAddress, acceptAddressDetail;
    private AddressChooseModel postAddressModel, acceptAddressModel;

    /**
     * choose picker time
     */
    private ImageView btnReduce, btnPlus;
    private TextView txtWeight, txtPickerTimer, txtDistance, txtPrice, txtWritingPrice, txtTotalPrice;
    /**
     * Parcel weight in kilograms. It never goes below 5, the reduce button is disabled at that
     * floor, and every change triggers a new price request. The value goes into both the price
     * request and the submit bundle as a string.
     */
    private int currentWeight = 5; //当前重量
    /**
     * Also sent with the price request. toSubmitOrderAct formats it as "yyyy-MM-dd HH:mm:ss", or
     * sends an empty "takeTime" when it is null.
     */
    Date getBoxTime = null; //取件时间，null表示立即取件

    /**
     * confirm order
     */
    private Button btnSubmit;
    private LinearLayout chooseTime, orderPriceDetail;

    /**
     * Shown after a failed estimate; tapping it calls getOrderPrice again with the current inputs.
     */
    private RelativeLayout getPriceFailed;

    //收货地址
    private String receiverTel, receiverName, postName, postTel;

    /**
     * local image
     */
    private ConvenientBanner convenientBanner;

    /**
     * Kept as a field because the update prompt may be delayed by the storage permission request;
     * getVersionCodeResult reads it only after the permission is granted.
     */
    private VersionBean versionBean;//版本更新
    //二维码
    private Button to_code_act_btn1, to_code_act_btn2;
    private RelativeLayout to_code_act_rel;
    private ImageView sweepIV;//扫一扫
    /**
     * Registered in logic() and unregistered in onDestroy, so the two stay paired over the
     * activity's life.
     */
    private MessageReceiver mMessageReceiver;
    private RelativeLayout to_price_list;//价格表
    private MessageHttpUtils messageHttpUtils;
    /**
     * loadingView shows while an estimate is pending and viewOrderPrice holds the whole price
     * area; getOrderPrice and getOrderPriceResult switch these, orderPriceDetail and
     * getPriceFailed between empty, loading, success and failure states.
     */
    private RelativeLayout loadingView, viewOrderPrice;
    /**
     * Replaced on every price request. The previous instance is detached as an observer first, so
     * a late reply to an older request no longer reaches update() and cannot overwrite the
     * estimate for the current inputs.
     */
    private OrderHttp orderHttp;
    /**
     * Held so onDestroy can stop the once-a-second location polling started in initCurrentCity.
     */
    private Timer cityTimer;


    /**
     * Runs the version and token checks and registers the logout receiver; accountHttp must
     * already exist, so this depends on initViews having run.
     */
    @Override
    protected void logic() {
        getVersionCode();
        registerMessageReceiver();
    }

    /**
     * 注册账号在其他设备登录的广播
     */
    public void registerMessageReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same
        // in-process manager reach it. Two actions are listed, but MessageReceiver acts on only
        // the login one.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.rulai.broadcast.push.notice.login");
        filter.addAction("com.supersendcustomer.broadcast.none.authentication.access");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Every view routes to the single onClick switch on view id. Each field used here must already
     * be assigned by initViews or initSlideMenu, or the call throws NullPointerException.
     */
    @Override
    protected void setAllClick() {
        ivMore.setOnClickListener(this);

        menu.setOnOpenedListener(this);
        menu.setOnOpenListener(this);
        menu.setOnCloseListener(this);
        menu.setOnClosedListener(this);

        postToAddress.setOnClickListener(this);
        acceptToAddress.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnReduce.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        chooseTime.setOnClickListener(this);
        getPriceFailed.setOnClickListener(this);
        orderPriceDetail.setOnClickListener(this);
        toCityAct.setOnClickListener(this);

        personCenter.setOnClickListener(this);
        toOrderListAct.setOnClickListener(this);
        toTransactionAct.setOnClickListener(this);
        toBalanceAct.setOnClickListener(this);
        toReceiptAct.setOnClickListener(this);
        toOrderListAct_1.setOnClickListener(this);
        toOrderListAct_3.setOnClickListener(this);
        toOrderListAct_4.setOnClickListener(this);

        to_question_act.setOnClickListener(this);
        to_about_us.setOnClickListener(this);
        to_feedback_act.setOnClickListener(this);
        to_Recharge_act.setOnClickListener(this);
        to_Message_act.setOnClickListener(this);
        sweepIV.setOnClickListener(this);
        to_code_act_btn1.setOnClickListener(this);
        to_code_act_btn2.setOnClickListener(this);
        to_code_act_rel.setOnClickListener(this);
        to_price_list.setOnClickListener(this);
        to_coupon_act.setOnClickListener(this);
        versions.setOnClickListener(this);
    }

    /**
     * Creates accountHttp first because initSlideMenu calls accountHttp.getVipLevel() for a
     * logged-in user. The helper's replies arrive in update() because the activity observes it.
     */
    @Override
    protected void initViews() {
        accountHttp = new AccountHttp(this);
        accountHttp.addObserver(this);
        ivMore = findViewById(R.id.iv_more);
        postToAddress = findViewById(R.id.post_address_activity);
        acceptToAddress = findViewById(R.id.accept_address_activity);
        postAddress = findViewById(R.id.post_address);
        postAddressDetail = findViewById(R.id.post_address_detail);
        acceptAddress = findViewById(R.id.accept_address);
        acceptAddressDetail = findViewById(R.id.accept_address_detail);
        addPost = findViewById(R.id.add_post);
        addAccept = findViewById(R.id.add_accept);
        btnSubmit = findViewById(R.id.btn_submit_order);
        chooseTime = findViewById(R.id.choose_time);
        btnReduce = findViewById(R.id.btn_reduce);
        btnPlus = findViewById(R.id.btn_plus);
        txtWeight = findViewById(R.id.text_weight);
        txtPickerTimer = findViewById(R.id.txt_picker_time);
        txtDistance = findViewById(R.id.tv_distance);
        txtPrice = findViewById(R.id.tv_price);
        txtWritingPrice = findViewById(R.id.price);
        txtTotalPrice = findViewById(R.id.tv_totalPrice);
        // Sets the strike-through used when a discounted price is shown under the original total.
        // Passing both flags replaces the paint's previous flag set with exactly these two.
        txtTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewOrderPrice = findViewById(R.id.view_order_price);
        orderPriceDetail = findViewById(R.id.order_price_detail);
        loadingView = findViewById(R.id.loading_view);
        getPriceFailed = findViewById(R.id.get_price_failed);
        toCityAct = findViewById(R.id.to_city_act);

        // The menu must be built before setAllClick runs, because it supplies personCenter, the
        // order entries and the other menu views.
        initSlideMenu();
        initAdView();
        initPopupWindow();
        initZxingPopupWindow();
        initCurrentCity();
        // Asks for banner ads with a fixed city code right away. initCurrentCity asks again with
        // the located city's code once a usable location arrives.
        accountHttp.getHomepageAd(75);
    }

    /**
     * 获取当前定位城市
     */
    private void initCurrentCity() {
        toCityAct.setText("定位中...");
        // Polls every 1000 ms starting immediately, because the location service may not have a
        // fix yet. The task cancels its own timer after the first acceptable result.
        final Timer timer = cityTimer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread. A location is used only when its type is
                // GPS, network or server error and its city code is non-empty and digits only, so
                // the later Integer.valueOf cannot throw. For example, a code of "131" is
                // accepted, while an empty code waits for the next tick.
                final BDLocation location = LocationUtils.getInstance().getCurrentLocation();
                if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation ||
                        location.getLocType() == BDLocation.TypeNetWorkLocation ||
                        location.getLocType() == BDLocation.TypeServerError) && !TextUtils.isEmpty(location.getCityCode())
                        && TextUtils.isDigitsOnly(location.getCityCode())) {
                    // View updates must happen on the main thread, so the city label, saved city,
                    // city code and ad request are posted there instead of run on the timer
                    // thread.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toCityAct.setText(location.getCity());
                            SpUtils.setCity(MainActivity.this, location.getCity());
                            // The stored city code is what getOrderPrice and the price-list link
                            // fall back to, so the city chosen here drives later estimates.
                            LocationUtils.getInstance().setCityCode(Integer.valueOf(location.getCityCode()));
                            LogUtils.e("---当前城市Code--->" + location.getCityCode());
                            accountHttp.getHomepageAd(Integer.valueOf(location.getCityCode())); //获取当前城市图片
                        }
                    });
                    // Cancelling from inside the task stops later ticks; the Runnable already
                    // posted still runs.
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * The layout is set first so later findViewById calls work. On Android M and above, location
     * starts here only if both location permissions are already granted; otherwise it starts from
     * onRequestPermissionsResult after the user grants both.
     */
    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int fine_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED || fine_permission != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_CODE);
            else
                LocationUtils.getInstance().initLocationService(this);
        } else {
            LocationUtils.getInstance().initLocationService(this);
        }

        // shouldShowRequestPermissionRationale is false both before the first request and after a
        // permanent denial, so contacts are requested in those cases and skipped while a rationale
        // would be due.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, TAG_PERMISSION);
        }
    }

    /**
     * Location results are checked by array position, so index 0 and 1 match the coarse-then-fine
     * order of the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Requiring both grants means a coarse-only grant leaves the location service
                // unstarted, and the city label keeps its placeholder text.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    LocationUtils.getInstance().initLocationService(this);
                }
                break;
            case TAG_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
        // Forwarded for every request code, so EasyPermissions can run onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted method for the storage request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Builds the left menu and then looks up its views through the activity. Those lookups find
     * the menu layout only because attachToActivity and setMenu have already placed it in the
     * window. For a saved user it fills the header and starts the VIP level and message requests,
     * whose replies arrive in update().
     */
    public void initSlideMenu() {
        menu = new SlidingMenu(this);
        // 菜单在左侧
        menu.setMode(SlidingMenu.LEFT);
        // 只有屏幕边缘可以滑出菜单
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset); // 设置出去时所留的余宽度
        menu.setFadeDegree(0.35f); // 设置渐变的程度
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.layout_menu);
        //点击
        personCenter = findViewById(R.id.person_detail);
        //全部订单背景
        LinearLayout menuOrderBackGround = findViewById(R.id.menu_order_background);
        // The alpha runs from 0 to 255, so 70 draws the order panel background at about 27%
        // opacity.
        menuOrderBackGround.getBackground().setAlpha(70);//深色 70

        toOrderListAct = findViewById(R.id.all_order_list);
        toTransactionAct = findViewById(R.id.to_transaction_act);
        toBalanceAct = findViewById(R.id.to_balance_act);
        txtUsername = findViewById(R.id.txt_username);
        txt_level = findViewById(R.id.txt_level);
        userInfoLayout = findViewById(R.id.txt_user_info);
        toReceiptAct = findViewById(R.id.to_receipt_act);
        to_question_act = findViewById(R.id.to_question_act);
        to_about_us = findViewById(R.id.to_about_us);
        to_feedback_act = findViewById(R.id.to_feedback_act);
        to_Recharge_act = findViewById(R.id.to_Recharge_act);
        to_Message_act = findViewById(R.id.to_Message_act);
        versions = findViewById(R.id.versions);

        toOrderListAct_1 = findViewById(R.id.order_list_1);
        toOrderListAct_3 = findViewById(R.id.order_list_3);
        toOrderListAct_4 = findViewById(R.id.order_list_4);
        txtLogin = findViewById(R.id.txt_login);
        iv_user_icon = findViewById(R.id.iv_user_icon);

        to_code_act_btn1 = findViewById(R.id.to_code_act_btn1);
        to_code_act_btn2 = findViewById(R.id.to_code_act_btn2);
        to_code_act_rel = findViewById(R.id.to_code_act_rel);
        to_price_list = findViewById(R.id.to_price_list);
        to_coupon_act = findViewById(R.id.to_coupon_act);
        sweepIV = findViewById(R.id.sweepIV);

        // Draws a white-on-transparent QR code into the menu's scan icon; tapping that icon shows
        // the larger black-on-white copy built in initZxingPopupWindow.
        createQRImage("www.baidu.com", sweepIV, Color.WHITE, Color.TRANSPARENT);

        //修改个人头像
        UserBeanInfo userInfo = SpUtils.getUserInfo(this);
        // Login state is judged only by whether saved user info exists. The same test gates most
        // menu entries in onClick.
        if (userInfo != null) {
            //获取用户等级vip
            accountHttp.getVipLevel();
            txtLogin.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            txtUsername.setText(userInfo.getTel());
            txt_level.setText(userInfo.getLevel());
            //加载图片
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageAware imageAware = new ImageViewAware(iv_user_icon, false);
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), imageAware, App.getInstance().getOptions());
            }
            // A message helper is created only for logged-in users. Its "message/list" reply opens
            // the notice screen in update() when it holds at least one message.
            messageHttpUtils = new MessageHttpUtils(this);
            messageHttpUtils.addObserver(this);
            messageHttpUtils.getMessage(1,1,999);
        } else {
            txtLogin.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the banner with no pages; real pages are set in update() when the ad response
     * arrives. The box is sized to the full screen width with a 5:3 ratio, so on a 1080 px wide
     * screen the height is 1080 * 3 / 5 = 648 px.
     */
    private void initAdView() {
        convenientBanner = findViewById(R.id.galleryAd);
        rltAd = findViewById(R.id.rltAd);
        lltDotAd = findViewById(R.id.lltDotAd);

        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new LocalImageHolderView();
            }
        }, null);

        // The cast requires rltAd's parent in the layout to be a LinearLayout; any other parent
        // type would throw ClassCastException here.
        LinearLayout.LayoutParams paramsAd = (LinearLayout.LayoutParams) rltAd.getLayoutParams();
        paramsAd.width = AppUtils.getScreenWidth(this);
        paramsAd.height = AppUtils.getScreenWidth(this) * 3 / 5;
        rltAd.setLayoutParams(paramsAd);
        // Pages advance every 4000 ms.
        convenientBanner.startTurning(4000);
    }

    /**
     * Entries that need an account check for saved user info first and show a login toast instead
     * of opening the screen. Address, person center, city and order-detail entries are open to
     * everyone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_Recharge_act: //快递用户中心充值
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                } else {
                    Intent intentRecharge = new Intent(this, RechargeAct.class);
                    startActivity(intentRecharge);
                }
                break;
            case R.id.post_address_activity:
                Intent intentPost = new Intent(this, AddressChooseAct.class);
                intentPost.putExtra(Constant.ADDRESS_TYPE, Constant.ADDRESS_TYPE_POST);
                // The chosen address comes back through onActivityResult with this code and fills
                // postAddressModel.
                startActivityForResult(intentPost, Constant.ADDRESS_TYPE_POST_CODE);
                break;
            case R.id.person_detail://点击个人中心进入登录注册页面
                startActivityForResult(new Intent(this, PersonCenterAct.class), TO_PERSEN_CENTER_CODE);
                break;
            case R.id.btn_submit_order:
                toSubmitOrderAct();
                break;
            case R.id.accept_address_activity:
                Intent intentAccept = new Intent(this, AddressChooseAct.class);
                intentAccept.putExtra(Constant.ADDRESS_TYPE, Constant.ADDRESS_TYPE_ACCEPT);
                startActivityForResult(intentAccept, Constant.ADDRESS_TYPE_ACCEPT_CODE);
                break;
            // Steps the weight down by 1 kg and clamps it at 5. From 6, one press gives 5,
            // disables the button and shows the "below 5 kg" label. From 8, it gives 7 with the
            // plain kilogram label. Both paths re-request the price.
            case R.id.btn_reduce:
                currentWeight -- ;
                if (currentWeight <= 5) {
                    currentWeight = 5;
                    getOrderPrice();
                    btnReduce.setEnabled(false);
                    txtWeight.setText(currentWeight + "公斤以下");
                } else {
                    getOrderPrice();
                    txtWeight.setText(currentWeight + "公斤");
                }
                break;
            case R.id.btn_plus:
                // Going above the floor re-enables the reduce button disabled at 5 kg.
                currentWeight ++;
                if (currentWeight > 5) {
                    btnReduce.setEnabled(true);
                }
                getOrderPrice();
                txtWeight.setText(currentWeight + "公斤");
                break;
            case R.id.choose_time:
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this);
                dateTimePickerDialog.setOnSelectListener(new DateTimePickerDialog.OnOkOrCancelSelectListener() {
                    @Override
                    public void onSelect(Calendar time, int type, String displayValue) {
                        if (type == DateTimePickerDialog.OK) {
                            if (displayValue.contains("立即取件")) {
                                txtPickerTimer.setText("立即取件");
                                getBoxTime = null;
                            } else {
                                String t = DateFormat.format("MM月dd日 HH:", time).toString() + "00";
                                getBoxTime = time.getTime();
                                txtPickerTimer.setText(t);
                            }
                        }
                        getOrderPrice();
                    }
                });
                dateTimePickerDialog.show();
                break;
            case R.id.order_price_detail:
                // Shows the fee breakdown filled by setPopupWindowData over the whole screen; it
                // is reachable only when the detail row is visible after a successful estimate.
                mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
                break;
            case R.id.get_price_failed:
                getOrderPrice();
                break;
            case R.id.to_coupon_act:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent couponList = new Intent(this, CouponListAct.class);
                startActivity(couponList);
                break;
            case R.id.all_order_list:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                startActivity(new Intent(this, OrderListAct.class));
                break;
            case R.id.order_list_1:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent orderList1 = new Intent(this, OrderListAct.class);
                // Opens the order list with a "page" extra; the three order shortcuts differ only
                // in this value (2, 4 or 5).
                orderList1.putExtra("page", 2);
                startActivity(orderList1);
                break;
            case R.id.order_list_3:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent orderList3 = new Intent(this, OrderListAct.class);
                orderList3.putExtra("page", 4);
                startActivity(orderList3);
                break;
            case R.id.order_list_4:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent orderList4 = new Intent(this, OrderListAct.class);
                orderList4.putExtra("page", 5);
                startActivity(orderList4);
                break;
            case R.id.to_code_act_btn1://二维码扫描界面跳转
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent mCode1 = new Intent(this, QRcodeAct.class);
                startActivity(mCode1);
                break;
            case R.id.to_code_act_btn2://二维码扫描界面跳转
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent mCode2 = new Intent(this, QRcodeAct.class);
                startActivity(mCode2);
                break;
            case R.id.to_balance_act:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                startActivity(new Intent(this, BalanceAct.class));
                break;

            case R.id.to_receipt_act:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                startActivity(new Intent(this, ReceiptPriceAct.class));
                break;

            case R.id.to_question_act: //常见问题
                Intent intentQuestion = new Intent(this, WebViewAct.class);
                intentQuestion.putExtra("web_url", "http://page.courier.example/Driver/Question");
                intentQuestion.putExtra("web_title", "常见问题");
                startActivity(intentQuestion);
                break;
            case R.id.to_feedback_act:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent intentFeedBack = new Intent(this, FeedBackAct.class);
                startActivity(intentFeedBack);
                break;
            case R.id.to_Message_act: //消息
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent messageIntent = new Intent(this, MessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.to_price_list:
                Intent priceList = new Intent(this, WebViewAct.class);
                BDLocation location = LocationUtils.getInstance().getCurrentLocation();
                // Uses the city code from the live location when one exists, and otherwise the
                // code stored in LocationUtils, for example one chosen in the city list.
                priceList.putExtra("web_url", "http://page.courier.example/driver/pricelist?cityid=" + (location != null ? location.getCityCode() : LocationUtils.getInstance().getCityCode()));
                priceList.putExtra("web_title", "价格表");
                startActivity(priceList);
                break;
            case R.id.to_code_act_rel://二维码扫描界面跳转
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                Intent mCode3 = new Intent(this, QRcodeAct.class);
                startActivity(mCode3);
                break;
            case R.id.versions://检查更新
                // Shows a fixed "already latest version" toast without querying the server; the
                // real update check runs in logic().
                ToastUtils.showShortToast(this, "当前版本已是最新版本");
                break;
            case R.id.to_transaction_act:
                if (SpUtils.getUserInfo(this) == null) {
                    ToastUtils.showShortToast(this, "请登录");
                    return;
                }
                startActivity(new Intent(this, TransactionDetailAct.class));
                break;
            case R.id.to_about_us:
                Intent intentAbout = new Intent(this, AboutUsActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.sweepIV:
                zXingPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_more:
                menu.showMenu();
                break;
            case R.id.to_city_act:
                startActivityForResult(new Intent(this, CityListAct.class), TO_CITY_LIST_CODE);
                break;

        }
    }

    /**
     * Checks run in order: logged in, sender chosen, receiver chosen, estimate shown.
     * orderPriceDetail is visible only after a successful estimate and is hidden while a new one
     * loads, so submission is refused until the price matches the current inputs.
     */
    private void toSubmitOrderAct() {
        if (SpUtils.getUserInfo(this) == null) {
            ToastUtils.showShortToast(this, "请登录");
            startActivityForResult(new Intent(this, PersonCenterAct.class), TO_PERSEN_CENTER_CODE);
            return;
        }
        if (postAddressModel == null) {
            ToastUtils.showShortToast(this, "请选择寄件地址");
            return;
        }
        if (acceptAddressModel == null) {
            ToastUtils.showShortToast(this, "请选择收件地址");
            return;
        }
        if (orderPriceDetail.getVisibility() == View.GONE) {
            ToastUtils.showShortToast(this, "请重新获取预估价格");
            return;
        }
        Intent intent = new Intent(this, SubmitOrderAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("accept", acceptAddressModel);
        bundle.putSerializable("post", postAddressModel);
        bundle.putString("weight", String.valueOf(currentWeight));
        // "time" carries the display text, such as the hour label, while "takeTime" carries the
        // machine-formatted pickup moment.
        bundle.putString("time", txtPickerTimer.getText().toString());
        if (getBoxTime != null) {
            bundle.putString("takeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(getBoxTime));
        } else {
            bundle.putString("takeTime", "");
        }
        // Distance and price are read back from the displayed text, so they are exactly what the
        // last successful estimate showed.
        bundle.putString("distance", txtDistance.getText().toString());
        bundle.putString("price", txtPrice.getText().toString());
        //寄件收件人  电话
        bundle.putString("postName",postName);
        bundle.putString("receiverName",receiverName);
        bundle.putString("postTel",postTel);
        bundle.putString("receiverTel",receiverTel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The four sliding-menu state callbacks are required by the listener interfaces but take no
     * action.
     */
    @Override
    public void onOpened() {

    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {
    }

    @Override
    public void onClosed() {
    }


    /**
     * Each address result creates its model once and then overwrites its fields on later picks.
     * Missing coordinates default to 0. Every branch ends with getOrderPrice, which only sends a
     * request once both addresses exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.ADDRESS_TYPE_POST_CODE && resultCode == RESULT_OK) {
            if (postAddressModel == null) {
                postAddressModel = new AddressChooseModel();
            }
            postAddressModel.setAddress(data.getStringExtra("address"));
            postAddressModel.setDetailAddress(data.getStringExtra("detail_address"));
            postAddressModel.setLatitude(data.getDoubleExtra("latitude", 0));
            postAddressModel.setLongitude(data.getDoubleExtra("longitude", 0));
            postAddressModel.setBuilding(data.getStringExtra("building"));
            //电话
            postTel = data.getStringExtra("phone");
            //姓名
            postName = data.getStringExtra("username");
            postAddress.setText(postAddressModel.getAddress());
            addPost.setVisibility(View.GONE);
            // The building line under the address is shown only when one was returned, so an empty
            // building hides the second line rather than leaving a blank row.
            if (!TextUtils.isEmpty(postAddressModel.getBuilding())) {
                postAddressDetail.setVisibility(View.VISIBLE);
                postAddressDetail.setText(postAddressModel.getBuilding());
            } else {
                postAddressDetail.setVisibility(View.GONE);
            }
            getOrderPrice();
        } else if (requestCode == Constant.ADDRESS_TYPE_ACCEPT_CODE && resultCode == RESULT_OK) {
            if (acceptAddressModel == null) {
                acceptAddressModel = new AddressChooseModel();
            }
            acceptAddressModel.setAddress(data.getStringExtra("address"));
            acceptAddressModel.setDetailAddress(data.getStringExtra("detail_address"));
            acceptAddressModel.setLatitude(data.getDoubleExtra("latitude", 0));
            acceptAddressModel.setLongitude(data.getDoubleExtra("longitude", 0));
            acceptAddressModel.setBuilding(data.getStringExtra("building"));
          //电话
            receiverTel = data.getStringExtra("phone");
            //姓名
            receiverName = data.getStringExtra("username");
            acceptAddress.setText(acceptAddressModel.getAddress());
            addAccept.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(acceptAddressModel.getBuilding())) {
                acceptAddressDetail.setVisibility(View.VISIBLE);
                acceptAddressDetail.setText(acceptAddressModel.getBuilding());
            } else {
                acceptAddressDetail.setVisibility(View.GONE);
            }
            getOrderPrice();

        }
        // Refreshes the menu header after returning from the person center, covering both a login
        // and a logout, and re-requests the price.
        if (requestCode == TO_PERSEN_CENTER_CODE && resultCode == RESULT_OK) {
            UserBeanInfo userInfo = SpUtils.getUserInfo(this);
            if (userInfo != null) {
                txtLogin.setVisibility(View.GONE);
                userInfoLayout.setVisibility(View.VISIBLE);
                txtUsername.setText(userInfo.getTel());
                txt_level.setText(userInfo.getLevel());
                if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                    ImageAware imageAware = new ImageViewAware(iv_user_icon, false);
                    // Null options make Universal Image Loader use its configured defaults, unlike
                    // initSlideMenu, which passes the app's shared options.
                    DisplayImageOptions options = null;
                    ImageLoader.getInstance().displayImage(userInfo.getAvatar(), imageAware, options);
                }
            } else {
                txtLogin.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.GONE);
                // Resetting the avatar drawable clears a previous user's picture after logout.
                iv_user_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_default_menu));
            }
            getOrderPrice();
        }
        if (requestCode == TO_CITY_LIST_CODE && resultCode == RESULT_OK) {
            String cityName = data.getStringExtra("cityName");
            // The code defaults to 0 if the extra is missing. It is stored in LocationUtils and
            // used by the next price request.
            int citycode = data.getIntExtra("cityCode", 0);
            toCityAct.setText(cityName);
            SpUtils.setCity(this, cityName);
            LocationUtils.getInstance().setCityCode(citycode);
            getOrderPrice();
        }
    }

    /**
     * 获取订单预估价格
     */

    private void getOrderPrice() {
        // Without both addresses, every price view is hidden, so no stale estimate stays visible
        // after state changes.
        if (postAddressModel == null || acceptAddressModel == null) {
            orderPriceDetail.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            viewOrderPrice.setVisibility(View.GONE);
            getPriceFailed.setVisibility(View.GONE);
        } else {
            // Enters the loading state and hides the detail row. This also makes toSubmitOrderAct
            // refuse submission until the reply arrives.
            orderPriceDetail.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            getPriceFailed.setVisibility(View.GONE);
            viewOrderPrice.setVisibility(View.VISIBLE);
            // The request takes the destination as arrays; here each array holds the single
            // receiver coordinate.
            String[] latEnd = {String.valueOf(acceptAddressModel.getLatitude())};
            String[] lngEnd = {String.valueOf(acceptAddressModel.getLongitude())};
            if (orderHttp != null) {
                orderHttp.deleteObserver(this);
            }
            orderHttp = new OrderHttp(this);
            orderHttp.addObserver(this);
            // Weight and pickup time are read at call time, so every weight, time, address or city
            // change needs its own call to keep the estimate current.
            orderHttp.getOrderPrice(LocationUtils.getInstance().getCityCode(), postAddressModel.getLatitude(), postAddressModel.getLongitude(), latEnd, lngEnd, currentWeight, getBoxTime);
        }
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long firstTime = 0;

    /**
     * 双击退出 程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press counts; a repeat count of 0 ignores auto-repeat while
        // the key is held. An open menu closes first instead of counting toward exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (menu.isMenuShowing()) {
                menu.showContent();
                return true;
            } else {
                long secondTime = System.currentTimeMillis();
                // With a toast at 10000 ms, a second press at 11500 ms is within 2000 ms and
                // finishes the activity. A press at 12500 ms shows the toast again and restarts
                // the window.
                if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出
                    ToastUtils.showBottomStaticShortToast(this, "再按一次退出程序");
                    firstTime = secondTime;                                                  //更新firstTime
                    return true;
                } else {                                                                    //两次按键小于2秒时，退出应用
                    // After finish() the event still goes to super.onKeyDown below.
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the full-screen price breakdown popup. priceList is the same list instance given to
     * the adapter, so setPopupWindowData refills it in place and calls notifyDataSetChanged
     * instead of replacing it. A tap anywhere on the content dismisses the popup.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_price_detail, null);
        totalPrice = contentView.findViewById(R.id.total_price);
        totalPricePay = contentView.findViewById(R.id.price_total_pay);
        popWeight = contentView.findViewById(R.id.pop_weight);
        popDistance = contentView.findViewById(R.id.pop_distance);
        priceListView = contentView.findViewById(R.id.price_list_view);
        priceList = new ArrayList<>();
        priceListAdapter = new PriceListAdapter(priceList);
        priceListView.setAdapter(priceListAdapter);

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 生成二维码图片
     */
    private void initZxingPopupWindow() {
        // The QR bitmap is drawn once here; later taps on the scan icon only show the existing
        // popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_zxing, null);
        ImageView img_zxing = contentView.findViewById(R.id.pop_img_zxing);
        createQRImage("www.baidu.com", img_zxing, Color.BLACK, Color.WHITE);

        zXingPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        zXingPopupWindow.setAnimationStyle(R.style.AnimBottom);
        zXingPopupWindow.setFocusable(true);
        zXingPopupWindow.setTouchable(true);
        zXingPopupWindow.setOutsideTouchable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zXingPopupWindow.isShowing()) {
                    zXingPopupWindow.dismiss();
                }
            }
        });
    }


    @Override
    public void update(Observable observable, Object data) {
        // The cast assumes each observed helper passes a Bundle. Each handled reply keeps its
        // parsed body under "response", and a missing or empty "http_type" is ignored.
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("get_order_price")) {
            OrderPriceBean orderPriceBean = (OrderPriceBean) bundle.getSerializable("response");
            // A null response, for example after a network failure, is passed through and handled
            // as a failure in getOrderPriceResult.
            getOrderPriceResult(orderPriceBean);
        } else if (type.equals(AccountHttp.HOMEPAGE_AD)) {
            //首页广告
            AdBean adBean = (AdBean) bundle.getSerializable("response");
            // Pages are replaced only for a successful, non-empty ad list; otherwise the banner
            // keeps whatever pages it had, which at start is none.
            if (adBean != null && adBean.getCode() == 0 && adBean.getValue().getImageList() != null &&
                    adBean.getValue().getImageList().size() > 0) {
                convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, adBean.getValue().getImageList())
                        .setPageIndicator(new int[]{R.drawable.shape_point_white, R.drawable.shape_point})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            }
        } else if (type.equals("version_code")) {
            // The update flow starts only for version type 1 and a server version code above the
            // installed one. With installed 12 and server 13 it proceeds; with server 12 nothing
            // happens.
            versionBean = (VersionBean) bundle.getSerializable("response");
            if (versionBean != null && versionBean.getCode() == 0 && versionBean.getValue().getVersionsType() == 1
                    && versionBean.getValue().getVersionsCode() > GloabUtils.getVerCode(this)) {
                checkWritePermission();
            }
        } else if (type.equals("check_token")) {
            //token失效，提示用户重新登录
            CheckTokenBean baseBean = (CheckTokenBean) bundle.getSerializable("response");
            // Only an explicit invalid-token answer logs out; a missing response from a failed
            // request keeps the session.
            if (baseBean != null && !baseBean.isValue()) {
                logout();
            }
        }else if (type.equals("user_level")) {  //vip等级
            UserLevelBean userLevelBean = (UserLevelBean) bundle.getSerializable("response");
            if (userLevelBean != null) {
                if (userLevelBean.getCode() == 0) {
                    // The rank replaces the level text read from saved user info and is saved for
                    // later use.
                    txt_level.setText(userLevelBean.getValue().getUserRank());
                    SpUtils.setUserLevel(this,userLevelBean.getValue().getUserRank());
                } else {
                    if (!TextUtils.isEmpty(userLevelBean.getMsg())) {
                        ToastUtils.showShortToast(this,userLevelBean.getMsg());
                    }
                }
            } else {
                ToastUtils.showShortToast(this,"请检查您的网络");
            }
        }else if (type.equals("message/list")){   //消息通知
            MessageBean messageBean = (MessageBean) bundle.getSerializable("response");
            if (messageBean != null) {
                if (messageBean.getCode() == 0) {
                    // Opens the notice screen only when the list has at least one message, passing
                    // the whole response bean.
                    if(messageBean.getValue().size() > 0){
                        Intent intent = new Intent(this,NoticeActivity.class);
                        intent.putExtra("value",messageBean);
                        startActivity(intent);
                    }
                } else {
                    if (!TextUtils.isEmpty(messageBean.getMsg())) {
                        ToastUtils.showBottomStaticShortToast(this,messageBean.getMsg());
                    }
                }
            } else {
                ToastUtils.showShortToast(this,"请检查您的网络");
            }
        }
    }

    /**
     * Runs the update flow at once if storage writes are allowed; otherwise it asks. Because of
     * the annotation, EasyPermissions calls this again after a grant, reached through the
     * forwarding in onRequestPermissionsResult.
     */
    @AfterPermissionGranted(REQUEST_WRITE_PERMISSION)
    private void checkWritePermission() {
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Have permission, do the thing!
        if (EasyPermissions.hasPermissions(this, write)) {
            getVersionCodeResult();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要写入SD卡的权限", REQUEST_WRITE_PERMISSION, write);
        }
    }

    /**
     * Reads versionBean stored by update() and repeats the code and type checks before building
     * the update dialog.
     */
    private void getVersionCodeResult() {

        //判断软件是否要更新
        if (versionBean.getCode() == 0) {
            if (versionBean.getValue().getVersionsType() == 1) {
                String url = versionBean.getValue().getUrl();
                String msg = versionBean.getValue().getDescription();
                String versionName = versionBean.getValue().getVersionsName();
                int versionCode = versionBean.getValue().getVersionsCode();
                UpdateManager manager = new UpdateManager(this, url, msg, versionCode);
                manager.updateForServiceDate(versionCode, versionName);
                // If the listener reports that the user declined the update, the activity
                // finishes.
                manager.setOnNotUpdataListener(new UpdateManager.OnNotUpdataListener() {
                    @Override
                    public void onNotUpdata() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denying storage for the update flow closes the screen; other denied codes are ignored.
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            finish();
        }
    }

    /**
     * Sets one of three states: success shows distance, price and the detail row; a server error
     * shows the retry view with the server message; a null response shows the retry view with a
     * network-failure toast.
     */
    private void getOrderPriceResult(OrderPriceBean orderPriceBean) {
        if (orderPriceBean != null) {
            if (orderPriceBean.getCode() == 0) {
                loadingView.setVisibility(View.GONE);
                getPriceFailed.setVisibility(View.GONE);
                orderPriceDetail.setVisibility(View.VISIBLE);
                // "#####.0" leaves the integer part empty for values below 1, so 0.46 formats as
                // ".5" and the code prepends "0" to give "0.5". 3.14 gives "3.1" and 12 gives
                // "12.0".
                DecimalFormat df = new DecimalFormat("#####.0");
                if (orderPriceBean.getValue().getTotalDistance() < 1) {
                    txtDistance.setText("0" + df.format(orderPriceBean.getValue().getTotalDistance()));
                } else {
                    txtDistance.setText(df.format(orderPriceBean.getValue().getTotalDistance()));
                }
                // When pay price equals the total, only the total is shown with the "total" label.
                // With a total of 20 and a pay price of 18, 18 is shown as the discounted price
                // and 20 appears struck through.
                if (orderPriceBean.getValue().getPayPrice() == orderPriceBean.getValue().getTotalPrice()) {
                    txtWritingPrice.setText("总价（元）");
                    txtPrice.setText(orderPriceBean.getValue().getTotalPrice() + "");
                    txtTotalPrice.setVisibility(View.GONE);
                } else {
                    txtWritingPrice.setText("折后（元）");
                    txtPrice.setText(orderPriceBean.getValue().getPayPrice() + "");
                    txtTotalPrice.setVisibility(View.VISIBLE);
                    txtTotalPrice.setText(orderPriceBean.getValue().getTotalPrice() + "");
                }
                // The popup breakdown is refreshed only on success, so after a failure it still
                // holds the last good estimate, though the row that opens it is hidden.
                setPopupWindowData(orderPriceBean);
            } else {
                loadingView.setVisibility(View.GONE);
                orderPriceDetail.setVisibility(View.GONE);
                getPriceFailed.setVisibility(View.VISIBLE);
                ToastUtils.showShortToast(this, orderPriceBean.getMsg());
            }
        } else {
            loadingView.setVisibility(View.GONE);
            orderPriceDetail.setVisibility(View.GONE);
            getPriceFailed.setVisibility(View.VISIBLE);
            ToastUtils.showShortToast(this, "网络连接失败");
        }
    }

    /**
     * The version request always goes out; the token check is sent only when a saved authorization
     * exists, so logged-out users never get a check_token reply.
     */
    private void getVersionCode() {
        LogUtils.e("----版本号---" + GloabUtils.getVerCode(this) + "---------" + GloabUtils.getVerName(this));
        //检查软件是否有更新
        accountHttp.getVersionsCode(GloabUtils.getVerCode(this));
        if (!TextUtils.isEmpty(SpUtils.getAuthorization(this))) {
            accountHttp.checkToken();
        }
    }

    /**
     * Handles both an invalid token and the login-elsewhere broadcast. It sets the push alias to
     * an empty string and only logs the callback result, clears the saved user and address
     * history, starts a new MainActivity, and then opens the login screen for a result.
     */
    private void logout() {
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                LogUtils.e("极光别名--i:" + responseCode + "\ns:" + alias);
            }
        });
        SpUtils.clearUser(this);
        DbUtil.clearHistoryAddress(this);
        ToastUtils.showShortToast(this, "您的账号已在其他设备上登录，如非本人操作，请及时修改密码");
        startActivity(new Intent(this, MainActivity.class));
        startActivityForResult(new Intent(this, PersonCenterAct.class), TO_PERSEN_CENTER_CODE);
    }

    /**
     * Uses the same distance formatting as getOrderPriceResult, with a kilometre unit added, and
     * shows the weight in effect when the estimate was set.
     */
    private void setPopupWindowData(OrderPriceBean orderPriceBean) {
        popWeight.setText(currentWeight + "公斤");
        DecimalFormat df = new DecimalFormat("#####.0");
        if (orderPriceBean.getValue().getTotalDistance() < 1) {
            popDistance.setText("0" + df.format(orderPriceBean.getValue().getTotalDistance()) + "公里");
        } else {
            popDistance.setText(df.format(orderPriceBean.getValue().getTotalDistance()) + "公里");
        }
        // The fee list is copied into the adapter's own list rather than handed over, which keeps
        // the adapter's reference valid.
        List<OrderPriceBean.ValueBean.PriceBean.FeeItemsBean> feeItems = orderPriceBean.getValue().getPrice().getFeeItems();
        priceList.clear();
        priceList.addAll(feeItems);
        priceListAdapter.notifyDataSetChanged();
        totalPrice.setText(orderPriceBean.getValue().getTotalPrice() + "元");
        totalPricePay.setText(orderPriceBean.getValue().getPayPrice() + "元");
    }

    /**
     * Draws a QR code for the given text into img in the two given colors. A null or empty input
     * returns without touching the image, and a WriterException is logged, leaving the image as it
     * was.
     */
    public void createQRImage(String url, ImageView img, int colorQr, int colorBg) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // UTF-8 is set explicitly so that non-ASCII text is encoded consistently.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);
            // The size comes from QR_WIDTH and QR_HEIGHT (300 by 300). Field initializers run
            // during construction, so these are set before any init method calls this despite
            // being declared at the end of the class. Pixels are stored row by row at y * width +
            // x, so x = 2 and y = 1 go to index 302.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = colorQr;
                    } else {
                        pixels[y * QR_WIDTH + x] = colorBg;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals the width because each row of the array is exactly one bitmap row.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * A banner page. Each data string holds an image address and an optional click link separated
     * by "$". For "A$B" the image is A and the link is B; for a plain "A" the link is empty and
     * taps do nothing.
     */
    public class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the 5:3 box sized in initAdView without keeping
            // its own aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // 数据格式：图片地址$点击跳转地址
            final String image = data.split("\\$")[0];
            final String linkUrl;

            if (data.split("\\$").length > 1) {
                linkUrl = data.split("\\$")[1];
            } else {
                linkUrl = "";
            }
            try {
                // The click listener is set again on every UpdateUI, so it always opens the link
                // of the data currently bound to this view.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (linkUrl != null && !linkUrl.equals("")) {
                            Uri uri = Uri.parse(linkUrl);
                            // setData replaces the placeholder Uri with the page's link. If no app
                            // can handle it, the failure is caught and a "wrong path" toast is
                            // shown.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http:"));
                            intent.setData(uri);
                            try {
                                MainActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtils.showShortToast(MainActivity.this, "路径错误");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                ToastUtils.showShortToast(MainActivity.this, "路径错误");
            }
            // Glide shows the default ad drawable while loading and also when the load fails.
            Glide.with(MainActivity.this).load(image).error(R.drawable.bg_ad_default).placeholder(R.drawable.bg_ad_default).into(imageView);
        }
    }

    /**
     * Stops everything started for this screen: the logout receiver, location updates and the city
     * polling timer, so nothing keeps calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemoryDataUtils.clearMemoryData(this);
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        LocationUtils.getInstance().stopLocation();
        cityTimer.cancel();
    }

    /**
     * Only the login-elsewhere action leads to logout(); the second registered action reaches
     * onReceive but takes no action here.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.rulai.broadcast.push.notice.login")) {
                //您的账号在其他设备登录
                logout();
            }
        }
    }

    /**
     * 二维码尺寸
     */
    int QR_WIDTH = 300, QR_HEIGHT = 300;

    //轮播图
    private LinearLayout lltDotAd;

    /**
     * Container whose size is set in initAdView; its parent must be a LinearLayout for that cast
     * to succeed.
     */
    private RelativeLayout rltAd;
}
