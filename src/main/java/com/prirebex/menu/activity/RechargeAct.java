/*
 * Lets the logged-in user top up a balance: pick a preset amount or type one, choose WeChat Pay or
 * Alipay, then press recharge. The chosen amount is copied into charge_money, and that is what the
 * recharge button reads. payTypeChecked holds the chosen method, and the two check boxes are kept
 * mutually exclusive. Pressing recharge asks AccountHttp for a charge order. update() gets the
 * reply as a Bundle and starts either the Alipay SDK on a worker thread, whose result returns
 * through mHandler, or a WeChat PayReq, whose outcome arrives as the "receiver_recharge" broadcast
 * handled by WXPayReceiver.
 */
package com.prirebex.menu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.prirebex.App;
import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.http.AccountHttp;
import com.prirebex.model.PayBean;
import com.prirebex.model.PayResult;
import com.prirebex.util.LogUtils;
import com.prirebex.util.SpUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.wxpay.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 充值
 */
public class RechargeAct extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher, RadioGroup.OnCheckedChangeListener ,Observer{

    /**
     * Public static copy of orderId, written in wxpay() right after the WeChat request is sent.
     */
    public static int ORDERID=0;
    /**
     * Message.what tag for the Alipay result posted from the payment thread to mHandler; it is the
     * only case mHandler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;

    private RelativeLayout pay_by_wechat;
	private RelativeLayout pay_by_zhifubao;

	private CheckBox checkbox_wechat;
	private CheckBox checkbox_zhibubao;
    /**
     * 0 means no method chosen; otherwise it holds Constant.PAY_BY_WECHAT or
     * Constant.PAY_BY_ZHIFUBAO. The recharge button stops with a prompt while it is 0.
     */
    private int payTypeChecked=0;

	private EditText recharge_price;
    private RadioGroup rg_price;

	private TextView txt_tel;
    private TextView charge_money;

	private Button btn_recharge;
    private AccountHttp accountHttp;

    private List<CheckBox> checkedList; //用于控制所有支付方式中只能有一个被选中
    private WXPayReceiver receiver;
    /**
     * Read from the "type" intent extra with default 0; mHandler compares it with 1 after a
     * successful Alipay payment to choose between returning a result and opening BalanceAct.
     */
    public int type;//判断是否是从下单界面跳转过来的
private int orderId;
    StringBuffer sb;

	@Override
	protected void logic() {
		accountHttp=new AccountHttp(this);
        // The observer is attached here, so every AccountHttp reply for this screen lands in
        // update().
        accountHttp.addObserver(this);

        type = getIntent().getIntExtra("type",0);

		receiver = new WXPayReceiver();
		IntentFilter filter = new IntentFilter("receiver_recharge");
		// This action equals the pay tag update() stores before a WeChat payment; the receiver is
		// unregistered in onDestroy.
		registerReceiver(receiver, filter);


		
	}

	@Override
	protected void setAllClick() {
		pay_by_wechat.setOnClickListener(this);
		pay_by_zhifubao.setOnClickListener(this);
		checkbox_wechat.setOnCheckedChangeListener(this);
		checkbox_zhibubao.setOnCheckedChangeListener(this);
		recharge_price.addTextChangedListener(this);
		rg_price.setOnCheckedChangeListener(this);
		btn_recharge.setOnClickListener(this);
	}

