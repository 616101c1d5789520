/*
 * Login screen that requires non-empty phone and password fields and then hands them to
 * LoginPresenterCompl, which answers through the ILoginView callbacks. A successful login ends the
 * screen with RESULT_OK for the caller that started it for a result. Text links open the
 * change-password, register and fast-login screens. Registration is started for a result, so a new
 * account's phone number and password are filled into the fields on return.
 */
package com.prirebex.loginRegister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.BaseActivity;
import com.prirebex.R;
import com.prirebex.loginRegister.presenter.LoginPresenterCompl;
import com.prirebex.loginRegister.view.ILoginView;
import com.prirebex.util.ToastUtils;

/**
 * 登录界面
 */
public class LoginAct extends BaseActivity implements ILoginView, View.OnClickListener {
    /**
     * Request code for RegisterAct, matched again in onActivityResult.
     */
    private int REGISTER_CODE = 1;
    private EditText editUser;

    private EditText editPass;

    private TextView tvForgetPassword;

    private Button btnLogin;

    private TextView tvRegister;

    /**
     * tvForget and tvForgetPassword are bound to the same view id, so the underline set through
     * one and the click listener set through the other act on one TextView.
     */
    private TextView tvForget;

    private TextView tvFastLogin;

    private ImageView back;

    private LoginPresenterCompl loginPresenterCompl;

    @Override
    protected void logic() {
        // OR-ing in UNDERLINE_TEXT_FLAG adds the underline while keeping the paint's existing
        // flags.
        tvForgetPassword.getPaint().setFlags(tvForgetPassword.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvRegister.getPaint().setFlags(tvRegister.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void setAllClick() {

        tvRegister.setOnClickListener(this);

        tvForget.setOnClickListener(this);

        tvFastLogin.setOnClickListener(this);

        btnLogin.setOnClickListener(this);

        back.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

        editUser = findViewById(R.id.et_login_username);

        editPass = findViewById(R.id.et_login_password);

        tvForgetPassword = findViewById(R.id.tv_forget_password);

        tvRegister = findViewById(R.id.tv_register);

        tvForget = findViewById(R.id.tv_forget_password);

        tvFastLogin = findViewById(R.id.tv_fast_login);

        btnLogin = findViewById(R.id.btn_login);

        back = findViewById(R.id.back);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_login);
        // The presenter is created here, so it exists before any click listener set in setAllClick
        // can fire.
        loginPresenterCompl = new LoginPresenterCompl(this, this);
    }


    @Override
    public void onClearText() {

    }

    @Override
    public void onLoginResult(Boolean result) {
        // result is unboxed here, so the presenter must pass a non-null Boolean. A false result
        // keeps the screen open for another try.
        if (result) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press reads as a cancelled login. The back arrow
        // instead calls finish() without setting a result, which also yields RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onSetDialogLoadingVisibility(boolean visibility) {
        // The text is set before either branch, so it is also reset when the dialog is being
        // hidden.
        dialogLoading.setLoadText("登录中...");
        if (visibility) {
            dialogLoading.show();
        } else if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The empty checks use the untrimmed text, so input of only spaces passes and is
                // sent to doLogin as typed.
                if (TextUtils.isEmpty(editUser.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                } else if (TextUtils.isEmpty(editPass.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入密码");
                } else
                    loginPresenterCompl.doLogin(editUser.getText().toString(), editPass.getText().toString());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(LoginAct.this, ChangePasswordAct.class));
                break;
            case R.id.tv_register:
                // Started for a result so that onActivityResult can fill in the new account.
                startActivityForResult(new Intent(LoginAct.this, RegisterAct.class), REGISTER_CODE);
                break;
            case R.id.tv_fast_login:
                startActivity(new Intent(LoginAct.this, FastLoginAct.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from registration fills the fields; RegisterAct sends the trimmed phone
        // and password as the "tel" and "password" extras with that result.
        if (requestCode == REGISTER_CODE && resultCode == Activity.RESULT_OK) {
            editUser.setText(data.getStringExtra("tel"));
            editPass.setText(data.getStringExtra("password"));
        }
    }
}
