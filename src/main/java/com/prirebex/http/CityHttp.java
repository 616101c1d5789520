/*
 * Fetches the city list over the shared client and publishes it to observers as a Bundle tagged
 * GET_CITY_LIST. On success the Bundle also holds a CityListBean under "response"; on failure it
 * has no response entry.
 */
package com.prirebex.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.prirebex.model.CityListBean;
import com.prirebex.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class CityHttp extends BaseHttpUtil {


    /**
     * The tag observers match to recognise city-list results.
     */
    public static final String GET_CITY_LIST = "get_city_list_code";

    /**
     * Constructing this class rebuilds the static client shared with every other request class.
     */
    public CityHttp(Context context) {
        super(context);
    }

    public void getCityList() {
        try {
            // A GET with no parameters; authorization comes from the header set when the client
            // was built.
            client.get(context, "https://api.courier.example/api/v2/city/list", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("cityList = " + body);
                    // Null if parsing fails, and still published under the tag.
                    CityListBean response = BaseHttpUtil.parseObject(body, CityListBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", GET_CITY_LIST);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // Unlike AccountHttp, the status code is not logged here; only a non-empty
                    // body is.
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("cityList", "cityList = " + body);
                    }
                    // A tag-only Bundle marks the failure for observers.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", GET_CITY_LIST);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
