/*
 * Handles registration, verification-code requests and password changes, validating input locally
 * before calling LoginHttp. LoginHttp returns results through update as a Bundle tagged with
 * http_type. A code request also starts a countdown that disables the send button and shows the
 * remaining seconds; stopTimer ends it and restores the button. Each request type has its own
 * result handler, which toasts the server message or a default text. A successful registration and
 * a successful password change both report through onRegisterSuccessResult(true).
 */
package com.prirebex.loginRegister.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirebex.http.LoginHttp;
import com.prirebex.loginRegister.view.IRegisterView;
import com.prirebex.model.BaseBean;
import com.prirebex.model.LoginCodeBean;
import com.prirebex.util.GloabUtils;
import com.prirebex.util.ToastUtils;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterPresenterCompl implements IRegisterPresenter, Observer {

    private Activity context;
    private IRegisterView iRegisterView;
    private final LoginHttp loginHttp;

    public RegisterPresenterCompl(Activity context, IRegisterView registerView) {
        this.context=context;
        iRegisterView=registerView;
        loginHttp=new LoginHttp(context);
        loginHttp.addObserver(this);
    }

    @Override
    public void doRegister(String name, String password, String validateCode, String invitationCode) {
        // Checks run in the order phone, password, verification code; the first that fails shows
        // its toast and no request is sent. The invitation code is passed on unchecked.
        if (!GloabUtils.isPhoneNumberCorrect(name)){
            ToastUtils.showShortToast(context,"电话号码输入错误！");
        }else if (!GloabUtils.isPasswordCorrect(password)){
            ToastUtils.showShortToast(context,"密码输入格式错误！不得小于6位或大于15位！");
        }else if (!GloabUtils.isVerifyCodeOK(validateCode)){
            ToastUtils.showShortToast(context,"验证码输入错误！");
        }else {
            // The dialog shown here is closed in update when any LoginHttp response arrives.
            iRegisterView.loadingDialogShow();
            loginHttp.register(name,password,validateCode,invitationCode);
        }
    }

    @Override
    public void getCode(String name, int codeType) {
        if (!GloabUtils.isPhoneNumberCorrect(name)){
            ToastUtils.showShortToast(context,"电话号码输入错误！");
        }else {
            // The countdown starts before the request, so the button is disabled even if the
            // request later fails; getCodeResult stops it on a non-zero code.
            startTimer();
            loginHttp.getCode(name,codeType);
        }
    }

    @Override
    public void doModifyPassword(String name, String password, String validateCode) {
        // Uses the same validation as doRegister, then sends the request through forgetPassword
        // with the password first and the phone last.
        if (!GloabUtils.isPhoneNumberCorrect(name)){
            ToastUtils.showShortToast(context,"电话号码输入错误！");
        }else if (!GloabUtils.isPasswordCorrect(password)){
            ToastUtils.showShortToast(context,"密码输入格式错误！不得小于6位或大于15位！");
        }else if (!GloabUtils.isVerifyCodeOK(validateCode)){
            ToastUtils.showShortToast(context,"验证码输入错误！");
        }else {
            iRegisterView.loadingDialogShow();
            loginHttp.forgetPassword(password,validateCode,name);
        }
    }

    /**
     * 开始验证码计时
     */
    private int counter;
    /**
     * Holds the current countdown timer so stopTimer can cancel it.
     */
    private Timer timer;
    /**
     * The Timer fires on a background thread, so each tick is posted to the UI thread before it
     * touches counter or the view. Trace: the button shows 60, the first tick at 100 ms shows 59,
     * and the sixtieth tick at about 59.1 s shows 0. The next tick calls stopTimer, so the button
     * is re-enabled after roughly 60 seconds.
     */
    public void startTimer() {
        counter=60;
        iRegisterView.setCodeEnabled(false);
        iRegisterView.setCodeText(counter+"");
        timer=new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (counter>0){
                            counter--;
                            iRegisterView.setCodeText(String.valueOf(counter));
                        }else {
                            stopTimer();
                        }
                    }
                });
            }
        };
        timer.schedule(task, 100, 1000);// 100ms后开始，每秒执行一次
    }

    /**
     * 结束验证码计时
     */
    public void stopTimer() {
        // Guarded because stopTimer is public and may be called before startTimer has created a
        // timer.
        if (timer!=null){
            timer.cancel();
        }
        // A tick already posted to the UI thread then stops again instead of counting on.
        counter=0;
        iRegisterView.setCodeEnabled(true);
        iRegisterView.setCodeText("发送验证码");
    }

    @Override
    public void update(Observable observable, Object o) {
        // Every response closes the loading dialog, including code responses for which it was
        // never shown.
        iRegisterView.loadingDialogCancel();
        Bundle bundle= (Bundle) o;
        String mType=bundle.getString("http_type");
        // Responses with an empty or unrecognised type are ignored.
        if (!TextUtils.isEmpty(mType)){
            if (mType.equals("get_code")){
                getCodeResult(bundle);
            } else if (mType.equals("register")){
                getRegister(bundle);
            }else if (mType.equals("forget_password")){
                getForgetPasswordResult(bundle);
            }
        }
    }

    private void getForgetPasswordResult(Bundle bundle) {
        BaseBean baseBean= (BaseBean) bundle.getSerializable("response");
        if (baseBean!=null){
            if (baseBean.getCode()==0){
                ToastUtils.showShortToast(context,"修改密码成功");
                // A successful password change reuses the registration success callback, so the
                // view cannot tell the two apart from this call.
                iRegisterView.onRegisterSuccessResult(true);
            }else{
                ToastUtils.showShortToast(context,TextUtils.isEmpty(baseBean.getMsg())?"修改密码失败":baseBean.getMsg());
            }
        }else {
            ToastUtils.showShortToast(context,"修改密码失败");
        }
    }

    private void getRegister(Bundle bundle) {
        LoginCodeBean loginCodeBean= (LoginCodeBean) bundle.getSerializable("response");
        if (loginCodeBean!=null){
            if (loginCodeBean.getCode()==0){
                ToastUtils.showShortToast(context,"注册成功");
                iRegisterView.onRegisterSuccessResult(true);
            }else{
                // A non-zero code shows the server message, or a generic unknown-error text when
                // the message is empty.
                if (!TextUtils.isEmpty(loginCodeBean.getMsg())){
                    ToastUtils.showShortToast(context,loginCodeBean.getMsg());
                }else {
                    ToastUtils.showShortToast(context,"未知错误");
                }
            }
        }else {
            ToastUtils.showShortToast(context,"注册失败");
        }
    }

    private void getCodeResult(Bundle bundle) {
        LoginCodeBean loginCodeBean= (LoginCodeBean) bundle.getSerializable("response");
        if (loginCodeBean!=null){
            // On success nothing is done, and the countdown runs on until it ends by itself.
            if (loginCodeBean.getCode()==0){
            }else{
                ToastUtils.showShortToast(context,TextUtils.isEmpty(loginCodeBean.getMsg())?"验证码获取失败":loginCodeBean.getMsg());
                // A rejected request stops the countdown at once, so the user can ask for a new
                // code without waiting.
                stopTimer();
            }
        }else {
            // A null response shows a failure toast but leaves the countdown running.
            ToastUtils.showShortToast(context,"验证码获取失败");
        }
    }
}
