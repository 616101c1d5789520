/*
 * Shows the account's total balance, loaded through AccountHttp with this screen as the Observer
 * of its replies. logic requests the wallet, and update replaces the loading view with the main
 * layout on success or shows an error. The header button opens TransactionDetailAct. The recharge
 * entry opens RechargeAct with type 1 for a result, and a RESULT_OK from it triggers a fresh
 * wallet request so the balance updates.
 */
package com.prirebex.menu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.http.AccountHttp;
import com.prirebex.model.AccountWalletBean;
import com.prirebex.util.AppUtils;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.LoadingRelativeLayout;

import java.util.Observable;
import java.util.Observer;

public class BalanceAct extends BaseActivity implements View.OnClickListener,
		Observer {

	/**
	 * Loading placeholder that update hides on a successful wallet reply, revealing main at the
	 * same time.
	 */
	private LoadingRelativeLayout loading_view;
	private TextView txtBalance;
	private LinearLayout main;
	private AccountHttp accountHttp;

	@Override
	protected void logic() {
		accountHttp = new AccountHttp(BalanceAct.this);
		accountHttp.addObserver(BalanceAct.this);
		accountHttp.getAccountWallet();
	}

	@Override
	protected void setAllClick() {
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.ensure)).setText("明细");
		findViewById(R.id.ensure).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("账户余额");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.to_Recharge_act).setOnClickListener(this);

		txtBalance = findViewById(R.id.txt_balance);
		loading_view = findViewById(R.id.loading_view);
		main = findViewById(R.id.main);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_balance);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_Recharge_act:
			Intent intent = new Intent(BalanceAct.this, RechargeAct.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.ensure:
			startActivity(new Intent(BalanceAct.this,
					TransactionDetailAct.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		String type = bundle.getString("http_type");
		if (!TextUtils.isEmpty(type)) {
			// Only the wallet reply is handled; replies of any other type are ignored.
			if (type.equals("get_account_wallet")) {
				AccountWalletBean accountWalletBean = (AccountWalletBean) bundle
						.getSerializable("response");
				if (accountWalletBean != null) {
					if (accountWalletBean.getCode() == 0) {
						loading_view.setVisibility(View.GONE);
						main.setVisibility(View.VISIBLE);
						// When the total balance is under 1.0, a "0" is put in front of the
						// formatted text.
						if (accountWalletBean.getValue().getTotalBalance() < 1.0) {
							txtBalance.setText("0" + AppUtils.convertFloatForTwo(
											accountWalletBean.getValue()
													.getTotalBalance()));
						} else {
							txtBalance
									.setText(AppUtils.convertFloatForTwo(accountWalletBean
											.getValue().getTotalBalance()));
						}
					} else {
						// When there is a server message, only the toast is shown and the loading
						// view is left as it is. The loading view switches to its error state only
						// when the message is missing or the response is null.
						if (accountWalletBean.getMsg() != null
								&& accountWalletBean.getMsg().length() > 0) {
							ToastUtils.showShortToast(BalanceAct.this,
									accountWalletBean.getMsg());
						} else {
							ToastUtils.showShortToast(BalanceAct.this,
									"网络连接错误");
							loading_view.changType(LoadingRelativeLayout.TYPE_ERROR);
						}
					}
				} else {
					ToastUtils.showShortToast(BalanceAct.this, "网络连接错误");
					loading_view.changType(LoadingRelativeLayout.TYPE_ERROR);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the recharge screen, and a successful recharge reloads the wallet. The
		// loading view is not reset, so the previous balance stays visible until the new reply
		// replaces it.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				accountHttp.getAccountWallet();
			}
		}
	}


}
