/*
 * Opens the camera as soon as the screen's logic runs, then decodes a QR code from the photo the
 * camera app returns and shows its text. Tapping the result text calls logic again to take another
 * picture.
 */
package com.prirebex.menu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirebex.BaseActivity;
import com.prirebex.R;

/**
 * 二维码扫描界面: takes a picture through the system camera and shows the text of the QR code in it.
 */
public class QRcodeAct extends BaseActivity implements View.OnClickListener {

    private static final int TAKE_PICTURE = 1;
    private TextView tvResult;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText("扫一扫");
        tvResult = findViewById(R.id.tv_qr_result);
    }

    @Override
    protected void setAllClick() {
        findViewById(R.id.back).setOnClickListener(this);
        tvResult.setOnClickListener(this);
    }

    @Override
    protected void logic() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            // Any click that is not the back button comes from the result text, since only these
            // two views are given this listener.
            logic();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture is not RESULT_OK and leaves the previous text in place. Without
        // EXTRA_OUTPUT, the camera app returns a thumbnail Bitmap under the data extra, and that
        // thumbnail is what gets decoded.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && data != null) {
            tvResult.setText(decode((Bitmap) data.getExtras().get("data")));
        }
    }

    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills one ARGB int per pixel, row by row, with stride width, so a 160 by 120
        // thumbnail gives 19200 ints. RGBLuminanceSource turns them to grey, HybridBinarizer
        // thresholds them, and QRCodeReader searches the result for a code.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            // Any ReaderException, such as no code found or a failed checksum, becomes a prompt
            // inviting a tap to retake.
            return "未识别到二维码，点击重新拍照";
        }
    }
}
