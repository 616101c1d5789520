/*
 * Shows one delivery order's details and lets the user pay, cancel, review, complain, share, open
 * a map or call the sender, driver or a receiver. The order id comes from the launching intent.
 * The detail is requested again from several places: a timer every ten seconds on the UI thread, a
 * pull-down refresh, a successful payment result, and a "receiver_updatePayPrice" broadcast.
 * OrderHttp reports every finished request to update() as a Bundle keyed by "http_type", and
 * update() routes it. A detail response is stored in value and drawn by setOrderInfo and
 * setDriverInfo; these also request a static map image, which returns by the same route.
 * Cancelling is a chain: a cancel request, then status queries repeated until the first item reads
 * cancelled, then a fresh detail load. Only the first order item is ever read.
 */
package com.prirebex.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.prirebex.App;
import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.adapter.ReceiverDetailAdapter;
import com.prirebex.http.OrderHttp;
import com.prirebex.model.BaseBean;
import com.prirebex.model.CancelOrderBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderInfoBean;
import com.prirebex.model.OrderInfoDetailBean;
import com.prirebex.util.AppUtils;
import com.prirebex.util.SpUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.util.WeChatUtils;
import com.prirebex.widget.DialogChoice;
import com.prirebex.widget.DialogComment;
import com.prirebex.widget.DialogComplaint;
import com.prirebex.widget.DialogShare;
import com.prirebex.widget.LoadingRelativeLayout;
import com.prirebex.widget.NestListView;
import com.prirebex.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 订单详细页
 */
public class OrderDetailAct extends BaseActivity implements Observer, View.OnClickListener, DialogShare.DialogOnShareListener {


    /**
     * A pull-down on this view sends one detail request. update() ends the refreshing state on any
     * response of any type, including responses the pull did not start.
     */
    private PullToRefreshScrollView refresh_scrollView;

    //正常状态
    private LinearLayout content_view;
    /**
     * setOrderInfo rewrites this headline for each status its switch handles. A status with no
     * case leaves the previous text in place.
     */
    private TextView txt_order_status_describe;
    private TextView driver_name, driver_tel, order_id, post_name, post_tel, post_building,
            post_address, pay_method, order_time, accept_time, order_total_price, order_pay_price;
    /**
     * The five step labels and the five ring images below make up a progress row. setOrderInfo
     * marks at most one step as active, with purple text and the ring drawable, and shows the
     * other steps grey with ring_gray.
     */
    private TextView txt_password, txt_status_pay, txt_status_allot, txt_status_rob, txt_status_get, txt_status_complete;
    private TextView driver_distance, call_driver;
    private ImageView img_status_pay, img_status_allot, img_status_rob, img_status_get, img_status_complete, img_map;
    private ImageView back;
    private NestListView receiver_listview;
    /**
     * receiverAdapter owns and displays this list. On every detail response it is cleared and
     * refilled in place, so the adapter always holds the same list object.
     */
    private List<OrderInfoDetailBean.ValueBean.OrderItemsBean.ConsigneesBean> receiverList;
    private ReceiverDetailAdapter receiverAdapter;
    private RoundImageView iv_user_icon;
    /**
     * item_pay_cancel is the container for the pay and cancel buttons. setOrderInfo hides the
     * whole container for the sending, completed and cancelled statuses.
     */
    private LinearLayout item_driver, item_password, item_pay_cancel;

    //底部操作按钮
    private TextView btn_pay, btn_cancel, btn_comment, btn_complaint, btn_share;

    //loading view
    private LoadingRelativeLayout loading_view;
    //Dialog
    private DialogChoice dialogChoice;
    /**
     * Every dialog field starts null and is built on first use, either in onClick or in the
     * receiver phone callback, and is reused after that. Its button listener is attached only when
     * it is created, so the listener must read current state from fields rather than capture it.
     */
    private DialogShare dialogShare;
    private DialogComment dialogComment;
    /**
     * The call_driver and driver_tel taps share this dialog. Whichever tap comes first builds it,
     * and both build the same text and the same dial action. After that, either tap shows the same
     * instance.
     */
    private DialogChoice dialogTel;
    private DialogChoice dialogTelPost;
    private DialogComplaint dialogComplaint;
    private DialogChoice dialogReceiverTel;
    /**
     * Holds the receiver number tapped most recently. The reused dialogReceiverTel reads this
     * field when confirmed, so it dials the latest tap and not the number from the tap that first
     * built the dialog.
     */
    private String receiverTel;

    //订单状态
    private OrderHttp orderHttp;
    /**
     * Read from the "orderId" intent extra, defaulting to 0 when the key is absent. It keys every
     * detail, status and complaint request made from this screen.
     */
    private int orderID;
    /**
     * Read from the "orderItemId" extra. Only the complaint request uses it; cancel, pay and
     * review take the item id from value.getOrderItems().get(0) instead.
     */
    private int orderItemId;
    /**
     * Holds the latest successful detail payload and is assigned only in the "order_detail" branch
     * of update(). It stays null until the first response with code 0. The pay, cancel, review,
     * map and phone handlers dereference it, so they rely on a detail having loaded first.
     */
    private OrderInfoDetailBean.ValueBean value;

