/*
 * Profile screen that shows the stored user's phone number, avatar and level, changes the avatar
 * and logs out. loadLayout either reads the stored user and requests the level, or opens LoginAct
 * for a result when no user is stored. Network work goes through an AccountHttp that this activity
 * observes, and every reply arrives in update as a Bundle whose "http_type" picks the branch. An
 * avatar change takes two replies in order, "upload_file" and then "update_icon", linked through
 * the fileUrl field. New avatar images come back in onActivityResult, are shown at once, and are
 * then uploaded.
 */
package com.prirebex.loginRegister;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.prirebex.App;
import com.prirebex.BaseActivity;
import com.prirebex.Constant;
import com.prirebex.R;
import com.prirebex.db.DbUtil;
import com.prirebex.http.AccountHttp;
import com.prirebex.model.BaseBean;
import com.prirebex.model.UpdateFileBean;
import com.prirebex.model.UserBeanInfo;
import com.prirebex.model.UserLevelBean;
import com.prirebex.util.LogUtils;
import com.prirebex.util.PicUtils;
import com.prirebex.util.SDUtils;
import com.prirebex.util.SpUtils;
import com.prirebex.util.StorageUtils;
import com.prirebex.util.ToastUtils;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人中心
 */
public class PersonCenterAct extends BaseActivity implements View.OnClickListener, Observer {

    private TextView title;

    private TextView phoneNumber;

    private TextView tv_level;

    private Button logOut;

    private ImageView userIcon;

    /**
     * Request code passed to ImgSelActivity and matched in onActivityResult.
     */
    public static final int REQUEST_CODE = 123;

    private AccountHttp accountHttp;

    /**
     * Stays null when no user was stored at startup.
     */
    private UserBeanInfo userInfo;

    public static final int REQUEST_READ = 1;

    /**
     * Set from a successful "upload_file" reply and read when the later "update_icon" reply
     * succeeds.
     */
    private String fileUrl;

    @Override
    protected void logic() {
        title.setText("个人中心");
        // Uses the userInfo read in loadLayout, so loadLayout must run first; with no stored user
        // nothing is shown.
        setUserInfo(userInfo);
    }

