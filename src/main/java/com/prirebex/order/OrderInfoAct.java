/*
 * Shows one order's information screen, with its actions. The order id and order item id come from
 * the launching intent, and an OrderHttp request fetches the order detail, which is kept in value.
 * The cancel, pay, map, review and driver-location paths all read value later. Two radio buttons
 * swap a detail fragment and a progress fragment inside frame_layout. Every OrderHttp reply comes
 * back through update, keyed by the "http_type" string in its Bundle. The fragments report the
 * order status through IOrderProgressListener, and that status decides which bottom buttons are
 * visible.
 */
package com.prirebex.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.http.OrderHttp;
import com.prirebex.model.BaseBean;
import com.prirebex.model.CancelOrderBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderInfoBean;
import com.prirebex.model.OrderInfoDetailBean;
import com.prirebex.order.presenter.IOrderProgressListener;
import com.prirebex.util.SpUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.util.WeChatUtils;
import com.prirebex.widget.DialogChoice;
import com.prirebex.widget.DialogComment;
import com.prirebex.widget.DialogComplaint;
import com.prirebex.widget.DialogShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 功能描述：订单详情页
 */

public class OrderInfoAct extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, IOrderProgressListener, Observer, DialogShare.DialogOnShareListener {
    /**
     * Checking either button calls onCheckedChanged, which passes the button's id to checkFrag to
     * pick the fragment shown.
     */
    private RadioButton rbOrderProgress;
    private RadioButton rbOrderDetail;
    /**
     * Made visible only for the wait-pay status by onOrderStatusChangedListener; the other
     * statuses hide it.
     */
    private LinearLayout pay_layout;
    private LinearLayout cancel_layout;

    /**
     * Both fragment fields are null until their tab is first shown; checkFrag sets them from the
     * FragmentManager by tag, and onActivityResult refreshes only those that are non-null.
     */
    private OrderDetailFragment orderDetailFragment;
    private OrderProgressFragment orderProgressFragment;
    private FragmentManager fragmentManager;
    private String currentTag;

    /**
     * The map button's text and visibility change with the order status in
     * onOrderStatusChangedListener.
     */
    private Button toOrderDetailMap;
    private Button to_order_pay;
    private Button cancel_order;
    private Button to_comment;//评价
    private Button cancel_order_garbed;

    /**
     * Created in logic with this activity added as its observer, so each request's result is
     * delivered to update.
     */
    private OrderHttp orderHttp;
    /**
     * Stays null until an "order_detail" reply with code 0 arrives; the cancel, pay, map and
     * review actions and the driver-location callback all read it.
     */
    private OrderInfoDetailBean.ValueBean value;
    private DialogComment dialogComment;//评价的dialog
    /**
     * Both cancel buttons share this dialog; whichever is clicked first builds it, and both
     * configure it the same way.
     */
    private DialogChoice dialogChoice;//取消的dialog
    private DialogComplaint dialogComplaint;
    /**
     * Both ids default to 0 when the intent carries no such extra, and they are passed on to each
     * fragment and to the complaint request.
     */
    private int orderID;
    private int orderItemId;
    private TextView btn_share;
    private TextView btn_complaint;
    private DialogShare dialogShare;

    private RelativeLayout bottom_layout;

    //微信
    private IWXAPI api;

