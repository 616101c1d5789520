/*
 * Registration screen where the user enters a phone number, verification code, password and
 * invitation code and must tick the terms box before RegisterPresenterCompl is asked to register
 * the account. The presenter is given this activity as its IRegisterView and drives the code
 * button's state and text, the loading dialog and the final result through the callbacks below. On
 * success the screen returns RESULT_OK with the trimmed phone and password as the "tel" and
 * "password" extras, which LoginAct uses to fill its fields.
 */
package com.prirebex.loginRegister;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.loginRegister.presenter.RegisterPresenterCompl;
import com.prirebex.loginRegister.view.IRegisterView;
import com.prirebex.menu.activity.WebViewAct;
import com.prirebex.util.ToastUtils;
import com.prirebex.widget.EditTextWithDel;

/**
 * 注册界面
 */
public class RegisterAct extends BaseActivity implements View.OnClickListener, IRegisterView {
    private EditTextWithDel et_register_username;

    /**
     * A plain EditText, unlike the other input fields.
     */
    private EditText et_rigister_code;

    private EditTextWithDel et_register_password;

    private TextView get_code;

    private Button btn_register;

    private TextView web_service;

    /**
     * Sent as the fourth argument of doRegister.
     */
    private EditTextWithDel invitaiton_code;

    private RegisterPresenterCompl registerPresenterCompl;

    /**
     * tel and password are kept in fields so that onRegisterSuccessResult can return them; they
     * are only set when the register button is pressed with the box ticked.
     */
    private String tel;

    private String code;

    private String password;

    private CheckBox checkbox_xieyi;

    private ImageView back;


    /**
     * The presenter is created in loadLayout instead, so nothing is left to do here.
     */
    @Override
    protected void logic() {
    }

    @Override
    protected void setAllClick() {
        get_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        web_service.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        et_register_username = findViewById(R.id.et_register_username);
        et_rigister_code = findViewById(R.id.et_rigister_code);
        et_register_password = findViewById(R.id.et_register_password);
        invitaiton_code = findViewById(R.id.invitaiton_code);
        get_code = findViewById(R.id.get_code);
        web_service = findViewById(R.id.web_service);
        btn_register = findViewById(R.id.btn_register);
        checkbox_xieyi = findViewById(R.id.checkbox_xieyi);
        back = findViewById(R.id.back);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_register);
        registerPresenterCompl = new RegisterPresenterCompl(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // The phone number is sent untrimmed with the constant 4, while the register
                // branch trims it.
                registerPresenterCompl.getCode(et_register_username.getText().toString(), 4);
                break;
            case R.id.btn_register:

                // Without the ticked terms box only a toast is shown and no request is made.
                if (!checkbox_xieyi.isChecked()) {
                    ToastUtils.showShortToast(this, "请查看服务条款");
                } else {
                    tel = et_register_username.getText().toString().trim();
                    code = et_rigister_code.getText().toString().trim();
                    password = et_register_password.getText().toString().trim();
                    registerPresenterCompl.doRegister(tel, password, code, invitaiton_code.getText().toString().trim());
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.web_service:
                //服务条款
                Intent intentTerms = new Intent(this, WebViewAct.class);
                intentTerms.putExtra("web_url",
                        "http://terms.example/passenger/cooperation");
                intentTerms.putExtra("web_title","服务条款");
                startActivity(intentTerms);
                break;
        }
    }

    @Override
    public void onRegisterSuccessResult(boolean success) {
        if (success) {
            // The extras carry the values from the last register click, which is the request that
            // succeeded.
            Intent intent = new Intent();
            intent.putExtra("tel", tel);
            intent.putExtra("password", password);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void loadingDialogShow() {
        // The loading dialog is inherited, so its text is set on every show.
        dialogLoading.setLoadText("注册中...");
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
}