	@Override
	protected void initViews() {

		findViewById(R.id.back).setOnClickListener(this);

		((TextView) findViewById(R.id.title)).setText("充值");

		pay_by_wechat = findViewById(R.id.pay_by_wechat);
		pay_by_zhifubao = findViewById(R.id.pay_by_zhifubao);
		checkbox_wechat = findViewById(R.id.checkbox_wechat);
		checkbox_zhibubao = findViewById(R.id.checkbox_zhibubao);
		recharge_price = findViewById(R.id.recharge_price);
        rg_price = findViewById(R.id.rg_price);
		txt_tel = findViewById(R.id.txt_pay_price);
        charge_money = findViewById(R.id.charge_money);
		btn_recharge = findViewById(R.id.btn_recharge);

		// Concatenating with an empty string turns whatever getTel returns into text for the
		// TextView.
		txt_tel.setText(SpUtils.getUserInfo(RechargeAct.this).getTel()+"");//展示登录用户的手机号

		checkedList = new ArrayList<>();
		checkedList.add(checkbox_wechat);//根据充值类型，将复选框放入集合
		checkedList.add(checkbox_zhibubao);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_recharge);
		// Exposes the live instance through the static act field until onDestroy sets it back to
		// null.
		act=this;
	}

    public static RechargeAct act;

	/**
	 * An on-click event.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
        case R.id.pay_by_wechat:
			// Clicking a whole row sets the method directly and ticks its box; the setChecked
			// calls also fire onCheckedChanged, which confirms the same method.
			payTypeChecked = Constant.PAY_BY_WECHAT;
			setPayCheckedBox(Constant.PAY_BY_WECHAT);
			break;
		case R.id.pay_by_zhifubao:
            payTypeChecked = Constant.PAY_BY_ZHIFUBAO;
			setPayCheckedBox(Constant.PAY_BY_ZHIFUBAO);
			break;
		case R.id.btn_recharge:
            // Reads the copied amount rather than the EditText; an empty or "." input was turned
            // into "0" by afterTextChanged, so it stops here with a prompt.
            if(Double.valueOf(charge_money.getText().toString())<=0){
                ToastUtils.showShortToast(RechargeAct.this, "请输入充值金额");
                return;
            }


            if (payTypeChecked==0) {
                ToastUtils.showShortToast(RechargeAct.this, "请选择支付方式");
                return;
            }else if(payTypeChecked == Constant.PAY_BY_ZHIFUBAO) {
				//支付宝
                dialogLoading.setLoadText("正在申请支付...");
                dialogLoading.show();
                // The second argument picks the channel, 2 for Alipay here and 1 for WeChat below;
                // the order reply comes back later through update().
                accountHttp.accountCharge(Double.valueOf(charge_money.getText().toString()), 2);
			}else if(payTypeChecked == Constant.PAY_BY_WECHAT) {
				//微信
                dialogLoading.setLoadText("正在申请支付...");
                dialogLoading.show();
                accountHttp.accountCharge(Double.valueOf(charge_money.getText().toString()), 1);

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Ticks the box for the given method and unticks the other; any other value changes neither
	 * box. Each setChecked call re-enters onCheckedChanged.
	 */
	private void setPayCheckedBox(int type){
		if (type == Constant.PAY_BY_WECHAT) {
			checkbox_wechat.setChecked(true);
            checkbox_zhibubao.setChecked(false);
        } else if (type == Constant.PAY_BY_ZHIFUBAO) {
            checkbox_zhibubao.setChecked(true);
            checkbox_wechat.setChecked(false);
        }
	}

	/**
	 * Called when the checked state of a compound button has changed.
	 *
	 * @param buttonView The compound button view whose state has changed.
	 * @param isChecked  The new checked state of buttonView.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Ticking Alipay while WeChat is on unticks WeChat, and this early return keeps that
		// untick from resetting payTypeChecked. Only when no box is left ticked does the switch
		// below set it to 0.
		if (!isChecked) {
			for (int i=0; i<checkedList.size(); i++) {
				if (checkedList.get(i).isChecked()) {
					return;
				}
			}
		}

		switch (buttonView.getId()) {
		case R.id.checkbox_wechat:
			if (isChecked) {
                payTypeChecked = Constant.PAY_BY_WECHAT;
				setPayCheckedBox(Constant.PAY_BY_WECHAT);
			}else {
                payTypeChecked = 0;
			}
			break;
		case R.id.checkbox_zhibubao:
			if (isChecked) {
                payTypeChecked = Constant.PAY_BY_ZHIFUBAO;
				setPayCheckedBox(Constant.PAY_BY_ZHIFUBAO);
			}else {
                payTypeChecked = 0;
			}
			break;

		default:
			break;
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Typing an amount clears the preset choice; the group's listener then finds no checked
		// button and does nothing.
		if ( !TextUtils.isEmpty(s.toString()) ) {
			rg_price.clearCheck();
		}

		String temp = s.toString();
		charge_money.setText(s.toString());

		// An empty field or a lone dot counts as an amount of zero.
		if (TextUtils.isEmpty(temp) || temp.equals(".")) {
			charge_money.setText("0");
		}
		int posDot = temp.indexOf("."); //保证EditText中输入小数只有2位有效小数

		if (posDot > 0) {
			if (temp.length() - posDot - 1 > 2)
			{
				// Each pass removes one character right after the second decimal: in "3.456" the
				// dot is at index 1, so index 4 is deleted, giving "3.45". Editing s re-runs this
				// watcher. A leading dot (posDot 0) is not trimmed.
				s.delete(posDot + 3, posDot + 4);
			}
			charge_money.setText(s.toString());
		}


	}

	/**
	 * Called when the checked radio button has changed. When the
	 * selection is cleared, checkedId is {@link View#NO_ID}.
	 *
	 * @param group     the group in which the checked radio button has changed
	 * @param checkedId the unique identifier of the newly checked radio button
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the checked preset, empties the typed amount and shows the preset's label as the
		// amount. Emptying the EditText runs afterTextChanged, which first writes "0"; the label
		// is written afterwards, so it wins. Every child of the group must be a RadioButton for
		// the cast.
		for (int i=0;i<group.getChildCount(); i++){
			RadioButton radioButton = (RadioButton) group.getChildAt(i);
			if (radioButton.isChecked()) {
				recharge_price.setText("");
				charge_money.setText(radioButton.getText().toString());
				break;
			}
		}
	}

    /**
     * This method is called if the specified {@code Observable} object's
     * {@code notifyObservers} method is called (because the {@code Observable}
     * object has been updated.
     *
     * @param observable the {@link Observable} object.
     * @param data       the data passed to {@link Observable#notifyObservers(Object)}.
     */
    @Override
    public void update(Observable observable, Object data) {

        // Any reply closes the loading dialog that the recharge button opened.
        if(dialogLoading.isShowing()){
            dialogLoading.cancel();
        }

        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        // Only "get_charge_record" replies are handled; other types end here with just the dialog
        // closed.
        if(!TextUtils.isEmpty(type) && type.equals("get_charge_record")){
            final PayBean payBean = (PayBean)bundle.getSerializable("response");
            if(payBean != null){
                if(payBean.getCode()==0){
                    // The reply carries one of two parameter sets, and Alipay is checked first, so
                    // WeChat is used only when Alipay parameters are null.
                    if (payBean.getValue().getAlipayParam()!=null){
                        final String orderInfo = payBean.getValue().getAlipayParam().getAlipayUrlParameters();   // 订单信息
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeAct.this);
                                // pay() blocks until the Alipay flow ends. Its raw result string
                                // is posted to mHandler so the toast and navigation run on the
                                // main thread.
                                String result = alipay.pay(orderInfo,true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }else if(payBean.getValue().getAppWechatParam()!=null){
                        dialogLoading.setLoadText("正在打开微信支付...");
                        dialogLoading.show();
                        wxpay(payBean);
                        // The stored tag equals the action WXPayReceiver was registered for in
                        // logic().
                        App.getInstance().setCurrentPayTag("receiver_recharge");
                    }

                }else {
                    // A non-empty server message is shown as is; otherwise a generic failure toast
                    // appears.
                    if(payBean.getMsg()!=null && payBean.getMsg().length()>0){
                        ToastUtils.showShortToast(this,payBean.getMsg());
                    }else{
                        ToastUtils.showShortToast(this,"发起支付失败，请重试");
                    }
                }
            }else{
                ToastUtils.showShortToast(this,"网络连接错误");
            }
        }
    }

    private  String  sign  ="";
    private  String  partnerid  ="";
    private  String  prepayid  ="";
    private String  nonceStr  =""  ;
    private String APP_ID ="";
    private String timestamp="";
    private String Key;

    /**
     * Copies the server-supplied WeChat fields, including a ready-made sign, into a PayReq and
     * sends it through the WeChat SDK; no signing is done in this method.
     */
    private void wxpay(PayBean payWxBean) {
        if (payWxBean != null) {
            prepayid = payWxBean.getValue().getAppWechatParam().getPrepayID();
            nonceStr = payWxBean.getValue().getAppWechatParam().getNonceStr();
            APP_ID = payWxBean.getValue().getAppWechatParam().getAppID();
            partnerid = payWxBean.getValue().getAppWechatParam().getMchID();
            timestamp = payWxBean.getValue().getAppWechatParam().getTimestamp();
            Key = payWxBean.getValue().getAppWechatParam().getKey();
            sign = payWxBean.getValue().getAppWechatParam().getSign();


            // The API object is created and registered with the server's app id before sendReq,
            // each time a payment starts.
            api = WXAPIFactory.createWXAPI(this, APP_ID);

            api.registerApp(APP_ID);

            PayReq req = new PayReq();
            req.appId = APP_ID;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = nonceStr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            api.sendReq(req);
            ORDERID = orderId;
        }
    }

    /**
     * 生成签名
     */


    private String genAppSign(List<NameValuePair> params) {
        // Joins the pairs as name=value& in list order, appends key=Key and returns the upper-case
        // MD5 hex of that text; for example [a=1, b=2] with Key K hashes "a=1&b=2&key=K".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(Key);
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus decides what happens next; resultInfo is read but not used
                    // further.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeAct.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if(type==1){//从下单界面跳转过来
                            setResult(RESULT_OK);
                            finish();
                        }else{//从余额界面跳转过来
                            Intent intent = new Intent(RechargeAct.this,BalanceAct.class);
                            startActivity(intent);
                            finish();
                        }



                    } else {
                        // "8000"代表支付结果还在等待确认，此处不做处理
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
        // Closes the loading dialog when the screen is no longer visible, for example while the
        // WeChat app is in front.
        if(dialogLoading.isShowing()){
            dialogLoading.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference and unregisters the receiver registered in logic(), keeping
        // the two in step.
        act=null;
        unregisterReceiver(receiver);
    }

    class WXPayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action is treated as completion: the intent's contents are
            // not read, BalanceAct opens and this screen finishes, whatever type is.
            Intent balanceIntent = new Intent(RechargeAct.this,BalanceAct.class);
            startActivity(balanceIntent);
			finish();
		}
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(resultCode+"-------");
    }
}
