/*
 * Checks a server-reported version code against the installed one and, when the server's is
 * higher, walks one SweetAlertDialog through a prompt, download progress, and a success or failure
 * state before handing the APK to the system installer. updateForServiceDate is the entry point,
 * and the prompt's confirm button calls downFile. downFile streams the file on a worker thread to
 * a fixed name in external storage and posts progress back to the UI thread. down and downFailed
 * post the final state through m_mainHandler, and the success button calls update, which launches
 * the installer and ends the process. Every stage changes downLoadDialog, so doNewVersionUpdate
 * must run before any download callback.
 */
package com.prirebex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UpdateManager {

    /**
     * One dialog is reused for every stage. It is created in doNewVersionUpdate, and later stages
     * only change its type and text, so they expect it to be non-null.
     */
    private SweetAlertDialog downLoadDialog;

    public static final String TAG = "update";
    /**
     * File name under the external storage root. downFile writes this path and update reads the
     * same one, so both depend on this field.
     */
    private String m_appNameStr = "supersendcustomer.apk";
    private String mUrl = "";
    private String mMsg = "";
    private int m_newVerCode;
    private ProgressDialog m_progressDlg;
    /**
     * Created during construction, so it is bound to the constructing thread's Looper. The object
     * must be built on the UI thread for down and downFailed to change the dialog there.
     */
    private Handler m_mainHandler = new Handler();
    private Activity mContext;
    /**
     * Locale.US keeps a period as the separator so that Double.valueOf can parse the result in
     * downFile; a locale using a comma would make that parse fail. Example: 0.25 formats as ".25".
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.

    public UpdateManager(Activity context, String url, String msg, int serviceVersionCode) {
        this.mContext = context;
        this.mUrl = url;
        this.mMsg = msg;
        this.m_newVerCode = serviceVersionCode;
    }

    public void initData(){

    }


    /**
     * 是否需要更新
     *
     * @return true false
     */
    private boolean isUpdate(int serviceCode) {
        // The comparison is strict, so a server code equal to the installed one (12 against 12)
        // gives false and no prompt appears.
        int versionCode = GloabUtils.getVerCode(mContext);
        // 版本判断
        if (serviceCode > versionCode) {
            return true;
        }
        return false;
    }

    /**
     * Shows the update prompt only when isUpdate finds the server code higher. Otherwise nothing
     * is shown and no listener fires.
     */
    public void updateForServiceDate(int serviceCode, String versionName) {
        initData();
        // 版本判断
        if (isUpdate(serviceCode)) {
            // 显示提示对话框
            doNewVersionUpdate(versionName);
        }
    }

    /**
     * Called from the prompt's exit button, which is still wired after downFailed shows it again.
     * It is invoked without a null check, so it must be set before the dialog appears.
     */
    private OnNotUpdataListener onNotUpdataListener;

    public void setOnNotUpdataListener(OnNotUpdataListener onNotUpdataListener) {
        this.onNotUpdataListener = onNotUpdataListener;
    }

    public interface OnNotUpdataListener {
        void onNotUpdata();
    }

    private void doNewVersionUpdate(String versionName) {
        int verCode = GloabUtils.getVerCode(mContext);
        String verName = GloabUtils.getVerName(mContext);
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:");
        sb.append(verName);
        sb.append(",Code:");
        sb.append(verCode);
        sb.append(",发现新版本:");
        sb.append(versionName);
        sb.append(",Code:");
        sb.append(m_newVerCode);
        sb.append(",更新内容:");
        sb.append(mMsg);
        sb.append(" ,是否更新？");

        // Outside touches are disabled, so the prompt can only be left through one of its two
        // buttons.
        downLoadDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        downLoadDialog.setCanceledOnTouchOutside(false);
        downLoadDialog.setTitleText("发现新版本！")
                .setContentText("更新内容:" + mMsg)
                .setConfirmText("马上更新")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The same dialog switches to progress type before the download starts.
                        // The progress callback in downFile checks for this type before writing
                        // percentages.
                        sDialog.setTitleText("正在下载...")
                                .setContentText("下载中请勿关闭当前页面！")
                                .showCancelButton(false)
                                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

                        downFile(mUrl);
                    }
                })
                .setCancelText("退出程序")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        onNotUpdataListener.onNotUpdata();
                    }
                }).show();
    }

    /**
     * 已是最新版提示框
     */
    private void notNewVersionDlgShow() {
        // Puts the installed version name and code into a message and shows it in a plain
        // AlertDialog whose only button dismisses it.
        int verCode = GloabUtils.getVerCode(mContext);
        String verName = GloabUtils.getVerName(mContext);
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本:");
        sb.append(verName);
        sb.append(",Code:");
        sb.append(verCode);
        sb.append(",\n");
        sb.append("已是最新版,无需更新!");

        Dialog dialog = new AlertDialog.Builder(mContext).setTitle("软件更新").setMessage(sb.toString())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();// 创建
        // 显示对话框
        dialog.show();
    }

    /**
     * 下载文件
     */
    private void downFile(final String url) {
        // Network and file I/O run on a new thread. Every UI change goes back through
        // runOnUiThread or m_mainHandler.
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    // Any status other than 200 becomes an IOException, so it reaches the same
                    // downFailed path as network errors.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
                    }
                    HttpEntity entity = response.getEntity();
                    // Can be zero or negative when the server sends no length. Progress text is
                    // then skipped, but the file is still written.
                    final long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        // Overwrites any earlier file of the same name in the external storage
                        // root.
                        File file = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int len = -1;
                        int count = 0;
                        while ((len = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                            count += len;

                            // A final copy is needed because the anonymous Runnable can only
                            // capture effectively final locals, and count keeps changing.
                            final int finalCount = count;
                            if (length > 0) {
                                // One Runnable is posted per read of up to 1024 bytes, so a large
                                // file queues many UI updates.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips the update once the dialog has left progress type.
                                        if (downLoadDialog.getAlerType() == SweetAlertDialog.PROGRESS_TYPE) {

                                            // Worked example: 512 of 2048 bytes gives 0.25,
                                            // formatted ".25", parsed back and shown as 25
                                            // percent. 2047 of 2048 gives 0.9995, which formats to
                                            // "1.00" and shows 100.
                                            double res = (double) finalCount / length;
                                            String str = decimalFormat.format(res);

                                            LogUtils.e("---update-Count-->" + finalCount);
                                            LogUtils.e("---update-length-->" + (double) length);

                                            downLoadDialog.setContentText("下载" + (int) (Double.valueOf(str) * 100) + "%");
                                        }
                                    }
                                });
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Reached only after the stream is exhausted and the file is closed. Switches
                    // the dialog to its success state.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                }
            }
        }.start();
    }

    /**
     * 下载完成
     */
    private void down() {
        // Posted through the handler because this is called on the download thread.
        m_mainHandler.post(new Runnable() {
            public void run() {
                downLoadDialog.setTitleText("下载完成!")
                        .showContentText(false)
                        .setConfirmText("安装")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                update();
                            }
                        })
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
        });
    }

    /**
     * 下载失败
     */
    private void downFailed() {
        m_mainHandler.post(new Runnable() {
            public void run() {
                // Shows the cancel button again. Its listener from doNewVersionUpdate still calls
                // onNotUpdata.
                downLoadDialog.setTitleText("下载失败!")
                        .setContentText("请重新下载")
                        .showCancelButton(true)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        });
    }

    /**
     * Opens the downloaded APK with the package installer, then kills the current process so the
     * app is not left running during installation.
     */
    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;

        // From Android 7.0, a file URI passed to another app throws FileUriExposedException. A
        // content URI from FileProvider is used instead, with a read grant, and the authority
        // string must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果是7.0或以上，使用FileProvider
            uri = FileProvider.getUriForFile(mContext, "com.prirebex.fileprovider",
                    new File(Environment.getExternalStorageDirectory(), m_appNameStr));

            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // Below 7.0 a plain file URI is passed to the installer.
            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), m_appNameStr));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());// 退出App 进行安装
        }

    }

}
