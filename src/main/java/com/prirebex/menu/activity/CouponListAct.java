/*
 * Lists the user's coupons from AccountHttp and lets the user redeem a code; in selection mode the
 * screen acts as a picker that returns a coupon to its caller. The launching intent sets the mode
 * and an optional previously chosen coupon, and logic builds the adapter for that mode and
 * requests the list. update fills the shared list on the list reply and, in selection mode, checks
 * the previous choice. After a successful redemption, it clears the list and fetches it again. In
 * selection mode, a row click returns that coupon with isUseCoupon true, and the no-coupon entry
 * returns isUseCoupon false.
 */
package com.prirebex.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.adapter.CouponListAdapter;
import com.prirebex.http.AccountHttp;
import com.prirebex.model.BaseBean;
import com.prirebex.model.CouponListBean;
import com.prirebex.util.LogUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.LoadingRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CouponListAct extends BaseActivity implements View.OnClickListener,
		Observer, AdapterView.OnItemClickListener {

	private Button btn_exchange;
	private EditText et_code;
	private ListView listView;
	private AccountHttp accountHttp;
	private CouponListAdapter couponListAdapter;
	private List<CouponListBean.ValueBean> couponList;
	private LoadingRelativeLayout loading_view;
	private ImageView img;
	private TextView tv_noCoupon;
	private int type;// 0 正常显示，1 可选择优惠券
	/**
	 * Coupon chosen earlier, passed in by the caller and possibly null. It is cleared once
	 * matched, so a later reload does not check it again.
	 */
	private CouponListBean.ValueBean lastCoupon;

	@Override
	protected void logic() {
		setView(type);
		accountHttp = new AccountHttp(CouponListAct.this);
		accountHttp.addObserver(CouponListAct.this);
		accountHttp.getCoupon();
	}

	/**
	 * Starts with a new empty list that the adapter shares, so later addAll and clear calls
	 * followed by notifyDataSetChanged update the rows. Mode 0 hides the no-coupon entry and sets
	 * no item listener; mode 1 shows that entry, passes true to the adapter and allows a single
	 * checked row.
	 */
	private void setView(int type) {
		couponList = new ArrayList<CouponListBean.ValueBean>();
		switch (type) {
		case 0:
			tv_noCoupon.setVisibility(View.GONE);
			couponListAdapter = new CouponListAdapter(couponList, false);
			break;
		case 1:
			tv_noCoupon.setVisibility(View.VISIBLE);
			couponListAdapter = new CouponListAdapter(couponList, true);
			listView.setOnItemClickListener(CouponListAct.this);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			break;
		default:
			break;
		}
		listView.setAdapter(couponListAdapter);
	}

	@Override
	protected void setAllClick() {
		btn_exchange.setOnClickListener(this);
		img.setOnClickListener(this);
		tv_noCoupon.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtils.e("--type----" + type);
		// Row clicks return a coupon only in selection mode; mode 0 registers no item listener, so
		// this check is a second guard.
		if (type == 1) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("coupon", couponList.get(position));
			resultIntent.putExtra("isUseCoupon", true);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	protected void initViews() {
		img = findViewById(R.id.map);
		img.setImageDrawable(getResources().getDrawable(R.drawable.icon_coupon));
		((TextView) findViewById(R.id.title)).setText("优惠券");
		findViewById(R.id.back).setOnClickListener(this);
		btn_exchange = findViewById(R.id.btn_exchange);
		et_code = findViewById(R.id.et_code);
		listView = findViewById(R.id.list_view);
		loading_view = findViewById(R.id.loading_view);
		tv_noCoupon = findViewById(R.id.tv_noCoupon);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_coupon_list);
		// The mode and the caller's previous coupon are read from the launching intent here;
		// setView in logic and the check-restoring step in update depend on them.
		type = getIntent().getIntExtra("type", 0);
		lastCoupon = (CouponListBean.ValueBean) getIntent()
				.getSerializableExtra("coupon");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange:
			// Only an empty field is rejected; the code is sent exactly as typed, including any
			// surrounding spaces.
			if (TextUtils.isEmpty(et_code.getText().toString())) {
				ToastUtils.showShortToast(CouponListAct.this, "请输入优惠码");
			} else {
				accountHttp.exchangeCoupon(et_code.getText().toString());
				dialogLoading.setLoadText("兑换中...");
			}
			break;
		case R.id.tv_noCoupon:// 不使用优惠券
			// Opting out returns RESULT_OK with isUseCoupon false and no coupon, while the back
			// button finishes without setting any result.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isUseCoupon", false);
			setResult(Activity.RESULT_OK, resultIntent);
			CouponListAct.this.finish();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.map:
			Intent intent = new Intent(CouponListAct.this, WebViewAct.class);
			intent.putExtra("web_url", "http://page.example/Passenger/Coupon");
			intent.putExtra("web_title", "优惠券说明");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (dialogLoading.isShowing()) {
			dialogLoading.cancel();
		}
		Bundle bundle = (Bundle) data;
		// This local type is the reply kind and hides the mode field, which is why the mode is
		// read as this.type below.
		String type = bundle.getString("http_type");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("coupon_list")) {
				CouponListBean couponListBean = (CouponListBean) bundle
						.getSerializable("response");
				if (couponListBean != null) {
					if (couponListBean.getCode() == 0) {
						loading_view.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						couponList.addAll(couponListBean.getValue());
						couponListAdapter.notifyDataSetChanged();
						// Restores the caller's earlier choice by id: with lastCoupon id 7 and
						// coupons with ids 3, 7 and 9, row 1 is checked. If no id matches, no row
						// is checked and lastCoupon stays set.
						if (this.type == 1 && lastCoupon != null) {
							LogUtils.e("---lastCoupon--->" + lastCoupon.getID());
							for (int i = 0; i < couponList.size(); i++) {
								if (lastCoupon.getID() == couponList.get(i)
										.getID()) {
									LogUtils.e("---setSelection--->" + i);
									listView.setItemChecked(i, true);
									lastCoupon = null;
									break;
								}
							}
						}
					} else {
						// Whether the response carries an error code or is missing entirely, the
						// loading view switches to its error state and a toast is shown.
						loading_view.changType(LoadingRelativeLayout.TYPE_ERROR);
						ToastUtils.showShortToast(CouponListAct.this, "网络连接失败");
					}
				} else {
					loading_view.changType(LoadingRelativeLayout.TYPE_ERROR);
					ToastUtils.showShortToast(CouponListAct.this, "网络连接失败");
				}
			} else if (type.equals("exchange_coupon")) {
				BaseBean baseBean = (BaseBean) bundle
						.getSerializable("response");
				if (baseBean != null) {
					if (baseBean.getCode() == 0) {
						if (!TextUtils.isEmpty(baseBean.getMsg())) {
							ToastUtils.showShortToast(CouponListAct.this,
									baseBean.getMsg());
						}
						// A redeemed code resets the screen to loading, empties the shared list
						// and fetches it again, so the new coupon appears and the earlier rows are
						// not added twice.
						loading_view.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						loading_view.changType(LoadingRelativeLayout.TYPE_LOADING);
						couponList.clear();
						accountHttp.getCoupon();
					} else {
						// On failure, the server message is shown if there is one; otherwise
						// nothing is shown.
						if (!TextUtils.isEmpty(baseBean.getMsg())) {
							ToastUtils.showShortToast(CouponListAct.this,
									baseBean.getMsg());
						}
					}
				} else {
					ToastUtils.showShortToast(CouponListAct.this, "网络连接失败");
				}
			}
		}
	}

}
