/*
 * Lets the user change a password using a phone number, a verification code and a new password,
 * which this screen collects and passes to a RegisterPresenterCompl. The presenter is given this
 * activity as its IRegisterView, and the callbacks below apply what it asks for: the code button's
 * enabled state and text, the loading dialog, and the final result, which closes the screen on
 * success. The presenter is only created in logic, so logic must run before any click reaches
 * onClick.
 */
package com.prirebex.loginRegister;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.loginRegister.presenter.RegisterPresenterCompl;
import com.prirebex.loginRegister.view.IRegisterView;
import com.prirebex.widget.EditTextWithDel;

/**
 * 修改密码
 */
public class ChangePasswordAct extends BaseActivity implements IRegisterView, View.OnClickListener {

    private TextView title;

    private ImageView back;

    private EditTextWithDel et_phone_number;

    private EditTextWithDel et_code;

    private TextView get_code;

    private EditTextWithDel et_password;

    private Button btn_submit;

    private RegisterPresenterCompl registerPresenterCompl;

    private String tel;

    private String code;

    private String password;

    @Override
    protected void logic() {
        title.setText("修改密码");
        // The activity is passed for both constructor arguments because it is both the
        // BaseActivity and the IRegisterView the presenter needs.
        registerPresenterCompl = new RegisterPresenterCompl(this, this);
    }

    @Override
    protected void setAllClick() {
        get_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        title = findViewById(R.id.title);
        et_phone_number = findViewById(R.id.et_phone_number);
        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        get_code = findViewById(R.id.get_code);
        btn_submit = findViewById(R.id.btn_submit);
        back = findViewById(R.id.back);
        // The back arrow only finishes the screen and sets no result.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public void onRegisterSuccessResult(boolean success) {
        // A failed change leaves the screen open, so the user can correct the input and submit
        // again.
        if (success) {
            finish();
        }
    }

    @Override
    public void loadingDialogShow() {
        // The loading dialog is inherited, so its text is set on every show.
        dialogLoading.setLoadText("修改密码中...");
        dialogLoading.show();
    }

    @Override
    public void loadingDialogCancel() {
        // The isShowing guard makes a cancel with no visible dialog do nothing.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
    }

    @Override
    public void setCodeEnabled(boolean isEnabled) {
        // The presenter decides the code button's state and label; these two callbacks only apply
        // them to get_code.
        get_code.setEnabled(isEnabled);
    }

    @Override
    public void setCodeText(String content) {
        get_code.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // The phone number is trimmed and sent with the constant 3, where RegisterAct
                // sends 4.
                registerPresenterCompl.getCode(et_phone_number.getText().toString().trim(),3);
                break;
            case R.id.btn_submit:
                // No emptiness check happens here; the three trimmed strings go straight to
                // doModifyPassword in the order tel, password, code.
                tel = et_phone_number.getText().toString().trim();
                code = et_code.getText().toString().trim();
                password = et_password.getText().toString().trim();
                registerPresenterCompl.doModifyPassword(tel, password, code);
                break;
        }

    }
}
