/*
 * Drives the login screen. doLogin stores the phone and password, shows the loading dialog and
 * asks LoginHttp to log in. LoginHttp later notifies this observer with a Bundle, and update hides
 * the dialog and passes "login" responses to getLoginRegister. On code 0 that method fills one
 * shared UserBeanInfo, saves the token, user info and invitation code through SpUtils, registers
 * the push alias and reports success to the view. The phone it stores is the one saved by doLogin,
 * so doLogin must run before the response arrives.
 */
package com.prirebex.loginRegister.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prirebex.http.LoginHttp;
import com.prirebex.loginRegister.view.ILoginView;
import com.prirebex.model.UserBean;
import com.prirebex.model.UserBeanInfo;
import com.prirebex.util.LogUtils;
import com.prirebex.util.SpUtils;
import com.prirebex.util.ToastUtils;

import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class LoginPresenterCompl implements ILoginPresenter, Observer {

    private ILoginView iLoginView;

    private Activity context;
    /**
     * A single instance is reused for every successful login; each success overwrites its fields
     * before it is saved.
     */
    private UserBeanInfo user = new UserBeanInfo();
    private final LoginHttp loginHttp;
    /**
     * Kept from doLogin because getLoginRegister stores this value as the user's phone.
     */
    private String tel;
    private String passwd;

    public LoginPresenterCompl(Activity context, ILoginView iLoginView) {
        this.iLoginView = iLoginView;
        this.context = context;
        loginHttp=new LoginHttp(context);
        // Registering as an observer is what routes LoginHttp results into update; without it the
        // loading dialog would never close.
        loginHttp.addObserver(this);
    }

    @Override
    public void clear() {
        iLoginView.onClearText();
    }

    @Override
    public void doLogin(final String name, String passwd) {
        this.tel=name;
        this.passwd=passwd;
        iLoginView.onSetDialogLoadingVisibility(true);
        loginHttp.login(name,passwd);
    }

    @Override
    public void setDialogLoadingVisiblity(boolean visiblit) {

    }

    @Override
    public void update(Observable observable, Object o) {
        // The dialog is hidden for every notification, before the type is checked, so even
        // unrecognised types close it. The payload must be a Bundle, or the cast throws.
        iLoginView.onSetDialogLoadingVisibility(false);
        Bundle bundle= (Bundle) o;
        String type=bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)){
            if (type.equals("login")){
                getLoginRegister(bundle);
            }
        }
    }

    private void getLoginRegister(Bundle bundle) {
        UserBean userBean= (UserBean) bundle.getSerializable("response");
        if (userBean!=null){
            // Code 0 is the only success value; any other code skips saving and leaves the view
            // unchanged apart from the message toast below.
            if (userBean.getCode()==0){
                ToastUtils.showShortToast(context,"登录成功");
                user.setTel(tel);
                user.setSex(userBean.getValue().getSex());
                user.setNickName(userBean.getValue().getNickName());
                user.setAvatar(userBean.getValue().getAvatar());
                user.setAlias(userBean.getValue().getAlias());
                user.setToken(userBean.getValue().getToken());
                user.setLevel(userBean.getValue().getRank());
                // The token is saved both as the authorization value and inside the saved user
                // info.
                SpUtils.setAuthorization(context,userBean.getValue().getToken());
                SpUtils.saveUserInfo(context,user);
                SpUtils.setInvitationCode(context,userBean.getValue().getInvitationCode());
                // The callback only logs the result code and alias; a failed alias registration
                // does not change the login result.
                JPushInterface.setAlias(context,userBean.getValue().getAlias(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        LogUtils.e("极光别名--i:"+responseCode+"\ns:"+alias);
                    }
                });
                iLoginView.onLoginResult(true);
            }
            // Runs for success and failure alike, so a successful login that carries a server
            // message shows two toasts.
            if (userBean.getMsg()!=null){
                ToastUtils.showShortToast(context,userBean.getMsg());
            }
        }else {
            // A null response is treated as a connection failure.
            ToastUtils.showShortToast(context,"网络连接失败");
        }
    }

}