    @Override
    protected void setAllClick() {
        findViewById(R.id.back).setOnClickListener(this);
        logOut.setOnClickListener(this);
        userIcon.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        phoneNumber = findViewById(R.id.tv_phone_number);
        tv_level = findViewById(R.id.tv_level);
        title = findViewById(R.id.title);
        logOut = findViewById(R.id.btn_logout);
        userIcon = findViewById(R.id.user_icon);
        ImageView iv_backgroud = findViewById(R.id.icon_background);
        // ImageView.setAlpha(int) takes 0 to 255, so 90 gives about 35% opacity.
        iv_backgroud.setAlpha(90);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_person_center);
        accountHttp = new AccountHttp(this);
        // The observer is added before getVipLevel is called below, so that reply reaches update.
        accountHttp.addObserver(this);
        // 获取用户信息
        if (SpUtils.getUserInfo(this) == null) {
            // With no stored user, login opens under LOGIN_REQUEST_CODE. userInfo stays null, so
            // setUserInfo() shows nothing.
            startActivityForResult(new Intent(PersonCenterAct.this, LoginAct.class),Constant.LOGIN_REQUEST_CODE);
        } else {
            userInfo = SpUtils.getUserInfo(this);
            // The level is requested each time the screen opens with a stored user; the reply is
            // handled under "user_level".
            accountHttp.getVipLevel();
        }
    }

    private void setUserInfo(UserBeanInfo userInfo) {
        if (userInfo != null) {
            phoneNumber.setText(userInfo.getTel());
            // The avatar is only loaded when a URL is stored; it goes through Universal Image
            // Loader with the App's display options.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageAware imageAware = new ImageViewAware(userIcon, false);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                        .displayImage(userInfo.getAvatar(), imageAware, App.getInstance().getOptions());
            }
            // An empty stored level leaves the layout's text in place until the network reply
            // arrives.
            if (!TextUtils.isEmpty(userInfo.getLevel())) {
                tv_level.setText(userInfo.getLevel());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Every exit path from this screen reports OK.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.user_icon:
                getPic();
                break;
            case R.id.btn_logout:
                // The local account data is cleared before the screen reports its result and
                // closes.
                logout();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void logout() {
        // The toast comes before the work. The JPush alias call completes asynchronously and its
        // callback only logs the response code and alias, so logout neither waits for it nor
        // checks it.
        ToastUtils.showShortToast(this, "退出登录成功");
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                LogUtils.e("极光别名--i:" + responseCode + "\ns:" + alias);
            }
        });
        // Removes the stored user and the saved history addresses.
        SpUtils.clearUser(this);
        DbUtil.clearHistoryAddress(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both a finished and a cancelled login close this screen with RESULT_OK, so the caller
        // sees the same result either way.
        if (requestCode == Constant.LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == Constant.LOGIN_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            setResult(RESULT_OK);
            finish();
        }

        // Request 1 expects a Bitmap in the "data" extra. It is compressed into a new jpg named by
        // the current time in milliseconds under the picture path, decoded back for display, and
        // then uploaded; update cancels the dialog.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bitmap bitmap = data.getParcelableExtra("data");
            File file = SDUtils.getFile(SDUtils.getPath(StorageUtils.getPicturePath(this)) + File.separator + System.currentTimeMillis() + ".jpg");
            PicUtils.compressBmpToFile(bitmap, file);
            userIcon.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
            accountHttp.uploadAvater(file.toString());
            dialogLoading.show();
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Request 2 turns a content Uri into a file path by reading the MediaStore DATA column
            // of the first row, loads it through PicUtils.getimage, then saves and uploads a
            // compressed copy as request 1 does.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            Bitmap bitmap = PicUtils.getimage(picturePath);
            userIcon.setImageBitmap(bitmap);
            File file = SDUtils.getFile(SDUtils.getPath(StorageUtils.getPicturePath(this)) + File.separator + System.currentTimeMillis() + ".jpg");
            PicUtils.compressBmpToFile(bitmap, file);
            accountHttp.uploadAvater(file.toString());
            dialogLoading.show();
        }

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picker returns its paths as a list under "result"; with multiSelect off only
                // index 0 is used. This branch uploads the picked file itself, without the
                // compressed copy the other two branches make.
                String imgPath = data.getStringArrayListExtra("result").get(0);
                if (!TextUtils.isEmpty(imgPath)) {
                    userIcon.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                    dialogLoading.show();
                    accountHttp.uploadAvater(imgPath);
                }
            }
        }
    }

    // 图片选择
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    /**
     * EasyPermissions calls this method again once the REQUEST_READ permission is granted, so the
     * picker opens without a second tap.
     */
    @AfterPermissionGranted(REQUEST_READ)
    private void getPic() {
        String[] perms = {
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            // A single-choice picker with a camera option, started under REQUEST_CODE so its
            // result lands in onActivityResult.
            ImgSelConfig config = new ImgSelConfig.Builder(this, loader)
                    .multiSelect(false)
                    .btnBgColor(Color.WHITE)
                    .btnTextColor(Color.parseColor("#192755"))
                    .backResId(R.drawable.arrow_right_black)
                    .title("选择头像")
                    .titleColor(Color.parseColor("#192755"))
                    .titleBgColor(Color.parseColor("#ffffff"))
                    .needCamera(true)
                    .build();

            ImgSelActivity.startActivity(this, config, REQUEST_CODE);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要读取手机内存权限", REQUEST_READ, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result is what lets EasyPermissions run the @AfterPermissionGranted
        // method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        // The system back press reports RESULT_OK as well.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void update(Observable o, Object arg) {
        // The loading dialog is closed on every reply before its type is checked, including level
        // replies.
        if (dialogLoading.isShowing()) {
            dialogLoading.cancel();
        }
        // arg must be a Bundle, since the cast is unchecked; replies with a missing or unknown
        // "http_type" are ignored after the dialog closes.
        Bundle bundle = (Bundle) arg;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("upload_file")) {
                // 上传头像
                UpdateFileBean updateFileBean = (UpdateFileBean) bundle.getSerializable("response");
                if (updateFileBean != null) {
                    // A code of 0 means the upload worked. The server's file path is sent on
                    // through updateUserIcon, while the file URL is kept in fileUrl for the
                    // "update_icon" reply.
                    if (updateFileBean.getCode() == 0) {
                        //修改用户头像
                        accountHttp.updateUserIcon(updateFileBean.getValue().getFilePath());
                        fileUrl = updateFileBean.getValue().getFileUrl();
                    } else {
                        ToastUtils.showShortToast(this, "上传头像失败");
                    }
                } else {
                    ToastUtils.showShortToast(this, "上传头像失败");
                }
            } else if (type.equals("update_icon")) {
                // 修改头像
                BaseBean baseBean = (BaseBean) bundle.getSerializable("response");
                if (baseBean != null) {
                    if (baseBean.getCode() == 0) {
                        // The new avatar URL is stored locally only after the server accepts the
                        // change.
                        SpUtils.setUserAvatar(this, fileUrl);
                        ToastUtils.showShortToast(this, "修改头像成功");
                    } else {
                        ToastUtils.showShortToast(this, "上传头像失败");
                    }
                } else {
                    ToastUtils.showShortToast(this, "上传头像失败");
                }
            } else if (type.equals("user_level")) {
                // On code 0 the level is shown and cached; a missing response body is reported as
                // a network problem.
                UserLevelBean levelBean = (UserLevelBean) bundle.getSerializable("response");
                if (levelBean != null) {
                    if (levelBean.getCode() == 0) {
                        tv_level.setText(levelBean.getValue().getUserRank());
                        SpUtils.setUserLevel(this, levelBean.getValue().getUserRank());
                    } else {
                        // A non-zero code with an empty message shows nothing.
                        if (!TextUtils.isEmpty(levelBean.getMsg())) {
                            ToastUtils.showShortToast(this, levelBean.getMsg());
                        }
                    }
                } else {
                    ToastUtils.showShortToast(this, "请检查您的网络");
                }
            }
        }
    }
}