    /**
     * Request codes that onActivityResult matches to decide what a returning screen's result
     * means.
     */
    public static final int REQUEST_COMMENT = 1;
    public static final int REQUEST_PAY = 2;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_order_info);
    }

    /**
     * Looks up every view used later and sets the title; the back button simply finishes the page.
     */
    @Override
    protected void initViews() {
        rbOrderProgress = findViewById(R.id.rb_order_progress);
        rbOrderDetail = findViewById(R.id.rb_order_detail);

        ((TextView) findViewById(R.id.title)).setText("订单信息");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pay_layout = findViewById(R.id.pay_layout);
        cancel_layout = findViewById(R.id.cancel_layout);
        toOrderDetailMap = findViewById(R.id.to_order_detail_map);
        to_order_pay = findViewById(R.id.to_order_pay);
        cancel_order = findViewById(R.id.cancel_order);
        to_comment = findViewById(R.id.to_comment);
        cancel_order_garbed = findViewById(R.id.cancel_order_garbed);

        btn_share = findViewById(R.id.btn_share);
        btn_complaint = findViewById(R.id.btn_complaint);

        bottom_layout = findViewById(R.id.bottom_layout);
        // Only obtains the support FragmentManager here; no fragment is added until logic calls
        // checkFrag.
        initFragment();
    }

    /**
     * Registers the WeChat API that onClickShare later uses, then creates OrderHttp and adds the
     * observer before getData sends the first request. Adding it later would lose the detail
     * reply, leaving value null.
     */
    @Override
    protected void logic() {
        api = WXAPIFactory.createWXAPI(OrderInfoAct.this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        orderHttp = new OrderHttp(this);
        orderHttp.addObserver(this);//注册Observer
        getData();
        // Opens on the detail tab; checkFrag adds the detail fragment using orderID and
        // orderItemId, which getData has just read.
        checkFrag(R.id.rb_order_detail);
    }

    /**
     * Requires the intent to carry extras, since getExtras() is dereferenced directly; the detail
     * request's reply arrives as "order_detail" in update.
     */
    private void getData() {
        Intent intent = getIntent();
        orderID = intent.getExtras().getInt("orderId", 0);
        orderItemId = intent.getExtras().getInt("orderItemId", 0);
        orderHttp.orderInfo(orderID);
    }

    /**
     * Sends all radio buttons and action buttons to the two callbacks this activity implements;
     * the back button got its own listener in initViews.
     */
    @Override
    protected void setAllClick() {
        rbOrderDetail.setOnCheckedChangeListener(this);
        rbOrderProgress.setOnCheckedChangeListener(this);
        pay_layout.setOnClickListener(this);
        toOrderDetailMap.setOnClickListener(this);
        to_order_pay.setOnClickListener(this);
        cancel_order.setOnClickListener(this);
        to_comment.setOnClickListener(this);
        cancel_order_garbed.setOnClickListener(this);

        btn_share.setOnClickListener(this);
        btn_complaint.setOnClickListener(this);
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Hides both tagged fragments in one transaction, then either shows the chosen one or creates
     * and adds it. Because each tag is the class's simple name, a later lookup finds the same
     * instance. For example, the first progress click finds no progress fragment and adds a new
     * one with both ids, while the detail fragment is hidden. Clicking detail again finds it
     * already added and just shows it.
     */
    private void checkFrag(int checkId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(OrderProgressFragment.class.getSimpleName()) != null) {
            transaction.hide(fragmentManager.findFragmentByTag(OrderProgressFragment.class.getSimpleName()));
        }
        if (fragmentManager.findFragmentByTag(OrderDetailFragment.class.getSimpleName()) != null) {
            transaction.hide(fragmentManager.findFragmentByTag(OrderDetailFragment.class.getSimpleName()));
        }
        switch (checkId) {
            case R.id.rb_order_progress:
                orderProgressFragment = (OrderProgressFragment) getSupportFragmentManager().findFragmentByTag(OrderProgressFragment.class.getSimpleName());
                if (orderProgressFragment != null && orderProgressFragment.isAdded()) {
                    transaction.show(orderProgressFragment);
                } else {
                    orderProgressFragment = OrderProgressFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderId", orderID);
                    bundle.putSerializable("orderItemId", orderItemId);
                    orderProgressFragment.setArguments(bundle);
                    transaction.add(R.id.frame_layout, orderProgressFragment, OrderProgressFragment.class.getSimpleName());
                }
                // commitAllowingStateLoss lets the swap run even after the activity's state has
                // been saved, instead of throwing.
                transaction.commitAllowingStateLoss();
                currentTag = OrderProgressFragment.class.getSimpleName();
                break;
            case R.id.rb_order_detail:
                orderDetailFragment = (OrderDetailFragment) getSupportFragmentManager().findFragmentByTag(OrderDetailFragment.class.getSimpleName());
                if (orderDetailFragment != null && orderDetailFragment.isAdded()) {
                    transaction.show(orderDetailFragment);
                } else {
                    orderDetailFragment = OrderDetailFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderId", orderID);
                    bundle.putSerializable("orderItemId", orderItemId);
                    orderDetailFragment.setArguments(bundle);
                    transaction.add(R.id.frame_layout, orderDetailFragment, OrderDetailFragment.class.getSimpleName());
                }
                transaction.commitAllowingStateLoss();
                currentTag = OrderProgressFragment.class.getSimpleName();
                break;
        }
    }

    /**
     * An uncheck event returns early, so only a change to checked starts a fragment transaction.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        checkFrag(buttonView.getId());
    }

    /**
     * Dispatches each bottom or title action by view id; the map, pay, cancel and review paths
     * read value, which only the detail reply fills.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // Built once on first use, with this activity as its share listener, so a chosen
                // share type arrives in onClickShare.
                if (dialogShare == null) {
                    dialogShare = new DialogShare(this, this);
                }
                dialogShare.show();
                break;
            case R.id.btn_complaint:
                // On submit, empty text shows a hint and keeps the dialog open. Otherwise the
                // complaint is sent with both ids and the dialog closes, and the reply toast comes
                // from the "order_complaint" branch of update.
                if (dialogComplaint == null) {
                    dialogComplaint = new DialogComplaint(this);
                    dialogComplaint.setBtnClickListener(new DialogComplaint.BtnClickListener() {
                        @Override
                        public void submitBtnClickListener(View view) {
                            if (TextUtils.isEmpty(dialogComplaint.getEdText())) {
                                ToastUtils.showShortToast(OrderInfoAct.this, "请输入您的投诉内容~");
                            } else {
                                orderHttp.complaint(orderID, orderItemId, dialogComplaint.getEdText());
                                dialogComplaint.cancel();
                            }
                        }
                    });
                }
                dialogComplaint.show();
                break;
            // Confirming shows the loading dialog and cancels using the order id and the first
            // order item's id. The loading dialog stays open until a branch of update closes it.
            case R.id.cancel_order_garbed:
                if (dialogChoice == null) {
                    dialogChoice = new DialogChoice(this);
                    dialogChoice.setContent("注意：如果今日快递员已经接单，我们将收取一定的取消费，您确定要取消吗？");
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
            case R.id.to_order_detail_map:
                Intent intent = new Intent(this, OrderDetailMapAct.class);
                Bundle bundle = new Bundle();
                // The whole detail bean, including any driver position written by
                // onDriverLocationChangedListener, goes to the map page as a serializable extra.
                bundle.putSerializable("value", value);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.cancel_order:
                if (dialogChoice == null) {
                    dialogChoice = new DialogChoice(this);
                    dialogChoice.setContent("注意：如果今日快递员已经接单，我们将收取一定的取消费，您确定要取消吗？");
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
            // Builds the payment page's input from the first order item only. Total and pay price
            // are both set to that item's total, and the sender phone comes from the saved user
            // info.
            case R.id.to_order_pay:
                OrderInfoDetailBean.ValueBean.OrderItemsBean orderItemsBean = value.getOrderItems().get(0);

                OrderInfoBean orderInfoBean = new OrderInfoBean();
                orderInfoBean.setTotalPrice(orderItemsBean.getToalPrice());
                orderInfoBean.setPayPrice(orderItemsBean.getToalPrice());
                orderInfoBean.setTime(orderItemsBean.getPerStartTime());
                orderInfoBean.setPostAddress(orderItemsBean.getStartAddress());
                orderInfoBean.setPostTel(SpUtils.getUserInfo(this).getTel());
                List<OrderInfoBean.ReceiverBean> receiverBeanList = new ArrayList<>();
                // Copies every consignee into its own ReceiverBean, so the receiver list has one
                // entry per consignee, in the same order.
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
                // Type 2 tells the payment page it was opened from here; a RESULT_OK reply comes
                // back under REQUEST_PAY.
                intentToPay.putExtra("type", 2);
                startActivityForResult(intentToPay, REQUEST_PAY);
                break;
            case R.id.to_comment://评价弹窗
                if (dialogComment == null) {
                    dialogComment = new DialogComment(this);
                    dialogComment.setBtnClickListener(new DialogComment.BtnClickListener() {
                        @Override
                        public void submitBtnClickListener(View view) {
                            // All five ratings must be non-zero before sending. Note that review
                            // takes them in the order 2, 1, 3, 4, 5, so reordering these arguments
                            // changes which score goes to which field.
                            if (dialogComment.getRatingBar1() != 0 && dialogComment.getRatingBar2() != 0
                                    && dialogComment.getRatingBar3() != 0 && dialogComment.getRatingBar4() != 0
                                    && dialogComment.getRatingBar5() != 0) {
                                // The two empty strings are passed for the review's text
                                // arguments; the outcome is handled in the "review" branch of
                                // update.
                                orderHttp.review(value.getID(), value.getOrderItems().get(0).getID(), "", "", dialogComment.getRatingBar2(),
                                        dialogComment.getRatingBar1(), dialogComment.getRatingBar3(), dialogComment.getRatingBar4(),
                                        dialogComment.getRatingBar5());
                                dialogLoading.setLoadText("正在提交评价...");
                            } else {
                                ToastUtils.showShortToast(OrderInfoAct.this, "请完成评分哟 ~");
                            }
                        }

                        @Override
                        public void cancelBtnClickListener(View view) {
                            dialogComment.cancel();
                        }
                    });
                }
                dialogComment.show();
                break;
            default:
                break;
        }
    }

    /**
     * Expects data to be a Bundle holding an "http_type" string and a serializable "response"; a
     * missing type ignores the notification. A null response is treated as a network failure in
     * every branch that checks it.
     */
    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A successful cancel reply does not finish the page; it starts the status polling below,
        // with the loading dialog still open.
        if (type.equals("order_cancel")) {
            BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
            if (baseBean != null) {
                if (baseBean.getCode() == 0) {
                    // Polls with the id of the loaded order; the reply comes back as
                    // "order_status".
                    orderHttp.orderStatus(value.getID());
                } else {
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
                if (dialogLoading.isShowing()) {
                    dialogLoading.cancel();
                }
                ToastUtils.showShortToast(this, "网络连接失败");
            }
        } else if (type.equals("order_status")) {
            // For example, a reply whose first item still has a status other than 90 triggers
            // another orderStatus call, and a later reply with 90 closes the loading dialog, sets
            // RESULT_OK and finishes.
            CancelOrderBean cancelOrderBean = (CancelOrderBean) bundle.getSerializable("response");
            if (cancelOrderBean != null) {
                if (cancelOrderBean.getCode() == 0) {
                    // The cancel request only starts the cancellation, so this polls the order
                    // status again after every reply until the first item reaches status 90; each
                    // poll leaves the loading dialog open, and the 90 branch closes it and
                    // finishes the page.
                    if (cancelOrderBean.getValue().getOrderItems().get(0).getStatus() != Constant.ORDER_STATUS_CANCEL) {//90 表示订单已取消，未到该状态则继续查询
                        orderHttp.orderStatus(value.getID());
                    } else {
                        if (dialogLoading.isShowing()) {
                            dialogLoading.cancel();
                        }
                        ToastUtils.showShortToast(OrderInfoAct.this, "取消订单成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // An error here closes the loading dialog and stops the polling, since no
                    // further status request is sent.
                    if (dialogLoading.isShowing()) {
                        dialogLoading.cancel();
                    }
                    if (!TextUtils.isEmpty(cancelOrderBean.getMsg())) {
                        ToastUtils.showShortToast(OrderInfoAct.this, cancelOrderBean.getMsg());
                    } else {
                        ToastUtils.showShortToast(OrderInfoAct.this, "未知错误");
                    }
                }
            } else {
                if (dialogLoading.isShowing()) {
                    dialogLoading.cancel();
                }
                ToastUtils.showShortToast(OrderInfoAct.this, "网络连接失败");
            }
        } else if (type.equals("review")) {
            // The loading dialog is closed first, whatever the outcome. On failure the comment
            // dialog stays open so the ratings can be submitted again.
            if (dialogLoading.isShowing()) {
                dialogLoading.cancel();
            }
            BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
            if (baseBean != null) {
                if (baseBean.getCode() == 0) {
                    ToastUtils.showShortToast(this, "评论成功");
                    // Reusing the status callback with reviewed true hides the comment, pay,
                    // cancel, map and cancel-after-grab buttons in one step.
                    onOrderStatusChangedListener(Constant.ORDER_STATUS_COMPLETE, true);//刷新界面的显示
                    dialogComment.cancel();
                } else {
                    ToastUtils.showShortToast(this, "评论失败，请重新评论");
                }
            } else {
                ToastUtils.showShortToast(this, "评论失败，请重新评论");
            }
        } else if (type.equals("order_complaint")) {
            // Only a successful complaint reply is reported as submitted; a failure shows the
            // server's own error message or the failure text.
            BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
            if (baseBean != null) {
                if (baseBean.getCode() == 0) {
                    ToastUtils.showShortToast(this, "您的投诉已提交");
                } else {
                    if (!TextUtils.isEmpty(baseBean.getMsg())) {
                        ToastUtils.showShortToast(this, baseBean.getMsg());
                    } else {
                        ToastUtils.showShortToast(OrderInfoAct.this, "您的投诉失败，请重新投诉");
                    }
                }
            } else {
                ToastUtils.showShortToast(OrderInfoAct.this, "您的投诉失败，请重新投诉");
            }
        } else if (type.equals("order_detail")) {//先加载订单详情
            OrderInfoDetailBean orderInfoDetailBean = (OrderInfoDetailBean) bundle.getSerializable("response");
            if (orderInfoDetailBean != null && orderInfoDetailBean.getCode() == 0) {
                value = orderInfoDetailBean.getValue();
            }
        }
    }

    /**
     * A RESULT_OK from REQUEST_COMMENT is passed up and the page closes. A RESULT_OK from
     * REQUEST_PAY refreshes whichever fragments exist and sends the "refresh_list" broadcast. Any
     * other result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENT) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PAY) {
            if (orderProgressFragment != null) {
                orderProgressFragment.refreshData();
            }
            if (orderDetailFragment != null) {
                orderDetailFragment.refreshData();
            }
            sendBroadcast(new Intent("refresh_list"));
        }
    }

    /**
     * Maps the order status reported by a fragment onto the bottom buttons. Each branch sets only
     * some of the views, so the others keep their layout state or whatever an earlier call set.
     * For example, the wait-pay branch leaves toOrderDetailMap and cancel_order_garbed untouched.
     */
    @Override
    public void onOrderStatusChangedListener(int status, boolean reviewed) {
        if (status == Constant.ORDER_STATUS_WAIT_PAY) {//待付款
            to_comment.setVisibility(View.GONE);
            pay_layout.setVisibility(View.VISIBLE);
            cancel_layout.setVisibility(View.GONE);
        } else if (status == Constant.ORDER_STATUS_COMPLETE) {//待评价
            if (!reviewed) {
                to_comment.setVisibility(View.VISIBLE);
                pay_layout.setVisibility(View.GONE);
                cancel_layout.setVisibility(View.GONE);
            } else {
                to_comment.setVisibility(View.GONE);
                pay_layout.setVisibility(View.GONE);
                cancel_layout.setVisibility(View.GONE);
                toOrderDetailMap.setVisibility(View.GONE);
                cancel_order_garbed.setVisibility(View.GONE);
            }
        } else if (status == Constant.ORDER_STATUS_WAIT_ROB) {
            to_comment.setVisibility(View.GONE);
            pay_layout.setVisibility(View.GONE);
            cancel_layout.setVisibility(View.VISIBLE);
        } else if (status == Constant.ORDER_STATUS_WAIT_GET) {//接单
            to_comment.setVisibility(View.GONE);
            pay_layout.setVisibility(View.GONE);
            cancel_layout.setVisibility(View.VISIBLE);
            toOrderDetailMap.setVisibility(View.VISIBLE);
            cancel_order_garbed.setVisibility(View.VISIBLE);
            toOrderDetailMap.setText("查看今日快递员位置");
        } else if (status == Constant.ORDER_STATUS_WAIT_GET_2) {//取件
            to_comment.setVisibility(View.GONE);
            pay_layout.setVisibility(View.GONE);
            cancel_layout.setVisibility(View.VISIBLE);
            toOrderDetailMap.setVisibility(View.VISIBLE);
            cancel_order_garbed.setVisibility(View.VISIBLE);
            toOrderDetailMap.setText("查看今日快递员位置");
        } else {
            to_comment.setVisibility(View.GONE);
            pay_layout.setVisibility(View.GONE);
            cancel_layout.setVisibility(View.VISIBLE);
            toOrderDetailMap.setVisibility(View.VISIBLE);
            cancel_order_garbed.setVisibility(View.GONE);
            toOrderDetailMap.setText("查看订单位置");
        }
    }

    /**
     * Writes the latest driver fields into value so the map page, opened later, receives them;
     * calls that arrive before the detail reply are dropped, because value is still null.
     */
    @Override
    public void onDriverLocationChangedListener(double lat, double lng, String name, String avatar, int rank) {
        if (value != null) {
            value.getDriver().setLatitude(lat);
            value.getDriver().setLongtitude(lng);
            value.getDriver().setRealName(name);
            value.getDriver().setAvatar(avatar);
            value.getDriver().setRating(rank);
        }
    }

    /**
     * Passes the share type chosen in the share dialog, unchanged, to WeChatUtils.shareWeb, using
     * the api registered in logic.
     */
    @Override
    public void onClickShare(final int type) {

        WeChatUtils.shareWeb(OrderInfoAct.this, api, "www.baidu.com",
                "今日快递", "今日快递速运描述",
                type);
    }

}
