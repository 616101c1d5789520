/*
 * Sends a feedback message to the server and reports the outcome to observers through a Bundle.
 * postSuggestion posts the text as the form field Substance, and both callbacks tag the bundle
 * with type "feedback". Only a reply that parses into a BaseBean is added under "result", so
 * observers treat a missing "result" as either a failure or an unreadable reply.
 */
package com.prirebex.http;

import android.content.Context;
import android.os.Bundle;

import com.prirebex.model.BaseBean;
import com.prirebex.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class FeedBackHttpUtils extends BaseHttpUtil {

    /**
     * The callbacks write the tag as a literal rather than reading this constant, so changing the
     * value here does not change what observers receive.
     */
    public static final String FEEDBACK = "feedback";

    public FeedBackHttpUtils(Context context) {
        super(context);
    }

    public void postSuggestion(String Substance) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("Substance", Substance);
            // The try only covers building the parameters and starting the request. The callbacks
            // run later, so exceptions thrown inside them are not caught here.
            client.post(context, HttpUrl.FEEDBACK, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    LogUtils.e("-----意见反馈------>" + result);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "feedback");
                    BaseBean model = parseObject(result, BaseBean.class);
                    if (model != null){
                        bundle.putSerializable("result", model);
                    }
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtils.e("-----意见反馈------>" + statusCode);
                    if (responseBody != null){
                        String result = new String(responseBody);
                        LogUtils.e("---意见反馈--->" + result);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "feedback");

                    setChanged();
                    notifyObservers(bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