    /**
     * Registered in logic and unregistered in onDestroy, so the two calls stay paired over the
     * activity's life.
     */
    private UpdatePayPriceBroadcastReceiver receiver;

    //支付回调
    public static final int REQUEST_PAY = 2;

    /**
     * 信息定时获取
     */
    private Timer timer;

    /**
     * Registers this activity as the OrderHttp observer before getData starts the timer. The
     * timer's first run has zero delay, so the observer must already be attached to receive the
     * first detail response.
     */
    @Override
    protected void logic() {
        // The WeChat API object is created and registered with the id given to createWXAPI. Only
        // onClickShare uses it afterwards.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        orderHttp = new OrderHttp(this);
        orderHttp.addObserver(this);
        getData();
        receiver = new UpdatePayPriceBroadcastReceiver();
        registerReceiver(receiver, new IntentFilter("receiver_updatePayPrice"));
    }

    /**
     * Reads both ids from the intent extras and starts polling. getExtras() is dereferenced
     * directly, so the launching intent must carry an extras bundle.
     */
    private void getData() {
        Intent intent = getIntent();
        orderID = intent.getExtras().getInt("orderId", 0);
        orderItemId = intent.getExtras().getInt("orderItemId", 0);
        timer = new Timer();
        // The first run fires at once and later runs follow every 10 * 1000 = 10000 ms until the
        // timer is cancelled, either in onDestroy or when the order reaches ORDER_STATUS_COMPLETE.
        timer.schedule(new TimerTask() {
            public void run() {
                // A TimerTask runs on the Timer's own background thread. The orderInfo call is
                // therefore posted to the UI thread, where the other refresh paths also call it,
                // and where update() touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orderHttp.orderInfo(orderID);
                    }
                });
            }
        }, 0, 10 * 1000);
    }


    /**
     * Cancelling the timer stops further orderInfo calls once the activity is gone. Timer.cancel
     * may be called repeatedly, so a timer the completed status already cancelled can be cancelled
     * again here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Removes the receiver that logic registered, ending the broadcast-driven refreshes.
        unregisterReceiver(receiver);
    }

    /**
     * Wires every listener to the view fields that initViews assigns, so those fields must already
     * be bound when this runs. Pull-down sends one detail request; pull-up does nothing.
     */
    @Override
    protected void setAllClick() {
        // 下拉刷新
        refresh_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                orderHttp.orderInfo(orderID);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // The map image, the five action buttons, back, call_driver and both phone texts all route
        // to onClick, which switches on the view id.
        img_map.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_complaint.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        back.setOnClickListener(this);
        call_driver.setOnClickListener(this);
        post_tel.setOnClickListener(this);
        driver_tel.setOnClickListener(this);
    }

    /**
     * Dispatches taps by view id. Dialog cases build their dialog once and then only show it
     * again. Cases that act on the order read value, the last detail stored by update().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // 返回点击
                finish();
                break;
            // This activity is passed as the share listener, so the dialog reports the chosen
            // share type back through onClickShare.
            case R.id.btn_share:
                if (dialogShare == null) {
                    dialogShare = new DialogShare(this, this);
                }
                dialogShare.show();
                break;
            case R.id.btn_complaint:
                if (dialogComplaint == null) {
                    dialogComplaint = new DialogComplaint(this);
                    dialogComplaint.setBtnClickListener(new DialogComplaint.BtnClickListener() {
                        @Override
                        public void submitBtnClickListener(View view) {
                            // Blank complaint text only shows a toast and leaves the dialog open.
                            // Otherwise the complaint goes out with the order id and the intent's
                            // item id, and the dialog closes immediately. The server's answer
                            // arrives later in the "order_complaint" branch of update().
                            if (TextUtils.isEmpty(dialogComplaint.getEdText())) {
                                ToastUtils.showShortToast(OrderDetailAct.this, "请输入您的投诉内容~");
                            } else {
                                orderHttp.complaint(orderID, orderItemId, dialogComplaint.getEdText());
                                dialogComplaint.cancel();
                            }
                        }
                    });
                }
                dialogComplaint.show();
                break;
            case R.id.btn_pay:
                // 支付
                //value --> orderInfoBean
                OrderInfoDetailBean.ValueBean.OrderItemsBean orderItemsBean = value.getOrderItems().get(0);
                // Repacks the first order item into the OrderInfoBean form that OrderPayAct
                // receives. The item supplies the prices, start time and start address. Each
                // consignee becomes one ReceiverBean, and an OrderCodeBean carries the order id
                // and item id.
                OrderInfoBean orderInfoBean = new OrderInfoBean();
                orderInfoBean.setTotalPrice(orderItemsBean.getToalPrice());
                orderInfoBean.setPayPrice(orderItemsBean.getPayPrice());
                orderInfoBean.setTime(orderItemsBean.getPerStartTime());
                orderInfoBean.setPostAddress(orderItemsBean.getStartAddress());
                // The sender phone comes from the stored user info, not from the pickup phone
                // shown in post_tel.
                orderInfoBean.setPostTel(SpUtils.getUserInfo(this).getTel());
                List<OrderInfoBean.ReceiverBean> receiverBeanList = new ArrayList<>();
                // Builds one ReceiverBean per consignee in list order; an item with no consignees
                // produces an empty list.
                for (int i = 0; i < orderItemsBean.getConsignees().size(); i++) {
                    OrderInfoBean.ReceiverBean receiverBean = new OrderInfoBean.ReceiverBean();
                    receiverBean.setGoodsName(orderItemsBean.getConsignees().get(i).getPackageName());
                    receiverBean.setReceiverAddress(orderItemsBean.getConsignees().get(i).getAddress());
                    receiverBean.setReceiverName(orderItemsBean.getConsignees().get(i).getRealName());
                    receiverBean.setReceiverTel(orderItemsBean.getConsignees().get(i).getTel());
                    receiverBeanList.add(receiverBean);
                }
                orderInfoBean.setReceiverlist(receiverBeanList);
                OrderCodeBean orderCodeBean = new OrderCodeBean();
                OrderCodeBean.ValueBean valueBean = new OrderCodeBean.ValueBean();
                valueBean.setOrderID(value.getID());
                valueBean.setOrderItemID(orderItemsBean.getID());
                orderCodeBean.setValue(valueBean);
                orderInfoBean.setOrderCodeBean(orderCodeBean);
                Intent intentToPay = new Intent(this, OrderPayAct.class);
                Bundle bundleToPay = new Bundle();
                bundleToPay.putSerializable("orderInfo", orderInfoBean);
                intentToPay.putExtras(bundleToPay);
                intentToPay.putExtra("type", REQUEST_PAY);
                // Started for a result so that onActivityResult can act when the payment screen
                // returns RESULT_OK. The same code also travels as the "type" extra.
                startActivityForResult(intentToPay, REQUEST_PAY);
                break;
            case R.id.btn_cancel:
                // 取消订单
                if (dialogChoice == null) {
                    // The confirm button shows the loading dialog, sends cancelOrder for the order
                    // and its first item, and closes this dialog. The loading dialog stays up
                    // through the status polling in update(). It is dismissed only when the chain
                    // ends in cancelled, a nonzero code or a null response.
                    dialogChoice = new DialogChoice(this);
                    dialogChoice.setContent("温馨提示，取消订单会给今日快递员带来麻烦，请谨慎取消。");
                    dialogChoice.setBtnOnclickListener(new DialogChoice.BtnOnclickListener() {
                        @Override
                        public void MakeSureListener() {
                            dialogLoading.setLoadText("取消订单中...");
                            dialogLoading.show();
                            orderHttp.cancelOrder(value.getID(), value.getOrderItems().get(0).getID());
                            dialogChoice.cancel();
                        }

                        @Override
                        public void CancelListener() {
                            dialogChoice.cancel();
                        }
                    });
                }
                dialogChoice.show();
                break;
            case R.id.btn_comment:
                if (dialogComment == null) {
                    dialogComment = new DialogComment(this);
                    dialogComment.setBtnClickListener(new DialogComment.BtnClickListener() {
                        @Override
                        public void cancelBtnClickListener(View view) {
                            dialogComment.cancel();
                        }

                        @Override
                        public void submitBtnClickListener(View view) {
                            // All five ratings must be nonzero; a single zero only shows a toast.
                            // The ratings go to review after the two empty strings, in the order
                            // 2, 1, 3, 4, 5. The "review" branch of update() dismisses the loading
                            // dialog shown here, and on success it also closes this dialog.
                            if (dialogComment.getRatingBar1() != 0 &&
                                    dialogComment.getRatingBar2() != 0 &&
                                    dialogComment.getRatingBar3() != 0 &&
                                    dialogComment.getRatingBar4() != 0 &&
                                    dialogComment.getRatingBar5() != 0) {
                                orderHttp.review(value.getID(),
                                        value.getOrderItems().get(0).getID()
                                        , "", "",
                                        dialogComment.getRatingBar2(),
                                        dialogComment.getRatingBar1(),
                                        dialogComment.getRatingBar3(),
                                        dialogComment.getRatingBar4(),
                                        dialogComment.getRatingBar5());
                                dialogLoading.setLoadText("正在提交评价...");
                                dialogLoading.show();
                            } else {
                                ToastUtils.showShortToast(OrderDetailAct.this, "请完成评分哟 ~");
                            }

                        }
                    });
                }
                dialogComment.show();
                break;
            case R.id.post_tel:
                if (dialogTelPost == null) {
                    dialogTelPost = new DialogChoice(this);
                    dialogTelPost.setContent("是否拨打寄件人电话？");
                    dialogTelPost.setBtnOnclickListener(new DialogChoice.BtnOnclickListener() {
                        @Override
                        public void MakeSureListener() {
                            // ACTION_DIAL opens the dialer with the number filled in and places no
                            // call itself. The number is read from value when the user confirms,
                            // so it follows the latest detail and not the one present when the
                            // dialog was built.
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + value.getOrderItems().get(0).getPickupTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialogTelPost.cancel();
                        }

                        @Override
                        public void CancelListener() {
                            dialogTelPost.cancel();
                        }
                    });
                }
                dialogTelPost.show();
                break;
            // setOrderInfo shows this button only for the two pick-up statuses, the sending status
            // and the completed status. The tap shows the shared dialogTel without checking the
            // driver phone.
            case R.id.call_driver:
                // 呼叫快递员
                if (dialogTel == null) {
                    dialogTel = new DialogChoice(this);
                    dialogTel.setContent("是否拨打今日快递员电话？");
                    dialogTel.setBtnOnclickListener(new DialogChoice.BtnOnclickListener() {
                        @Override
                        public void MakeSureListener() {
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + value.getDriver().getTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialogTel.cancel();
                        }

                        @Override
                        public void CancelListener() {
                            dialogTel.cancel();
                        }
                    });
                }
                dialogTel.show();
                break;
            case R.id.img_map:
                // Passes the whole detail payload, serialized under the "value" key, to the map
                // screen.
                Intent mapIntent = new Intent(this, OrderDetailMapAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", value);
                mapIntent.putExtras(bundle);
                startActivity(mapIntent);
                break;
            case R.id.driver_tel:
                //骑手电话
                if (!TextUtils.isEmpty(value.getDriver().getTel())) {
                    if (dialogTel == null) {
                        dialogTel = new DialogChoice(this);
                        dialogTel.setContent("是否拨打今日快递员电话？");
                        dialogTel.setBtnOnclickListener(new DialogChoice.BtnOnclickListener() {
                            @Override
                            public void MakeSureListener() {
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + value.getDriver().getTel()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dialogTel.cancel();
                            }

                            @Override
                            public void CancelListener() {
                                dialogTel.cancel();
                            }
                        });
                    }
                    dialogTel.show();
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        // Binds every view and sets up the receiver list. The adapter is given receiverList, which
        // setOrderInfo later refills in place, and a callback that opens the receiver phone
        // dialog.
        receiver_listview = findViewById(R.id.receiver_listview);
        receiverList = new ArrayList<>();
        receiverAdapter = new ReceiverDetailAdapter(receiverList);
        receiverAdapter.setTelClickListener(new ReceiverDetailAdapter.TelClickListener() {
            @Override
            public void onTelClickListener(final String tel) {
                // Stored before the dialog is shown, because the dialog's listener is fixed at
                // creation and reads this field rather than the tel parameter.
                receiverTel = tel;
                if (dialogReceiverTel == null) {
                    dialogReceiverTel = new DialogChoice(OrderDetailAct.this);
                    dialogReceiverTel.setContent("是否拨打收件人电话？");
                    dialogReceiverTel.setBtnOnclickListener(new DialogChoice.BtnOnclickListener() {
                        @Override
                        public void MakeSureListener() {
                            //打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + receiverTel));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialogReceiverTel.cancel();
                        }

                        @Override
                        public void CancelListener() {
                            dialogReceiverTel.cancel();
                        }
                    });
                }
                dialogReceiverTel.show();
            }
        });
        receiver_listview.setAdapter(receiverAdapter);
        refresh_scrollView = findViewById(R.id.refresh_scrollView);
        txt_order_status_describe = findViewById(R.id.txt_order_status_describe);
        txt_status_pay = findViewById(R.id.txt_status_pay);
        txt_status_rob = findViewById(R.id.txt_status_rob);
        txt_status_get = findViewById(R.id.txt_status_get);
        txt_status_complete = findViewById(R.id.txt_status_complete);
        txt_status_allot = findViewById(R.id.txt_status_allot);
        txt_password = findViewById(R.id.txt_password);
        driver_name = findViewById(R.id.driver_name);
        driver_tel = findViewById(R.id.driver_tel);
        order_id = findViewById(R.id.order_id);
        post_name = findViewById(R.id.post_name);
        post_tel = findViewById(R.id.post_tel);
        post_building = findViewById(R.id.post_building);
        post_address = findViewById(R.id.post_address);
        pay_method = findViewById(R.id.pay_method);
        order_time = findViewById(R.id.order_time);
        accept_time = findViewById(R.id.accept_time);
        order_total_price = findViewById(R.id.order_total_price);
        order_pay_price = findViewById(R.id.order_pay_price);
        driver_distance = findViewById(R.id.driver_distance);
        call_driver = findViewById(R.id.call_driver);
        img_status_pay = findViewById(R.id.img_status_pay);
        img_status_rob = findViewById(R.id.img_status_rob);
        img_status_get = findViewById(R.id.img_status_get);
        img_status_complete = findViewById(R.id.img_status_complete);
        img_status_allot = findViewById(R.id.img_status_allot);
        img_map = findViewById(R.id.img_map);
        back = findViewById(R.id.back);
        iv_user_icon = findViewById(R.id.iv_user_icon);
        item_driver = findViewById(R.id.item_driver);
        item_password = findViewById(R.id.item_password);
        item_pay_cancel = findViewById(R.id.item_pay_cancel);
        loading_view = findViewById(R.id.loading_view);
        content_view = findViewById(R.id.content_view);
        btn_pay = findViewById(R.id.btn_pay);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_comment = findViewById(R.id.btn_comment);
        btn_complaint = findViewById(R.id.btn_complaint);
        btn_share = findViewById(R.id.btn_share);
        RelativeLayout item_map = findViewById(R.id.item_map);
        ViewGroup.LayoutParams layoutParams = item_map.getLayoutParams();
        // Sizes the map area as a 4:3 box across the screen width using integer arithmetic. For a
        // screen 1080 px wide: 1080 * 3 = 3240, then 3240 / 4 = 810 px high. Multiplying before
        // dividing keeps precision; the opposite order would truncate earlier.
        layoutParams.height = AppUtils.getScreenWidth(this) * 3 / 4;
    }

    @Override
    protected void loadLayout() {
        // Sets the content layout that every findViewById call in initViews searches; those
        // lookups return null without it.
        setContentView(R.layout.activity_order_detail2);
    }


    /**
     * Created in logic and read only by onClickShare.
     */
    private IWXAPI api;

    @Override
    public void update(Observable observable, Object data) {
        // Runs for every OrderHttp response. Any response, whatever its type, ends a pull-down
        // refresh that is in progress.
        if (refresh_scrollView.isRefreshing()) {
            refresh_scrollView.onRefreshComplete();
        }
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        // The http type selects the branch. A null, empty or unrecognised type skips all handling
        // apart from ending the refresh above.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("order_cancel")) {
                BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
                if (baseBean != null) {
                    // Code 0 only means the cancel request was accepted. The order is then polled
                    // with orderStatus until its first item reads cancelled. A null response is
                    // treated as a network failure.
                    if (baseBean.getCode() == 0) {
                        //取消订单成功
                        orderHttp.orderStatus(orderID);
                    } else {
                        //取消订单失败
                        if (dialogLoading.isShowing()) {
                            dialogLoading.cancel();
                        }
                        if (!TextUtils.isEmpty(baseBean.getMsg())) {
                            ToastUtils.showShortToast(this, baseBean.getMsg());
                        } else {
                            ToastUtils.showShortToast(this, "未知错误");
                        }
                    }
                } else {
                    //网络连接失败
                    if (dialogLoading.isShowing()) {
                        dialogLoading.cancel();
                    }
                    ToastUtils.showShortToast(this, "网络连接失败");
                }

            } else if (type.equals("order_status")) {
                CancelOrderBean cancelOrderBean = (CancelOrderBean) bundle.getSerializable("response");
                if (cancelOrderBean != null) {
                    if (cancelOrderBean.getCode() == 0) {
                        // Each status response whose first item is not yet ORDER_STATUS_CANCEL
                        // sends the next orderStatus query at once. When the item reads cancelled,
                        // the loading dialog is dismissed and the full detail is reloaded, so the
                        // page redraws in the cancelled state.
                        if (cancelOrderBean.getValue().getOrderItems().get(0).getStatus() != Constant.ORDER_STATUS_CANCEL) {
                            orderHttp.orderStatus(orderID);
                        } else {
                            //成功取消订单
                            if (dialogLoading.isShowing()) {
                                dialogLoading.cancel();
                            }
                            ToastUtils.showShortToast(this, "取消订单成功");
                            orderHttp.orderInfo(orderID);
                        }
                    } else {
                        //取消订单失败
                        if (dialogLoading.isShowing()) {
                            dialogLoading.cancel();
                        }
                        if (!TextUtils.isEmpty(cancelOrderBean.getMsg())) {
                            ToastUtils.showShortToast(this, cancelOrderBean.getMsg());
                        } else {
                            ToastUtils.showShortToast(this, "未知错误");
                        }
                    }
                } else {
                    // A null status response ends the chain the same way a null cancel response
                    // does: the loading dialog closes and a network failure toast is shown.
                    if (dialogLoading.isShowing()) {
                        dialogLoading.cancel();
                    }
                    ToastUtils.showShortToast(this, "网络连接失败");
                }
            } else if (type.equals("review")) {
                // The loading dialog is dismissed on every review response. Only code 0 closes the
                // comment dialog and reloads the detail, so after a failure the ratings remain for
                // another try.
                if (dialogLoading.isShowing()) {
                    dialogLoading.cancel();
                }
                BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        //评论成功
                        ToastUtils.showShortToast(this, "评论成功");
                        orderHttp.orderInfo(orderID);
                        dialogComment.cancel();
                    } else {
                        ToastUtils.showShortToast(this, "评论失败，请重新评论");
                    }
                } else {
                    ToastUtils.showShortToast(this, "评论失败，请重新评论");
                }
            } else if (type.equals("order_complaint")) {
                BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        // Code 0 shows a confirmation only; nothing is reloaded after a complaint.
                        ToastUtils.showShortToast(this, "您的投诉已提交");
                    } else {
                        // A failed complaint with no message from the server shows the failure text,
                        // as a null response does.
                        if (!TextUtils.isEmpty(baseBean.getMsg())) {
                            ToastUtils.showShortToast(this, baseBean.getMsg());
                        } else {
                            ToastUtils.showShortToast(this, "您的投诉失败，请重新投诉");
                        }
                    }
                } else {
                    ToastUtils.showShortToast(this, "您的投诉失败，请重新投诉");
                }
            } else if (type.equals("order_detail")) {
                OrderInfoDetailBean orderInfoDetailBean = (OrderInfoDetailBean) bundle.getSerializable("response");
                if (orderInfoDetailBean != null) {
                    if (orderInfoDetailBean.getCode() == 0) {
                        // On success the loading placeholder is swapped for the content, and value
                        // is replaced before setOrderInfo reads it.
                        loading_view.setVisibility(View.GONE);
                        content_view.setVisibility(View.VISIBLE);
                        value = orderInfoDetailBean.getValue();
                        setOrderInfo(value);
                    } else {
                        // Neither this branch nor the null branch below touches content_view or
                        // value, so a detail stored earlier stays in value for the click handlers.
                        loading_view.changType(LoadingRelativeLayout.TYPE_ERROR);
                    }
                } else {
                    loading_view.changType(LoadingRelativeLayout.TYPE_ERROR);
                }
            } else if (type.equals("baidumap")) {
                //百度静态地图
                byte[] responses = bundle.getByteArray("response");
                // The bytes are the static map image requested by setDriverInfo. decodeByteArray
                // returns null for bytes it cannot decode, and that result goes straight to
                // setImageBitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(responses, 0, responses.length);
                img_map.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for REQUEST_PAY. It reloads this detail and broadcasts
        // "refresh_list" to any screen that listens for it; other results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY:
                    orderHttp.orderInfo(orderID);
                    sendBroadcast(new Intent("refresh_list"));
                    break;
            }
        }
    }

    /**
     * 填充订单信息
     *
     * @param value
     */
    private void setOrderInfo(OrderInfoDetailBean.ValueBean value) {
        // Fills the page from the order and its first item and refills the receiver list. It then
        // calls setDriverInfo, which also requests the map, and finally applies the status switch.
        OrderInfoDetailBean.ValueBean.OrderItemsBean orderItemsBean = value.getOrderItems().get(0);
        txt_password.setText(value.getValidateCode());
        post_name.setText(orderItemsBean.getPickupUser());
        post_tel.setText(orderItemsBean.getPickupTel());
        post_address.setText(orderItemsBean.getStartAddress());
        // The building line is shown only when the item has a start building; an empty or null
        // value hides the view.
        if (!TextUtils.isEmpty(orderItemsBean.getStartBuilding())) {
            post_building.setText(orderItemsBean.getStartBuilding());
        } else {
            post_building.setVisibility(View.GONE);
        }

        order_time.setText(value.getStartTime());
        accept_time.setText(orderItemsBean.getPickupTime());
        pay_method.setText(orderItemsBean.getPayMethod());
        order_id.setText(value.getOrderNo());
        // Prices are shown as the getters return them, prefixed with ¥ and with no further
        // formatting.
        order_total_price.setText("¥" + orderItemsBean.getToalPrice());
        order_pay_price.setText("¥" + orderItemsBean.getPayPrice());
        // The list is cleared and refilled in place because the adapter holds this same list
        // object; notifyDataSetChanged then redraws the rows.
        receiverList.clear();
        receiverList.addAll(orderItemsBean.getConsignees());
        receiverAdapter.notifyDataSetChanged();
        setDriverInfo(value);

        // Each case sets the step colours and rings, the headline, and which actions are visible.
        // A status with no case leaves every one of these views as the previous response left it.
        switch (orderItemsBean.getStatus()) {
            // Dispatched state: the allot step is active and cancelling is still offered. There is
            // no pay button and no driver call yet.
            case Constant.ORDER_STATUS_WAIT_ROB:
                //已为你派单(已接单)
                txt_order_status_describe.setText("已为您派单");
                txt_status_pay.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_allot.setTextColor(getResources().getColor(R.color.color_9255F1));
                txt_status_rob.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_get.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_complete.setTextColor(getResources().getColor(R.color.color_666666));
                img_status_pay.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_allot.setImageDrawable(getResources().getDrawable(R.drawable.ring));
                img_status_rob.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_get.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_complete.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));

                item_pay_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.GONE);
                call_driver.setVisibility(View.GONE);

                break;
            // The driver is collecting: the rob step is active, cancelling is still offered, and
            // the driver can be called.
            case Constant.ORDER_STATUS_WAIT_GET:
                //今日快递员正在取件（已接单）
                txt_order_status_describe.setText("今日快递员正在取件");
                txt_status_pay.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_allot.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_rob.setTextColor(getResources().getColor(R.color.color_9255F1));
                txt_status_get.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_complete.setTextColor(getResources().getColor(R.color.color_666666));
                img_status_pay.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_allot.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_rob.setImageDrawable(getResources().getDrawable(R.drawable.ring));
                img_status_get.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_complete.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));

                item_pay_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.GONE);
                call_driver.setVisibility(View.VISIBLE);
                break;
            // The driver is delivering: the get step is active and the pay, cancel and comment
            // actions are all hidden, leaving only the driver call.
            case Constant.ORDER_STATUS_ON_SEND:
                //今日快递员正在送件
                txt_order_status_describe.setText("今日快递员正在送件");
                txt_status_pay.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_allot.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_rob.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_get.setTextColor(getResources().getColor(R.color.color_9255F1));
                txt_status_complete.setTextColor(getResources().getColor(R.color.color_666666));
                img_status_pay.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_allot.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_rob.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_get.setImageDrawable(getResources().getDrawable(R.drawable.ring));
                img_status_complete.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));

                item_pay_cancel.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_comment.setVisibility(View.GONE);
                call_driver.setVisibility(View.VISIBLE);

                break;
            // Unpaid: no step is active, both pay and cancel show, and the driver call stays
            // hidden.
            case Constant.ORDER_STATUS_WAIT_PAY:
                //订单未支付
                txt_order_status_describe.setText("订单未支付");
                txt_status_pay.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_allot.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_rob.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_get.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_complete.setTextColor(getResources().getColor(R.color.color_666666));
                img_status_pay.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_allot.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_rob.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_get.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_complete.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));

                item_pay_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.GONE);
                call_driver.setVisibility(View.GONE);

                break;
            // Draws exactly the same screen as ORDER_STATUS_WAIT_GET.
            case Constant.ORDER_STATUS_WAIT_GET_2:
                //今日快递员正在取件
                txt_order_status_describe.setText("今日快递员正在取件");
                txt_status_pay.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_allot.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_rob.setTextColor(getResources().getColor(R.color.color_9255F1));
                txt_status_get.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_complete.setTextColor(getResources().getColor(R.color.color_666666));
                img_status_pay.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_allot.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_rob.setImageDrawable(getResources().getDrawable(R.drawable.ring));
                img_status_get.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_complete.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));

                item_pay_cancel.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.GONE);
                call_driver.setVisibility(View.VISIBLE);

                break;
            case Constant.ORDER_STATUS_COMPLETE:
                //订单已完成
                txt_order_status_describe.setText("订单已完成");
                txt_status_pay.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_allot.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_rob.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_get.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_complete.setTextColor(getResources().getColor(R.color.color_9255F1));
                img_status_pay.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_allot.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_rob.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_get.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_complete.setImageDrawable(getResources().getDrawable(R.drawable.ring));
                // Cancelling the timer stops the periodic requests. Pull-down, a payment result
                // and the broadcast can still reload the detail.
                if (timer != null) {
                    timer.cancel();
                }
                // The comment button shows only while the item is not yet reviewed. After a
                // successful review, the reload in update() brings back isReviewed true, which
                // hides it.
                if (!orderItemsBean.isReviewed()) {
                    btn_comment.setVisibility(View.VISIBLE);
                } else {
                    btn_comment.setVisibility(View.GONE);
                }
                item_pay_cancel.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                call_driver.setVisibility(View.VISIBLE);

                break;
            // Every step is grey and every action is hidden. Unlike the completed case, this case
            // leaves the timer running.
            case Constant.ORDER_STATUS_CANCEL:
                //订单已取消
                txt_order_status_describe.setText("订单已取消");
                txt_status_pay.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_allot.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_rob.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_get.setTextColor(getResources().getColor(R.color.color_666666));
                txt_status_complete.setTextColor(getResources().getColor(R.color.color_666666));
                img_status_pay.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_allot.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_rob.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_get.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));
                img_status_complete.setImageDrawable(getResources().getDrawable(R.drawable.ring_gray));

                item_pay_cancel.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_comment.setVisibility(View.GONE);
                call_driver.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Fills in the driver's name, phone and avatar, then chooses by status which distance text to
     * show and which coordinates the map request uses. The map bytes return later through the
     * "baidumap" branch of update(). value.getDriver() is dereferenced directly, so a detail
     * response must carry a driver object.
     */
    private void setDriverInfo(OrderInfoDetailBean.ValueBean value) {
        OrderInfoDetailBean.ValueBean.DriverBean driver = value.getDriver();
        driver_name.setText(driver.getRealName());
        driver_tel.setText(driver.getTel());
        // The false flag tells the Universal Image Loader wrapper not to measure the view's actual
        // size when it decodes the avatar.
        ImageAware imageAware = new ImageViewAware(iv_user_icon, false);
        //显示头像图片
        DisplayImageOptions options = App.getInstance().getOptions();
        ImageLoader.getInstance().displayImage(driver.getAvatar(), imageAware, options);
        OrderInfoDetailBean.ValueBean.OrderItemsBean orderItemsBean = value.getOrderItems().get(0);

        // Pickup coordinates are used for assigned, unpaid and cancelled orders, and the
        // destination once the order is complete. While collecting or sending, the driver's own
        // position is used together with a distance text. Other statuses leave the distance text
        // and the map unchanged.
        switch (orderItemsBean.getStatus()) {
            case Constant.ORDER_STATUS_WAIT_ROB:
            case Constant.ORDER_STATUS_WAIT_PAY:
            case Constant.ORDER_STATUS_CANCEL:
                //显示取件位置
                driver_distance.setText("取件位置");
                orderHttp.getBaidumapHttp(orderItemsBean.getStartLatitude(), orderItemsBean.getStartLongitude());
                break;
            case Constant.ORDER_STATUS_WAIT_GET:
            case Constant.ORDER_STATUS_WAIT_GET_2:
                //快递员正在取件
                double dis = DistanceUtil.getDistance(
                        new LatLng(orderItemsBean.getStartLatitude(), orderItemsBean.getStartLongitude()),
                        new LatLng(driver.getLatitude(), driver.getLongtitude())) / 1000;
                // DistanceUtil.getDistance returns metres, so dividing by 1000 gives kilometres.
                // At 750 m, dis is 0.75; it takes this branch and "0" is placed before the
                // formatted value. At 2345 m, dis is 2.345 and it takes the other branch with no
                // prefix. The distance is recomputed for the text rather than taken from dis.
                if (dis < 1) {
                    String disString = "0" + AppUtils.convertFloatForTwo(
                            DistanceUtil.getDistance(
                                    new LatLng(orderItemsBean.getStartLatitude(), orderItemsBean.getStartLongitude()),
                                    new LatLng(driver.getLatitude(), driver.getLongtitude())) / 1000);
                    driver_distance.setText("距离取件" + disString + "公里");
                } else {
                    String disString = AppUtils.convertFloatForTwo(
                            DistanceUtil.getDistance(
                                    new LatLng(orderItemsBean.getStartLatitude(), orderItemsBean.getStartLongitude()),
                                    new LatLng(driver.getLatitude(), driver.getLongtitude())) / 1000);
                    driver_distance.setText("距离取件" + disString + "公里");
                }
                // While collecting, the map is requested at the driver's position, while the
                // distance text measures to the pickup point.
                orderHttp.getBaidumapHttp(driver.getLatitude(), driver.getLongtitude());
                break;
            case Constant.ORDER_STATUS_ON_SEND:
                //快递员正在送件
                double dis1 = DistanceUtil.getDistance(
                        new LatLng(orderItemsBean.getEndLatitude(), orderItemsBean.getEndLongitude()),
                        new LatLng(driver.getLatitude(), driver.getLongtitude())) / 1000;
                // Same split as the collecting case, but the distance is measured from the driver
                // to the destination coordinates.
                if (dis1 < 1) {
                    String disString = "0" + AppUtils.convertFloatForTwo(
                            DistanceUtil.getDistance(
                                    new LatLng(orderItemsBean.getEndLatitude(), orderItemsBean.getEndLongitude()),
                                    new LatLng(driver.getLatitude(), driver.getLongtitude())) / 1000);
                    driver_distance.setText("距离收件" + disString + "公里");
                } else {
                    String disString = AppUtils.convertFloatForTwo(
                            DistanceUtil.getDistance(
                                    new LatLng(orderItemsBean.getEndLatitude(), orderItemsBean.getEndLongitude()),
                                    new LatLng(driver.getLatitude(), driver.getLongtitude())) / 1000);
                    driver_distance.setText("距离收件" + disString + "公里");
                }
                orderHttp.getBaidumapHttp(driver.getLatitude(), driver.getLongtitude());
                break;
            // After completion no distance is computed, and the map uses the destination
            // coordinates.
            case Constant.ORDER_STATUS_COMPLETE:
                driver_distance.setText("今日快递员已完成送件");
                orderHttp.getBaidumapHttp(orderItemsBean.getEndLatitude(), orderItemsBean.getEndLongitude());
                break;
        }
    }

    @Override
    public void onClickShare(int type) {
        // DialogShare calls this back; the type it passes goes unchanged to WeChatUtils.shareWeb
        // with the api from logic, a fixed page and the same fixed text as title and description.
        WeChatUtils.shareWeb(this, api, "http://download.example/home/download",
                "今日快递，60分钟送达全城。", "今日快递，60分钟送达全城。", type);
    }

    /**
     * 更新支付价格的广播
     */
    class UpdatePayPriceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler runs on the main thread, so it calls
            // orderHttp directly, just as the other refresh paths do.
            orderHttp.orderInfo(orderID);
        }
    }

}
