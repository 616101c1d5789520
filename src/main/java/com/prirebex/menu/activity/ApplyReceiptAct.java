/*
 * Collects invoice details for one order item and submits them through ReceiptHttp, with this
 * screen registered as the Observer that receives the reply. logic reads the order item id,
 * account id and price from the launching intent and creates the ReceiptHttp. A submit click
 * validates the form and sends the request while the loading dialog shows. update closes the
 * dialog and, on a zero response code, opens ApplyReceiptSuceessAct; when that screen returns
 * RESULT_OK, this one passes RESULT_OK to its own caller and finishes.
 */
package com.prirebex.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.http.ReceiptHttp;
import com.prirebex.model.BaseBean;
import com.prirebex.util.AppUtils;
import com.prirebex.util.GloabUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.EditTextWithDel;

import java.util.Observable;
import java.util.Observer;

public class ApplyReceiptAct extends BaseActivity implements View.OnClickListener, Observer {

	private TextView tvPrice;
	private EditTextWithDel receipt_company, receipt_username, receipt_tel,
			receipt_address, receipt_email;
	private Button btn_submit;
	private ReceiptHttp receiptHttp;
	/**
	 * orderItemId, price and accountId come from the launching intent and hold -1 when the caller
	 * did not supply that extra.
	 */
	private int orderItemId;
	private double price;
	private int accountId;

	@Override
	protected void logic() {
		getData();
		// The price is shown only when all three extras were supplied; with any one missing, the
		// price view keeps its layout text. For example, a price of 25.5 is shown as "25.5"
		// through string concatenation.
		if (orderItemId != -1 && accountId != -1 && price != -1) {
			tvPrice.setText(price + "");
		}
		receiptHttp = new ReceiptHttp(ApplyReceiptAct.this);
		receiptHttp.addObserver(ApplyReceiptAct.this);
	}

	private void getData() {
		Intent intent = getIntent();
		orderItemId = intent.getIntExtra("orderItemId", -1);
		accountId = intent.getIntExtra("accountId", -1);
		price = intent.getDoubleExtra("price", -1);
	}

	@Override
	protected void setAllClick() {
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		tvPrice = findViewById(R.id.receipt_price);
		((TextView) findViewById(R.id.title)).setText("我的发票");
		findViewById(R.id.back).setOnClickListener(this);

		receipt_company = findViewById(R.id.receipt_company);
		receipt_username = findViewById(R.id.receipt_username);
		receipt_tel = findViewById(R.id.receipt_tel);
		receipt_address = findViewById(R.id.receipt_address);
		receipt_email = findViewById(R.id.receipt_email);
		btn_submit = findViewById(R.id.btn_submit);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_apply_receipt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			applyReceipt();
			break;
		case R.id.back:
			ApplyReceiptAct.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast: company,
	 * recipient, phone number via GloabUtils, address, then email presence and email format. The
	 * checks use trimmed text, while the request sends the field text as typed.
	 */
	private void applyReceipt() {
		if (TextUtils.isEmpty(receipt_company.getText().toString().trim())) {
			ToastUtils.showShortToast(ApplyReceiptAct.this, "请输入公司抬头");
		} else if (TextUtils.isEmpty(receipt_username.getText().toString()
				.trim())) {
			ToastUtils.showShortToast(ApplyReceiptAct.this, "请输入收件人信息");
		} else if (!GloabUtils.isPhoneNumberCorrect(receipt_tel.getText()
				.toString().trim())) {
			ToastUtils.showShortToast(ApplyReceiptAct.this, "请正确输入手机号码");
		} else if (TextUtils.isEmpty(receipt_address.getText().toString()
				.trim())) {
			ToastUtils.showShortToast(ApplyReceiptAct.this, "请输入详细地址");
		} else if (TextUtils.isEmpty(receipt_email.getText().toString().trim())) {
			ToastUtils.showShortToast(ApplyReceiptAct.this, "请输入电子邮件");
		} else if (!AppUtils.isEmail(receipt_email.getText().toString().trim())) {
			ToastUtils.showShortToast(ApplyReceiptAct.this, "请正确输入电子邮箱");
		} else {
			// The loading dialog stays up until update receives the reply and cancels it.
			dialogLoading.show();
			receiptHttp.applyReceipt(orderItemId, receipt_company.getText()
					.toString(), "示例速递订单", receipt_tel.getText().toString(),
					receipt_username.getText().toString(), price,
					receipt_username.getText().toString(), receipt_address
							.getText().toString(), receipt_email.getText()
							.toString());
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading.isShowing()) {
			dialogLoading.cancel();
		}
		Bundle bundle = (Bundle) data;
		// Any reply with a non-empty http_type is handled as the invoice response, because this
		// screen issues only the applyReceipt request.
		if (!TextUtils.isEmpty(bundle.getString("http_type"))) {
			BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
			if (baseBean != null) {
				if (baseBean.getCode() == 0) {
					// Request code 1 links the success screen's result to onActivityResult below.
					startActivityForResult(new Intent(ApplyReceiptAct.this,
							ApplyReceiptSuceessAct.class), 1);
				} else {
					// The server's message is shown when it is present; otherwise a generic
					// network-error toast is shown.
					if (baseBean.getMsg() != null
							&& baseBean.getMsg().length() > 0) {
						ToastUtils.showShortToast(ApplyReceiptAct.this,
								baseBean.getMsg());
					} else {
						ToastUtils.showShortToast(ApplyReceiptAct.this, "网络连接错误");
					}
				}
			} else {
				ToastUtils.showShortToast(ApplyReceiptAct.this, "网络连接错误");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ApplyReceiptSuceessAct sets RESULT_OK on each way out, so a completed application also
		// closes this form and reports RESULT_OK upward.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ApplyReceiptAct.this.setResult(Activity.RESULT_OK);
			finish();
		}
	}

}
