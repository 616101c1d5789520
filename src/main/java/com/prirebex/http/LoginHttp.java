/*
 * Runs the account requests (verification code, login, registration and password reset) and
 * reports each result to observers as a Bundle. Each method builds its parameters and starts an
 * asynchronous request. On either outcome it sends a bundle whose "http_type" names the request;
 * success adds the parsed body under "response", and failure adds nothing else. Several requests
 * can be in flight on one helper, so observers must switch on "http_type" to tell the replies
 * apart. Registration also reads the shared location singleton to decide whether to send a city.
 */
package com.prirebex.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.prirebex.model.BaseBean;
import com.prirebex.model.LoginCodeBean;
import com.prirebex.model.UserBean;
import com.prirebex.util.LocationUtils;
import com.prirebex.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class LoginHttp extends BaseHttpUtil {
    /**
     * These four values are the only "http_type" tags this class emits, one for each request
     * method.
     */
    public static final String TYPE_PASSENGER_STATUS_GET_CODE = "get_code";
    public static final String TYPE_PASSENGER_STATUS_LOGIN = "login";
    public static final String TYPE_PASSENGER_STATUS_REGISTER = "register";
    public static final String TYPE_PASSENGER_STATUS_FORGET_PASSWORD = "forget_password";

    public LoginHttp(Context context) {
        super(context);
    }

    /**
     * Sends sender and codeType as query parameters on a GET, with the int written as its decimal
     * text.
     */
    public void getCode(String sender, int codeType) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("sender", sender);
            requestParams.put("codeType", codeType);

            client.get(context, HttpUrl.GET_CODE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    LogUtils.e(TYPE_PASSENGER_STATUS_GET_CODE + " = " + result);
                    // If parseObject yields null, that null is still stored under "response". An
                    // observer then sees the same null that getSerializable returns after a failed
                    // request.
                    LoginCodeBean codeBean = parseObject(result, LoginCodeBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", TYPE_PASSENGER_STATUS_GET_CODE);
                    bundle.putSerializable("response", codeBean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The body is logged only when it is present and non-empty. The bundle is sent
                    // either way, so observers hear back on failure too.
                    if (responseBody != null && responseBody.length > 0) {
                        String result = new String(responseBody);
                        Log.e(TYPE_PASSENGER_STATUS_GET_CODE, "code = " + result);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_GET_CODE);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(String account, String password) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("Tel", account);
            requestParams.put("Password", password);
            client.post(context, HttpUrl.LOGIN, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    LogUtils.e("loginResult = " + result);
                    // Login alone parses its reply with parseObjectForGson, while the other
                    // requests here use parseObject. A change to one parser therefore does not
                    // affect login and the rest in the same way.
                    UserBean userBean = parseObjectForGson(result, UserBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", TYPE_PASSENGER_STATUS_LOGIN);
                    bundle.putSerializable("response", userBean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.e(TYPE_PASSENGER_STATUS_GET_CODE, "code = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String result = new String(responseBody);
                        Log.e(TYPE_PASSENGER_STATUS_GET_CODE, "code = " + result);
                    }


                    // A failed login reaches observers with no "response" key, which
                    // getSerializable reads as null.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_LOGIN);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the phone, password, verification code and invitation code as form fields, plus CityID
     * when a usable location fix exists.
     */
    public void register(String tel, String password, String validateCode, String inviteCode) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("Tel", tel);
            requestParams.put("Password", password);
            requestParams.put("ValidateCode", validateCode);
            requestParams.put("InvitationCode", inviteCode);
            // The location is read from the LocationUtils singleton at call time. If it is null,
            // for example before any fix has arrived, the request goes out without CityID.
            BDLocation location = LocationUtils.getInstance().getCurrentLocation();
            if (location != null) {
                // only send the city when the location result type is usable
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    LogUtils.e("---注册时当前城市Code--->" + location.getCityCode());
                    requestParams.put("CityID", location.getCityCode());
                }
            }
            client.post(context, HttpUrl.REGISTER, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String register = new String(responseBody);
                    LogUtils.e(TYPE_PASSENGER_STATUS_REGISTER + " = " + register);

                    // The registration reply is parsed into the same LoginCodeBean type as the
                    // code request.
                    LoginCodeBean codeBean = parseObject(register, LoginCodeBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", TYPE_PASSENGER_STATUS_REGISTER);
                    bundle.putSerializable("response", codeBean);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null && responseBody.length > 0) {
                        String register = new String(responseBody);
                        Log.e(TYPE_PASSENGER_STATUS_REGISTER, TYPE_PASSENGER_STATUS_REGISTER + " = " + register);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_REGISTER);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building the request, such as from the location lookup, are
            // logged twice and swallowed. No bundle is sent for them, so observers get no notice
            // of that attempt.
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
    }

    /**
     * The argument order is password, code, then phone, unlike register, which takes the phone
     * first. Callers must match this order, since all three are Strings and the compiler cannot
     * catch a swap.
     */
    public void forgetPassword(String password, String validateCode, String tel) {
        try {
            RequestParams requestParams = new RequestParams();

            // The single password fills both CheckPassword and NewPassword, so the two always
            // match.
            requestParams.put("CheckPassword", password);
            requestParams.put("NewPassword", password);
            requestParams.put("ValidateCode", validateCode);
            // UserOrDriver and IDCard are sent with the same fixed values on every call, whatever
            // the caller passes.
            requestParams.put("UserOrDriver", 0);
            requestParams.put("IDCard", "");
            requestParams.put("Mobile", tel);

            client.post(context, HttpUrl.FORGET_PASSWORD, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    String result = new String(responseBody);
                    LogUtils.e("forgetPassword = " + result);
                    // The reply is parsed into BaseBean, the same generic type the feedback
                    // request uses.
                    BaseBean model = parseObject(result, BaseBean.class);

                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_FORGET_PASSWORD);
                    bun.putSerializable("response", model);
                    setChanged();
                    notifyObservers(bun);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null && responseBody.length > 0) {
                        String result = new String(responseBody);
                        Log.e("forgetPassword", "forgetPassword = " + result);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", TYPE_PASSENGER_STATUS_FORGET_PASSWORD);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
    }


}
