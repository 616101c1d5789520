/*
 * Bottom-styled dialog that collects five ratings and passes its cancel and submit clicks to a
 * listener the caller supplies. The caller registers a BtnClickListener and reads the five values
 * through the getters when submit fires. The caller must also dismiss the dialog, because neither
 * button closes it.
 */
package com.prirebex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirebex.R;
import com.prirebex.util.AppUtils;

public class DialogComment extends Dialog{

	private Activity context;
	private RatingBar rating_bar_1,rating_bar_2,rating_bar_3,rating_bar_4,rating_bar_5;
	private TextView btn_cancel,btn_submit;
	private BtnClickListener btnClickListener;
	
	public DialogComment(Activity context) {
		super(context, R.style.BottomDialog);
		this.context = context;
		init();
	}

	private void init() {
		setContentView(R.layout.layout_comment_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 1080
		// * 9 / 10 = 972 pixels.
		params.width = AppUtils.getScreenWidth(context) * 9 / 10;
		window.setAttributes(params);
		
		rating_bar_1 = findViewById(R.id.rating_bar_1);
		rating_bar_2 = findViewById(R.id.rating_bar_2);
		rating_bar_3 = findViewById(R.id.rating_bar_3);
		rating_bar_4 = findViewById(R.id.rating_bar_4);
		rating_bar_5 = findViewById(R.id.rating_bar_5);
		btn_cancel = findViewById(R.id.btn_cancel);
		btn_submit = findViewById(R.id.btn_submit);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until setBtnClickListener is called, clicks do nothing, and the dialog stays
				// open either way.
				if(btnClickListener != null) btnClickListener.cancelBtnClickListener(v);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(btnClickListener != null) btnClickListener.submitBtnClickListener(v);
			}
		});
	}

	/**
	 * Returns the bar's integer progress, not its float rating. How progress maps to stars depends
	 * on the bar's attributes in the layout.
	 */
	public int getRatingBar1(){
		return rating_bar_1.getProgress();
	}
	public int getRatingBar2(){
		return rating_bar_2.getProgress();
	}
	public int getRatingBar3(){
		return rating_bar_3.getProgress();
	}
	public int getRatingBar4(){
		return rating_bar_4.getProgress();
	}
	public int getRatingBar5(){
		return rating_bar_5.getProgress();
	}
	
	public void setBtnClickListener(BtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	public interface BtnClickListener{
		public void submitBtnClickListener(View v);
		public void cancelBtnClickListener(View v);
	}
	
}
