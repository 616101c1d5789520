/*
 * Bottom sheet that offers a camera capture or a gallery pick. Each choice launches a system
 * activity through the host Activity, tagged with PHOTO_REQUEST_CAMERA or PHOTO_REQUEST_GALLERY.
 * The image therefore comes back in that Activity's onActivityResult, not to this dialog. The
 * cancel button only dismisses.
 */
package com.prirebex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.prirebex.R;
import com.prirebex.util.AppUtils;
import com.prirebex.util.LogUtils;
import com.prirebex.util.SDUtils;
import com.prirebex.util.StorageUtils;
import com.prirebex.util.ToastUtils;

import java.io.File;

public class DialogTakePic extends Dialog implements View.OnClickListener{

    /**
     * 相机
     */
    public static final int PHOTO_REQUEST_CAMERA = 1;
    /**
     * 相册
     */
    public static final int PHOTO_REQUEST_GALLERY = 2;

    private final String PHOTO_FILE_NAME = "photo.jpg";

    private Button btnFromTake, btnFromAlbum, btnCancel;// 拍照，相册选择，取消按钮

    /**
     * tempFile is rebuilt on each camera tap from the picture directory plus the fixed name
     * photo.jpg, so every tap yields the same path.
     */
    private File tempFile, copyFile;// 临时文件，用于存放照相或者相册选取的照片

    private Activity context;

    public DialogTakePic(Activity context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_take_pic);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AppUtils.getScreenWidth(context);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        btnFromTake = findViewById(R.id.btnFromTake);
        btnFromAlbum = findViewById(R.id.btnFromAlbum);
        btnCancel = findViewById(R.id.btnCancel);

        btnFromTake.setOnClickListener(this);
        btnFromAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFromTake:
                // Without external storage, only a toast is shown and the dialog stays open. It is
                // dismissed only after the camera activity has been launched.
                if (SDUtils.hasSdcard()) {
                    tempFile = SDUtils.getFile(SDUtils.getPath(StorageUtils.getPicturePath(context)) + File.separator + PHOTO_FILE_NAME);
                    LogUtils.e("-------tempFile-------->" + tempFile);
                    camera(tempFile);
                    dismiss();
                } else {
                    ToastUtils.showStaticShortToast(context, "未检测到内存卡，无法拍照");
                }
                break;
            case R.id.btnFromAlbum:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                context.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                // Dismissing right after the launch means the dialog is already gone when the user
                // returns with a result.
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    /**
     * Starts the system capture activity with request code PHOTO_REQUEST_CAMERA, so the result
     * arrives in the host Activity.
     */
    public void camera(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        context.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }
}
