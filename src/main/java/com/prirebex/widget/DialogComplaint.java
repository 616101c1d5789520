/*
 * Bottom-styled dialog with one text field and a submit button. The submit click goes to a
 * listener, and the caller reads the typed text with getEdText and closes the dialog itself.
 */
package com.prirebex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.prirebex.R;
import com.prirebex.util.AppUtils;

public class DialogComplaint extends Dialog{

	private Activity context;
	private Button btn_submit;
	private EditText et_suggestion;
	
	private BtnClickListener btnClickListener;
	
	public DialogComplaint(Activity context) {
		super(context,R.style.BottomDialog);
		this.context = context;
		init();
	}

	private void init() {
		setContentView(R.layout.layout_complaint_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Uses integer math to make the window nine tenths of the screen width, for example 972
		// pixels on a 1080-pixel screen.
		params.width = AppUtils.getScreenWidth(context) * 9 / 10;
		window.setAttributes(params);
		
		btn_submit = findViewById(R.id.btn_submit);
		et_suggestion = findViewById(R.id.et_suggestion);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until setBtnClickListener is called, and the dialog is not dismissed
				// here.
				if(btnClickListener != null) btnClickListener.submitBtnClickListener(v);
			}
		});
	}
	
	/**
	 * Returns the text exactly as typed, untrimmed and possibly empty.
	 */
	public String getEdText(){
		return et_suggestion.getText().toString();
	}

	public void setBtnClickListener(BtnClickListener btnClickListener) {
		this.btnClickListener = btnClickListener;
	}

	public interface BtnClickListener{
		public void submitBtnClickListener(View v);
	}
	
}
