/*
 * Runs the order payment screen: it shows a pending order's address, prices and receivers, lets
 * the user pick one payment method and an optional coupon, then asks the OrderPayCompl presenter
 * to pay by balance, WeChat or Alipay. The presenter answers through the IOrderPayView callbacks
 * below, which update the shared orderInfoBean, payTypeChecked, coupon and balance fields. A
 * payment ends in one of two ways, chosen by the intent's "type" extra: type 1 opens the order
 * list with the order detail above it, and any other value returns RESULT_OK to the caller.
 * logic() uses views bound in initViews, so initViews must run first.
 */
package com.prirebex.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.prirebex.App;
import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.adapter.ReceiverInfoListAdapter;
import com.prirebex.menu.activity.CouponListAct;
import com.prirebex.model.AccountWalletBean;
import com.prirebex.model.BaseBean;
import com.prirebex.model.CouponListBean;
import com.prirebex.model.CouponPriceBean;
import com.prirebex.model.OrderInfoBean;
import com.prirebex.model.PayBean;
import com.prirebex.model.PayResult;
import com.prirebex.order.presenter.OrderPayCompl;
import com.prirebex.order.view.IOrderPayView;
import com.prirebex.util.AppUtils;
import com.prirebex.util.LocationUtils;
import com.prirebex.util.LogUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.DialogChoice;
import com.prirebex.widget.NestListView;
import com.prirebex.wxpay.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class OrderPayAct extends BaseActivity implements View.OnClickListener, IOrderPayView, CompoundButton.OnCheckedChangeListener{
    /**
     * Static handle to the live instance. loadLayout sets it and onDestroy clears it, so other
     * code can reach this screen while it exists.
     */
    public static Activity act;
    private  RelativeLayout pay_by_balance,pay_by_wechat,pay_by_zhifubao,pay_by_yinlian;
    private CheckBox checkbox_balance,checkbox_wechat,checkbox_zhibubao,checkbox_yinlian;
    private LinearLayout pay_layout;
    private DialogChoice dialogChoice;// 返回前需要二次确认
    private DialogChoice payComplete;// 返回时需要询问是否支付完成
    private NestListView acceptInfoListView;
    private TextView txtAddressPost;
    private TextView txtPostTel;
    private TextView txtOrderPrice,textOrderPriceLeft;
    private TextView txtTime;
    private TextView postName;
    /**
     * Stays at -1 until the wallet request succeeds. While it is -1, pay() rejects any
     * non-negative price as over the balance; for example, a price of 0 is still greater than -1.
     */
    private double balance = -1;//用户账号余额
    /**
     * 0 means no method is chosen, and btn_pay refuses to pay while it is 0. Other values are the
     * Constant.PAY_BY_* codes that the click and check handlers store here.
     */
    private int payTypeChecked = 0;//选中用哪一种支付方式
    /**
     * First read from the bundle's "couponId", replaced by the chosen coupon's ID in pay(), and
     * set back to 0 when the coupon list returns with no coupon in use.
     */
    private int couponId = 0;//不用优惠券
    /**
     * Pay price to fall back to when a coupon is removed. It starts as the order total and becomes
     * the server-accepted pay price after a price change.
     */
    private double noCouponPayPrice;//不用优惠券时的支付价格
    private int orderId;
    private int type;//1 支付后跳转订单列表和详情，否则返回结果
    private TextView textAccountBalance;
    private Button btnPay;
    /**
     * Static copy of orderID, written when a WeChat request is sent, so code handling the WeChat
     * callback can tell which order was paid.
     */
    public static int ORDERID = 0;//用来在微信回调后判断哪一个订单
    private OrderInfoBean orderInfoBean;
    private ReceiverInfoListAdapter adapter;
    private List<OrderInfoBean.ReceiverBean> receiverBeanList;
    private OrderPayCompl orderPayCompl;
    private List<CheckBox> checkedList;
    private IWXAPI api;
    private String Key;
    /**
     * Set true only when a WeChat payment starts and false when the coupon list opens. onStop
     * reads it to decide whether to ask if payment finished.
     */
    private boolean isPay = false;
    private RelativeLayout to_coupon_act;
    private TextView tv_coupon;
    private static final int COUPON_CODE = 1;
    private CouponListBean.ValueBean coupon;
    /**
     * Both IDs come from the order code bean in getOrderInfo and are passed to OrderDetailAct
     * after a successful payment.
     */
    private int orderItemID;
    private int orderID;
    StringBuffer sb;

    private MessageReceiver mMessageReceiver;

    //微信支付用的参数
    private String sign = "";
    private String partnerid = "";
    private String prepayid = "";
    private String nonceStr = "";
    private String APP_ID = "";
    private String timestamp = "";

    @Override
    protected void logic() {
        // getIntExtra defaults to 0 when the extra is missing, which selects the return-result
        // path rather than the list-and-detail path.
        type = getIntent().getIntExtra("type",0);
        orderPayCompl = new OrderPayCompl(this,this);
        // The balance is requested before any click, so the balance check in pay() can compare
        // against a loaded value.
        orderPayCompl.getAccountWallet();
        initChoiceDialog();

        // The list and adapter must exist before getOrderInfo, because setOrderInfo adds receivers
        // to this same list and notifies the adapter.
        receiverBeanList = new ArrayList<>();
        adapter = new ReceiverInfoListAdapter(receiverBeanList);
        acceptInfoListView.setAdapter(adapter);
        getOrderInfo();
        registerReceiver();
    }
    /**
     * 监听支付结果广播
     */
    private void registerReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // High priority lets this receiver see the payment broadcasts before lower-priority
        // receivers of the same actions.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // "receiver_pay_1" and "receiver_pay_2" are the tags wxpay stores in App. "receiver_pay_3"
        // only hides the loading dialog.
        filter.addAction("receiver_pay_1");
        filter.addAction("receiver_pay_2");
        filter.addAction("receiver_pay_3");
        registerReceiver(mMessageReceiver, filter);
    }
    private void initChoiceDialog(){
        // Confirmation shown for both the toolbar back button and the hardware back key.
        // Confirming finishes without setting a result.
        dialogChoice = new DialogChoice(this);
        dialogChoice.setBtnOnclickListener(new DialogChoice.BtnOnclickListener() {
            @Override
            public void MakeSureListener() {
                //确定退出
              finish();
            }
            @Override
            public void CancelListener() {
                dialogChoice.cancel();
            }
        });
    }
    private void getOrderInfo() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, nothing is displayed and orderInfoBean stays null.
        if (bundle != null) {
            orderInfoBean = (OrderInfoBean) bundle.getSerializable("orderInfo");
            orderID = orderInfoBean.getOrderCodeBean().getValue().getOrderID();
            orderItemID = orderInfoBean.getOrderCodeBean().getValue().getOrderItemID();
            // getInt returns 0 when the key is absent, which matches the no-coupon value.
            couponId = bundle.getInt("couponId");
            // The total price, not the pay price, is the first fallback value used when a coupon
            // is later removed.
            noCouponPayPrice = orderInfoBean.getTotalPrice();
            setOrderInfo();
        }
    }
    private void setOrderInfo() {
        //订单收货地址
        if (TextUtils.isEmpty(orderInfoBean.getPostBuilding())) {
            txtAddressPost.setText(orderInfoBean.getPostAddress());
        } else {
            txtAddressPost.setText(orderInfoBean.getPostBuilding());
        }
        txtPostTel.setText(orderInfoBean.getPostTel());
        txtTime.setText(orderInfoBean.getTime());
        postName.setText(orderInfoBean.getPostName());
        //订单金额
        txtOrderPrice.setText(orderInfoBean.getTotalPrice() + "元");
        textOrderPriceLeft.setText(orderInfoBean.getPayPrice() + "元");


        // Receivers are appended to the adapter's backing list, so notifyDataSetChanged is needed
        // to redraw it.
        receiverBeanList.addAll(orderInfoBean.getReceiverlist());//订单收货信息
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void setAllClick() {
        pay_by_balance.setOnClickListener(this);
        pay_by_wechat.setOnClickListener(this);
        pay_by_zhifubao.setOnClickListener(this);
        pay_by_yinlian.setOnClickListener(this);
        to_coupon_act.setOnClickListener(this);

        checkbox_balance.setOnCheckedChangeListener(this);
        checkbox_wechat.setOnCheckedChangeListener(this);
        checkbox_zhibubao.setOnCheckedChangeListener(this);
        checkbox_yinlian.setOnCheckedChangeListener(this);

        // Tapping the balance text re-requests the wallet, which is how the "retry" text set after
        // a failed load works.
        textAccountBalance.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        pay_by_balance = findViewById(R.id.pay_by_balance);
        pay_by_wechat = findViewById(R.id.pay_by_wechat);
        pay_by_zhifubao = findViewById(R.id.pay_by_zhifubao);
        pay_by_yinlian = findViewById(R.id.pay_by_yinlian);
        checkbox_balance = findViewById(R.id.checkbox_balance);
        checkbox_wechat = findViewById(R.id.checkbox_wechat);
        checkbox_zhibubao = findViewById(R.id.checkbox_zhibubao);
        checkbox_yinlian = findViewById(R.id.checkbox_yinlian);

        TextView title = findViewById(R.id.title);
        title.setText("确认支付");
        textAccountBalance = findViewById(R.id.text_account_balance);
        //支付单
        txtAddressPost = findViewById(R.id.text_address_post);
        txtPostTel = findViewById(R.id.txt_post_tel);
        txtTime = findViewById(R.id.text_time);
        txtOrderPrice = findViewById(R.id.text_order_price);
        textOrderPriceLeft = findViewById(R.id.text_order_price_left);
        acceptInfoListView = findViewById(R.id.accept_info_list_view);
        btnPay = findViewById(R.id.btn_pay);
        postName = findViewById(R.id.post_name);
        tv_coupon = findViewById(R.id.tv_coupon);
        pay_layout = findViewById(R.id.pay_layout);
        to_coupon_act= findViewById(R.id.to_coupon_act);
        // The order matters: setPayCheckedBox and onCheckedChanged treat payment type i as the box
        // at index i-1 (balance, WeChat, Alipay, UnionPay).
        checkedList = new ArrayList<>();
        checkedList.add(checkbox_balance);
        checkedList.add(checkbox_wechat);
        checkedList.add(checkbox_zhibubao);
        checkedList.add(checkbox_yinlian);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_order_pay);
        // Assigned here so the static reference exists from the moment the layout is set.
        this.act = this;
    }

    @Override
    public void onClick(View v) {
        Intent i ;
        switch (v.getId()){
            case R.id.back:
                //返回前弹出二次确认框
                dialogChoice.show();
                break;
            case R.id.btn_pay:
                // Nothing is sent until a method is chosen; pay() reads the field rather than the
                // boxes.
                if(payTypeChecked==0){
                    ToastUtils.showShortToast(this,"请选择支付方式");
                    return;
                }
                pay(payTypeChecked);
                break;
            case R.id.pay_by_balance:
                payTypeChecked = Constant.PAY_BY_BALANCE;
                setPayCheckedBox(Constant.PAY_BY_BALANCE);
                break;
            case R.id.text_account_balance:
                orderPayCompl.getAccountWallet();
                break;
            case R.id.to_coupon_act:
                // Cleared so that onStop, which fires while the coupon list covers this screen,
                // does not ask whether payment finished.
                isPay = false;
                i = new Intent(this, CouponListAct.class);
                // Passes the current coupon, which may be null, and type 1. The answer comes back
                // in onActivityResult under COUPON_CODE.
                i.putExtra("coupon",coupon);
                i.putExtra("type",1);
                startActivityForResult(i, COUPON_CODE);
                break;
            case R.id.pay_by_wechat:
                payTypeChecked = Constant.PAY_BY_WECHAT;
                setPayCheckedBox(Constant.PAY_BY_WECHAT);
                break;
            case R.id.pay_by_zhifubao:
                payTypeChecked = Constant.PAY_BY_ZHIFUBAO;
                setPayCheckedBox(Constant.PAY_BY_ZHIFUBAO);
                break;
            case R.id.pay_by_yinlian:
                payTypeChecked = Constant.PAY_BY_YINLIAN;
                setPayCheckedBox(Constant.PAY_BY_YINLIAN);
                break;
        }
    }
    private void setPayCheckedBox(int type){
        // Walks types 1 to 4 and checks only the matching box. For example, type 2 checks index 1
        // (WeChat) and unchecks indexes 0, 2 and 3. Each change fires onCheckedChanged.
        for (int i = 1;i<5;i++){
            if(i == type){
                checkedList.get(i-1).setChecked(true);
            }else{
                checkedList.get(i-1).setChecked(false);
            }
        }
    }
    @Override
    public void accountWalletResult(AccountWalletBean accountWalletBean) {
        if(accountWalletBean!=null){
            if (accountWalletBean.getCode() == 0){
                // The balance is stored before formatting, so pay() compares the raw value. Values
                // below 1 get a leading "0" in the label.
                balance = accountWalletBean.getValue().getTotalBalance();
                if(accountWalletBean.getValue().getTotalBalance()<1){
                    textAccountBalance.setText("0"+AppUtils.convertFloatForTwo(balance)+"元");
                }else{
                    textAccountBalance.setText(AppUtils.convertFloatForTwo(balance)+"元");
                }
            }else{
                if(accountWalletBean.getMsg()!=null&&accountWalletBean.getMsg().length()>0){
                    ToastUtils.showShortToast(this,accountWalletBean.getMsg());
                }
            }
        }else{
            // A null bean means the request failed. The label invites a tap, which re-requests
            // through onClick.
            textAccountBalance.setText("获取余额失败，点击重试");
            ToastUtils.showShortToast(this,"网络连接错误");
        }
    }

    @Override
    public void orderPayResult(PayBean payBean) {
        if(payBean!=null){
            if(payBean.getCode() == 0){
                //支付宝付款
                if(payBean.getValue().getAlipayParam()!=null){
                    final String orderInfo = payBean.getValue().getAlipayParam().getAlipayUrlParameters();
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
                    // The result string goes back to mHandler on the main thread tagged
                    // SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(OrderPayAct.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(orderInfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else if(payBean.getValue().getAppWechatParam() != null){
                    //微信付款
                    dialogLoading.setLoadText("正在打开微信支付...");
                    dialogLoading.show();
                    wxpay(payBean);
                }else {
                    ToastUtils.showShortToast(this,"支付成功");
                    // The list is started first and the detail second, so the detail opens on top
                    // of the list and this screen then closes.
                    if (type == 1){
                        startActivity(new Intent(OrderPayAct.this,OrderListAct.class));
                        Intent intent = new Intent(this, OrderDetailAct.class);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderItemId", orderItemID);
                        startActivity(intent);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }else if(payBean.getCode() == 209){
                onChangePrice(payBean.getMsg());
            }else{
                if(payBean.getMsg() != null && payBean.getMsg().length()>0){
                    ToastUtils.showShortToast(this,payBean.getMsg());
                }else{
                    ToastUtils.showShortToast(this,"未知错误");
                }
            }
        }else{
            ToastUtils.showShortToast(this,"网络连接错误");
        }
    }

    //价格更新后优惠券也要重新置空
    double  changeTotalPrice;//支付单新的总价
    double  changePayPrice;//支付单新的支付价格
    @Override
    public void updatePayPriceResult(BaseBean baseBean) {
        if(baseBean!=null){
            if(baseBean.getCode() == 0){
                ToastUtils.showBottomStaticShortToast(this,"更新订单价格成功");
                // The new prices replace the old ones, and the coupon is dropped because its
                // discount was computed on the old total.
                orderInfoBean.setTotalPrice(changeTotalPrice);
                orderInfoBean.setPayPrice(changePayPrice);
                noCouponPayPrice = changePayPrice;
                coupon = null;
                txtOrderPrice.setText(orderInfoBean.getTotalPrice() + "元");
                textOrderPriceLeft.setText(orderInfoBean.getPayPrice() + "元");
                tv_coupon.setText("使用优惠券");
                // Tells any other listening screen that this order's price changed.
                Intent i = new Intent("receiver_updatePayPrice");
                sendBroadcast(i);
            }else{
                if(baseBean.getMsg() != null && baseBean.getMsg().length()>0){
                    ToastUtils.showShortToast(this,baseBean.getMsg());
                }else{
                    ToastUtils.showShortToast(this,"未知错误");
                }
            }
        }

    }
    /**
     * msg 格式为 "新总价,新支付价格"
     */
    private void onChangePrice(String msg) {
        // Reset first, so an empty msg leaves no stale prices for a later confirmation.
        changeTotalPrice = 0;
        changePayPrice = 0;
        if(TextUtils.isEmpty(msg)){
            ToastUtils.showBottomStaticShortToast(OrderPayAct.this,"未知错误");
        }else{
            // Example: msg "120.5,100" gives a total of 120.5 and a pay price of 100; the dialog
            // quotes 100.
            String[] split = msg.split(",");
            changeTotalPrice = Double.valueOf(split[0]);
            changePayPrice = Double.valueOf(split[1]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alertDialog = builder.setMessage("由于价格发生变化，当前支付价格为:" + changePayPrice + "元（未算优惠券），是否确认要使用新的价格？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Only the new total is sent. The pay price is applied locally once
                            // updatePayPriceResult reports success.
                            orderPayCompl.updatePayPrice(orderInfoBean.getOrderCodeBean().getValue().getOrderID(),changeTotalPrice);
                            dialogLoading.setLoadText("更新价格中");
                            dialogLoading.show();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create();
            alertDialog.show();
        }
    }

    @Override
    public void getCouponPrice(CouponPriceBean couponPriceBean) {
        // On success the discounted price becomes the order's pay price, so the balance check and
        // display both use it.
        if(couponPriceBean.getCode() == 0){
            tv_coupon.setText(coupon.getDescription());
            textOrderPriceLeft.setText(couponPriceBean.getValue().getPrice() + "元");
            orderInfoBean.setPayPrice(couponPriceBean.getValue().getPrice());//更新支付的价格
        }else{
            // On failure the coupon is forgotten and the display reverts to the pay price already
            // stored on the order.
            coupon = null;
            textOrderPriceLeft.setText(orderInfoBean.getPayPrice() + "元");
            tv_coupon.setText("使用优惠券");
            if(!TextUtils.isEmpty(couponPriceBean.getMsg())){
                ToastUtils.showShortToast(this,couponPriceBean.getMsg());
            }else{
                ToastUtils.showShortToast(this,"未知错误");
            }
        }
    }

    private void pay(int payTypeChecked) {
        // A coupon chosen on this screen overrides the couponId that came in the intent.
        if(coupon!=null){
            couponId = coupon.getID();
        }
        switch (payTypeChecked) {
            case 1:
                // Example: a balance of 50 and a pay price of 80 shows the top-up toast and sends
                // no request.
                if(orderInfoBean.getPayPrice()>balance){
                    ToastUtils.showShortToast(this,"余额不足请充值");
                    return;
                }
                orderPayCompl.payByBalance(orderInfoBean.getOrderCodeBean(),couponId);
                break;
            case 2:
                // Set before the request so that when the WeChat app covers this screen, onStop
                // asks whether payment finished.
                isPay =true;
                orderPayCompl.payByWeChat(orderInfoBean.getOrderCodeBean(),couponId);
                break;
            case 3:
                //支付宝
                orderPayCompl.payByZhiFuBao(orderInfoBean.getOrderCodeBean(),couponId);
                break;
        }
    }

    @Override
    public void setDialogLoadingVisible(boolean visible) {
        // The text is reset on every call, including hide calls, so other loading texts set
        // elsewhere are overwritten.
        dialogLoading.setLoadText("支付中...");
        if(visible){
            dialogLoading.show();
        }else{
            if (dialogLoading.isShowing()){
                dialogLoading.cancel();
            }
        }
    }

        //监听返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, and key repeats are ignored. The back key shows the
        // confirmation instead of leaving directly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            dialogChoice.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck that leaves another box checked returns early and keeps payTypeChecked. This
        // happens when setPayCheckedBox unchecks the other boxes. Only when every box is clear
        // does the switch set payTypeChecked to 0.
        if(!isChecked){
            //取消选中时，若还有其他支付方式被选中，则不做处理
            int i = 1;
            while (i < 5) {
                if (checkedList.get(i - 1).isChecked()) {
                    return;
                }
                i++;
            }
        }
        switch (buttonView.getId()){
            case R.id.checkbox_balance:
                if(isChecked){
                    payTypeChecked = Constant.PAY_BY_BALANCE;
                    setPayCheckedBox(Constant.PAY_BY_BALANCE);
                }else{
                    payTypeChecked = 0;
                }
                break;
            case R.id.checkbox_wechat:
                if(isChecked){
                    payTypeChecked = Constant.PAY_BY_WECHAT;
                    setPayCheckedBox(Constant.PAY_BY_WECHAT);
                }else{
                    payTypeChecked = 0;
                }

                break;
            case R.id.checkbox_zhibubao:
                if(isChecked){
                    payTypeChecked = Constant.PAY_BY_ZHIFUBAO;
                    setPayCheckedBox(Constant.PAY_BY_ZHIFUBAO);
                }else{
                    payTypeChecked = 0;
                }

                break;
            case R.id.checkbox_yinlian:
                payTypeChecked = Constant.PAY_BY_YINLIAN;
                setPayCheckedBox(Constant.PAY_BY_YINLIAN);
                break;
        }
        LogUtils.e("支付方式:"+payTypeChecked);
    }
    /**
     * 根据参数值去调用微信支付
     *
     * @param result
     */
    private void wxpay(final PayBean result) {


        // The stored tag matches a receiver action: "receiver_pay_1" leads MessageReceiver to open
        // the list and detail, and "receiver_pay_2" returns RESULT_OK.
        if (result != null) {
            //记录支付结果回调时要发送的广播
            if(type==1){
                App.getInstance().setCurrentPayTag("receiver_pay_1");
            }else{
                App.getInstance().setCurrentPayTag("receiver_pay_2");
            }


            prepayid = result.getValue().getAppWechatParam().getPrepayID();
            nonceStr =  result.getValue().getAppWechatParam().getNonceStr();
            APP_ID =  result.getValue().getAppWechatParam().getAppID();


            partnerid =  result.getValue().getAppWechatParam().getMchID();
            timestamp =   result.getValue().getAppWechatParam().getTimestamp();
            Key =   result.getValue().getAppWechatParam().getKey();
            sign =   result.getValue().getAppWechatParam().getSign();


            // The API object is created and registered with the server-supplied app ID before the
            // request is sent.
            api = WXAPIFactory.createWXAPI(this, APP_ID);
            api.registerApp(APP_ID);

            PayReq req = new PayReq();


            req.appId = APP_ID;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = nonceStr;
            req.timeStamp = timestamp;
            // Fixed package value, while the sign comes prebuilt from the server and is passed
            // through unchanged.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            api.sendReq(req);

            ORDERID = orderID;
        }


    }
    //把获取到的参数进行签名
    private String genAppSign(List<NameValuePair> params) {
        // Joins each pair as name=value& in list order, then appends key= and Key. It returns the
        // uppercase MD5 of the result; for example, a=1 and b=2 give "a=1&b=2&key=" plus Key.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(this.Key);

        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created during construction on the main thread, so messages from the Alipay thread are
     * handled where views can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the SDK's result string. Only the status code decides what
                    // happens next.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OrderPayAct.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if (type == 1){
                            startActivity(new Intent(OrderPayAct.this,OrderListAct.class));
                            Intent intent = new Intent(OrderPayAct.this, OrderDetailAct.class);
                            intent.putExtra("orderId", orderID);
                            intent.putExtra("orderItemId", orderItemID);
                            startActivity(intent);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // “8000”代表支付结果还在等待确认，这里不做处理
                        if (TextUtils.equals(resultStatus, "8000")) {

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();

        // The loading dialog is always hidden when the screen stops, for example when the WeChat
        // app comes to the front.
        if(dialogLoading.isShowing()){
            dialogLoading.cancel();
        }

        if(isPay){
            // Built once and reused. The isShowing check prevents a second show when the screen
            // stops again while the dialog is already up.
            if(null == payComplete){
                payComplete = new DialogChoice(this);
                payComplete.setCancelText("继续支付");
                payComplete.setContent("是否已支付完成？");
                payComplete.setEnsureText("支付完成");
                payComplete.setBtnOnclickListener(new DialogChoice.BtnOnclickListener() {
                    @Override
                    public void MakeSureListener() {
                        //确定退出
                        if (type == 1){
                            startActivity(new Intent(OrderPayAct.this,OrderListAct.class));
                            Intent intent = new Intent(OrderPayAct.this, OrderDetailAct.class);
                            intent.putExtra("orderId", orderID);
                            intent.putExtra("orderItemId", orderItemID);
                            startActivity(intent);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                    @Override
                    public void CancelListener() {
                        payComplete.cancel();
                    }
                });
            }
            if(!payComplete.isShowing()){
                payComplete.show();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        act = null;
        // Unregisters the receiver that logic() registered, so it does not outlive the activity.
        if(mMessageReceiver!=null){
            unregisterReceiver(mMessageReceiver);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, for example when the coupon list is backed out of, leaves the coupon
        // state unchanged.
        if(data!=null){
            if(requestCode ==COUPON_CODE && resultCode == RESULT_OK){
                // When a coupon is in use, its price is requested with the current city code, the
                // order total and the distance. The result arrives in getCouponPrice.
                if(data.getBooleanExtra("isUseCoupon",false)){//被使用
                     coupon =(CouponListBean.ValueBean)data.getSerializableExtra("coupon");
                     orderPayCompl.getCouponPrice(coupon.getID(), Long.valueOf(LocationUtils.getInstance().getCurrentLocation().getCityCode()),orderInfoBean.getTotalPrice(),orderInfoBean.getDistance());
                }else{//被还原
                    // When the coupon is returned, the coupon and ID are cleared and the saved
                    // no-coupon price is restored.
                    coupon =null;
                    couponId = 0;
                    orderInfoBean.setPayPrice(noCouponPayPrice);
                    textOrderPriceLeft.setText(orderInfoBean.getPayPrice() + "元");
                    tv_coupon.setText("使用优惠券");
                }
            }
        }
    }


    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action){
                // Handles the WeChat type-1 tag the same way as a type-1 success elsewhere: the
                // list opens, then the detail, then this screen finishes.
                case "receiver_pay_1":
                    startActivity(new Intent(OrderPayAct.this,OrderListAct.class));
                    Intent detailIntent = new Intent(OrderPayAct.this, OrderDetailAct.class);
                    detailIntent.putExtra("orderId", orderID);
                    detailIntent.putExtra("orderItemId", orderItemID);
                    startActivity(detailIntent);
                    finish();
                    break;
                case "receiver_pay_2":
                    OrderPayAct.this.setResult(RESULT_OK);
                    finish();
                    break;
                // Only hides the loading dialog and leaves the screen open for another attempt.
                case "receiver_pay_3":
                    dialogLoading.cancel();
                    break;
            }

        }

    }
}
