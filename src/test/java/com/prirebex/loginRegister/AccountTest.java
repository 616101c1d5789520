/*
 * Walks the login, register, password-reset, person-centre, avatar and logout screens through
 * clicks and typing, using TestServer helpers to open screens, follow started activities and wait
 * for replies. Tests that need an account call newUser, which registers a number whose password is
 * "secret123", as the login checks show. Local input checks show their toast during the click, so
 * they are read with getTextOfLatestToast. Server replies come later, so awaitToast polls for
 * them. Besides the screens, the tests check the state the app keeps in SpUtils, DbUtil and
 * JPushInterface.
 */
package com.prirebex.loginRegister;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.prirebex.R;
import com.prirebex.TestServer;
import com.prirebex.db.DbUtil;
import com.prirebex.homepage.MainActivity;
import com.prirebex.menu.activity.BalanceAct;
import com.prirebex.model.DBbean;
import com.prirebex.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Objects;

import static com.prirebex.TestServer.text;
import static com.prirebex.TestServer.type;
import static com.prirebex.TestServer.click;
import static com.prirebex.TestServer.await;
import static com.prirebex.TestServer.back;
import static com.prirebex.TestServer.next;
import static com.prirebex.TestServer.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the home screen's side menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final TestRule settle = TestServer.settle();

    /**
     * Polls until this text has been shown as a toast at any point, not only as the latest one,
     * since replies from the server arrive after the click returns.
     */
    private static void awaitToast(String text) throws Exception {
        await(() -> ShadowToast.showedToast(text));
    }

    /** From the home screen without a user: the person centre opens the login screen. */
    private static LoginAct loginScreen(MainActivity home) throws Exception {
        // next is applied twice: the first hop reaches PersonCenterAct, as logInFromTheSideMenu
        // shows, and the second reaches the LoginAct that the centre starts when no user is
        // stored.
        click(home, R.id.person_detail);
        return next(next(home));
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        LoginAct login = loginScreen(TestServer.openHome());
        click(login, R.id.tv_register);
        RegisterAct register = next(login);
        String tel = TestServer.newTel();
        type(register, R.id.et_register_username, tel);
        type(register, R.id.et_register_password, "secret123");
        // The agreement box is still unchecked here, so this first attempt is refused locally
        // before the "0000" code is ever sent.
        type(register, R.id.et_rigister_code, "0000");
        click(register, R.id.btn_register);
        assertEquals("请查看服务条款", ShadowToast.getTextOfLatestToast());

        // Requesting a code disables the button and starts its label at 60.
        click(register, R.id.get_code);
        assertFalse(register.findViewById(R.id.get_code).isEnabled());
        assertEquals("60", text(register, R.id.get_code));
        // Waits until TestServer holds a code for this number, that is, until the request has
        // reached the server.
        await(() -> TestServer.smsCode(tel) != null);
        ((CheckBox) register.findViewById(R.id.checkbox_xieyi)).setChecked(true);
        click(register, R.id.btn_register);
        // With the box checked the request is sent, and the server rejects "0000" as a wrong code.
        awaitToast("验证码错误或已过期");

        type(register, R.id.et_rigister_code, TestServer.smsCode(tel));
        click(register, R.id.btn_register);
        // Success finishes the register screen. Going back shows the login screen prefilled with
        // the new number and password.
        await(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        back(register, login);
        assertEquals(tel, text(login, R.id.et_login_username));
        assertEquals("secret123", text(login, R.id.et_login_password));

        click(login, R.id.tv_register);
        RegisterAct again = next(login);
        type(again, R.id.et_register_username, tel);
        type(again, R.id.et_register_password, "secret123");
        type(again, R.id.et_rigister_code, "0000");
        ((CheckBox) again.findViewById(R.id.checkbox_xieyi)).setChecked(true);
        // The same number is refused as already registered, even though the code is also wrong
        // here.
        click(again, R.id.btn_register);
        awaitToast("该手机号已注册");
    }

    @Test
    public void logInFromTheSideMenu() throws Exception {
        String tel = newUser();
        // Clears the stored user that newUser left, so the centre forwards to the login screen.
        SpUtils.clearUser(RuntimeEnvironment.getApplication());
        MainActivity home = TestServer.openHome();
        click(home, R.id.person_detail);
        PersonCenterAct center = next(home);
        LoginAct login = next(center);
        // Empty fields are checked locally in order, phone number first, then password.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_username, tel);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_password, "wrong-password");
        click(login, R.id.btn_login);
        awaitToast("密码错误");
        // A refused login stores no user.
        assertNull(SpUtils.getUserInfo(login));

        type(login, R.id.et_login_password, "secret123");
        click(login, R.id.btn_login);
        await(login::isFinishing);
        assertTrue(ShadowToast.showedToast("登录成功"));
        // On success the stored user's alias is handed to JPush, and an authorization value is
        // saved.
        assertEquals(SpUtils.getUserInfo(login).getAlias(), JPushInterface.getAlias());
        assertFalse(SpUtils.getAuthorization(login).isEmpty());
        // Going back from login also finishes the centre, so the next back lands on home. Home
        // then shows the number and level and hides its login prompt.
        back(login, center);
        assertTrue(center.isFinishing());
        back(center, home);
        assertEquals(tel, text(home, R.id.txt_username));
        assertEquals("普通会员", text(home, R.id.txt_level));
        assertEquals(View.GONE, home.findViewById(R.id.txt_login).getVisibility());
        click(home, R.id.to_balance_act);
        assertEquals(BalanceAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String tel = newUser();
        SpUtils.clearUser(RuntimeEnvironment.getApplication());
        LoginAct login = loginScreen(TestServer.openHome());
        click(login, R.id.tv_forget_password);
        ChangePasswordAct change = next(login);
        assertEquals("修改密码", text(change, R.id.title));
        // Kept so the later wait can tell when a new code has been issued for this number,
        // replacing the one from registration.
        String registerCode = TestServer.smsCode(tel);
        type(change, R.id.et_phone_number, TestServer.newTel());
        click(change, R.id.get_code);
        // An unregistered number is refused by the server, and the button stays enabled with its
        // original label, so no countdown started.
        awaitToast("该手机号未注册");
        assertTrue(change.findViewById(R.id.get_code).isEnabled());
        assertEquals("发送验证码", text(change, R.id.get_code));
        type(change, R.id.et_phone_number, tel);
        click(change, R.id.get_code);
        await(() -> !Objects.equals(TestServer.smsCode(tel), registerCode));
        type(change, R.id.et_code, "0000");
        type(change, R.id.et_password, "newsecret");
        click(change, R.id.btn_submit);
        awaitToast("验证码错误或已过期");
        type(change, R.id.et_code, TestServer.smsCode(tel));
        click(change, R.id.btn_submit);
        await(change::isFinishing);
        assertTrue(ShadowToast.showedToast("修改密码成功"));

        // Afterwards the old password is refused and only the new one logs in.
        type(login, R.id.et_login_username, tel);
        type(login, R.id.et_login_password, "secret123");
        click(login, R.id.btn_login);
        awaitToast("密码错误");
        type(login, R.id.et_login_password, "newsecret");
        click(login, R.id.btn_login);
        await(login::isFinishing);
    }

    @Test
    public void fastLoginShowsItsTitle() throws Exception {
        LoginAct login = loginScreen(TestServer.openHome());
        click(login, R.id.tv_fast_login);
        assertEquals("快捷登录", text(next(login), R.id.title));
    }

    @Test
    public void personCentreShowsTheUser() throws Exception {
        String tel = newUser();
        // A stale level is stored first. The centre shows the number at once, then replaces the
        // level with the server's, both on screen and in the stored user.
        SpUtils.setUserLevel(RuntimeEnvironment.getApplication(), "旧等级");
        MainActivity home = TestServer.openHome();
        click(home, R.id.person_detail);
        PersonCenterAct center = next(home);
        assertEquals(tel, text(center, R.id.tv_phone_number));
        await(() -> text(center, R.id.tv_level).equals("普通会员"));
        assertEquals("普通会员", SpUtils.getUserInfo(center).getLevel());
    }

    @Test
    public void avatarIsUploadedAndAMissingFileIsReported() throws Exception {
        newUser();
        MainActivity home = TestServer.openHome();
        click(home, R.id.person_detail);
        PersonCenterAct center = next(home);
        click(center, R.id.user_icon);
        // Tapping the icon first asks for READ_EXTERNAL_STORAGE. The test grants it and reports
        // the grant itself, with 0 as the grant result, which is
        // PackageManager.PERMISSION_GRANTED.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(center).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        center.onRequestPermissionsResult(PersonCenterAct.REQUEST_READ,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        Activity selector = next(center);
        // The picker's layout has no ids to look up, so the camera button is taken as the second
        // child of the content root's first child.
        Button camera = (Button) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        camera.performClick();
        // Answers the camera request with a 48 by 48 bitmap under "data", as a camera thumbnail
        // result would be delivered.
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        back(selector, center);
        // The loading dialog stays up while the upload runs and is dismissed once the success
        // toast appears. The stored avatar then holds a server path containing "/upload/".
        assertTrue(center.dialogLoading.isShowing());
        await(() -> ShadowToast.showedToast("修改头像成功"));
        assertFalse(center.dialogLoading.isShowing());
        assertTrue(SpUtils.getUserInfo(center).getAvatar().contains("/upload/"));

        ArrayList<String> missing = new ArrayList<>();
        missing.add(center.getCacheDir() + "/deleted.jpg");
        // Sends a "result" list naming a file that does not exist. The failure toast shows during
        // delivery, and the dialog is not left showing.
        shadowOf(center).receiveResult(selector.getIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", missing));
        assertEquals("上传头像失败", ShadowToast.getTextOfLatestToast());
        assertFalse(center.dialogLoading.isShowing());
    }

    @Test
    public void logOutClearsTheUser() throws Exception {
        newUser();
        DBbean address = new DBbean();
        address.setAddress("天府广场");
        // A history address is written first so that its removal on logout can be checked.
        DbUtil.writeHistoryAddress(RuntimeEnvironment.getApplication(), address);
        MainActivity home = TestServer.openHome();
        assertEquals(View.GONE, home.findViewById(R.id.txt_login).getVisibility());
        click(home, R.id.person_detail);
        PersonCenterAct center = next(home);
        click(center, R.id.btn_logout);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // Logout empties the JPush alias, the stored user and the address history, and home shows
        // its login prompt again.
        assertEquals("", JPushInterface.getAlias());
        assertNull(SpUtils.getUserInfo(center));
        assertTrue(DbUtil.readHistoryAddress(center).isEmpty());
        back(center, home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_login).getVisibility());
    }
}
