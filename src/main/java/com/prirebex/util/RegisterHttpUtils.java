/*
 * Sends a share request carrying an int type through the inherited async client and reports the
 * outcome to observers as a Bundle whose type key is share. On success the parsed ShareBean is
 * attached under result when the body parses. On failure the bundle goes out without it, so
 * observers tell the cases apart by whether result is present.
 */
package com.prirebex.util;

import android.content.Context;
import android.os.Bundle;

import com.prirebex.model.ShareBean;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class RegisterHttpUtils extends BaseHttpUtils {

    /**
     * Separate from the inherited context but set to the same object. It scopes the request, so
     * cancelRequest in the base class can cancel it.
     */
    private Context context;
    /**
     * Type tags for observer bundles; of these, only COMMON_SHARE is sent by the code here.
     */
    public static final String REGISTER_TEL_PASS = "register_tel_pass";
    public static final String REGISTER_DETAILS = "register_submit";
    public static final String COMMON_SHARE = "share";
    public static final String REGISTER_UPDATE = "register_update";

    public RegisterHttpUtils(Context context) {
        super(context);
        this.context = context;
    }

    public void commonShare(final int type) {
        try {
            RequestParams params = new RequestParams();
            params.put("type", type);
            client.get(context, "https://api.example/api/v2/coupon/CommonShare",
                    params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            LogUtils.e("---分享-statusCode--->" + statusCode);
                            if (responseBody != null) {
                                String shareResult = new String(responseBody);
                                LogUtils.e("---分享--->" + shareResult);
                            }

                            Bundle shareBundle = new Bundle();
                            shareBundle.putString("type", COMMON_SHARE);
                            // setChanged must come before notifyObservers, otherwise
                            // java.util.Observable skips the notification.
                            setChanged();
                            notifyObservers(shareBundle);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            LogUtils.e("---分享-statusCode--->" + statusCode);
                            Bundle shareBundle = new Bundle();
                            shareBundle.putString("type", COMMON_SHARE);
                            if (responseBody != null) {
                                String shareResult = new String(responseBody);
                                LogUtils.e("---分享--->" + shareResult);
                                // parseObject returns null on malformed JSON; the bundle then
                                // carries only the type.
                                ShareBean shareBean = parseObject(shareResult, ShareBean.class);
                                if (shareBean != null) {
                                    shareBundle.putSerializable("result", shareBean);
                                }
                            }
                            setChanged();
                            notifyObservers(shareBundle);
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or sending the request; response
            // outcomes arrive through the handler above.
            e.printStackTrace();
        }
    }
}
