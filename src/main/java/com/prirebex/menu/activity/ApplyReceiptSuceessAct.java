/*
 * Shows a confirmation screen after an invoice application and reports RESULT_OK to its caller
 * whichever way it is left: the back icon, the back key or onBackPressed. This lets
 * ApplyReceiptAct finish as well.
 */
package com.prirebex.menu.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.prirebex.BaseActivity;
import com.prirebex.R;

public class ApplyReceiptSuceessAct extends BaseActivity
		 {

	@Override
	protected void logic() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is consumed here; repeats from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ApplyReceiptSuceessAct.this.setResult(Activity.RESULT_OK);
			ApplyReceiptSuceessAct.this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setAllClick() {
	}

	@Override
	protected void initViews() {
		ImageView img = findViewById(R.id.back);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ApplyReceiptSuceessAct.this.setResult(Activity.RESULT_OK);
				ApplyReceiptSuceessAct.this.finish();
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_apply_receipt_suceess);
	}
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
		
	}
}
