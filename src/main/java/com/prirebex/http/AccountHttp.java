/*
 * Sends account-related requests to the server through the shared asynchronous client inherited
 * from BaseHttpUtil, and reports each outcome to registered observers. Each public method starts
 * one request and returns at once. The result arrives later in an anonymous
 * AsyncHttpResponseHandler, which builds a Bundle whose "http_type" names the request. On success
 * the Bundle also holds the body parsed by BaseHttpUtil.parseObject under "response". Failure
 * paths send the tag without a "response" entry. Observable does not replay notifications, so
 * observers must be added before the request method is called.
 */
package com.prirebex.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.prirebex.model.AccountWalletBean;
import com.prirebex.model.AdBean;
import com.prirebex.model.BaseBean;
import com.prirebex.model.ChargeRecordBean;
import com.prirebex.model.CheckTokenBean;
import com.prirebex.model.CouponListBean;
import com.prirebex.model.PayBean;
import com.prirebex.model.ReceiptPriceBean;
import com.prirebex.model.UpdateFileBean;
import com.prirebex.model.UserLevelBean;
import com.prirebex.model.VersionBean;
import com.prirebex.util.LogUtils;
import com.prirebex.util.SpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Callers add an Observer, call a request method, then read the Bundle passed to update(); the
 * same Observer can receive several tags, so it must switch on "http_type".
 */
public class AccountHttp extends BaseHttpUtil {
    /**
     * Tag strings stored under "http_type"; observers match on the string text, not on which
     * constant produced it.
     */
    public static final String HOMEPAGE_AD = "homepage_ad";
    public static final String MY_COUPON = "coupon_list";
    public static final String VERSION_CODE = "version_code";
    public static final String UPLOAD_FILE = "upload_file";
    public static final String GET_RECEIPT_PRICE = "get_receipt_price";
    public static final String RECHARGE_PAY = "get_charge_record";
    public static final String GET_CHARGE_RECORD = "get_charge_record";
    public static final String UPDATE_ICON = "update_icon";
    public static final String GET_ACCOUNT_WALLET = "get_account_wallet";
    public static final String EXCHANGE_COUPON = "exchange_coupon";
    public static final String CHECK_TOKEN = "check_token";
    public static final String USER_LEVEL = "user_level";

    /**
     * Delegates to the base constructor, which builds a new static client carrying the
     * authorization read at this moment; creating any instance therefore changes the client that
     * every other instance uses.
     */
    public AccountHttp(Context context) {
        super(context);
    }

    //获取钱包余额
    public void getAccountWallet() {
        // The try only covers building and scheduling the request; exceptions thrown inside the
        // callbacks are not caught here because those run after this method has returned.
        try {

            // No parameters are sent; the request relies on the Authorization header that the base
            // constructor attached to the shared client.
            client.get(context, "https://api.courier.example/api/v2/account/wallet", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The bytes are decoded with the platform default charset before being logged
                    // and parsed.
                    String body = new String(responseBody);
                    LogUtils.e("get_code = " + body);
                    // parseObject returns null when the text can't be mapped, so an observer can
                    // receive a null "response" even after a successful HTTP status.
                    AccountWalletBean response = BaseHttpUtil.parseObject(body, AccountWalletBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", GET_ACCOUNT_WALLET);
                    bundle.putSerializable("response", response);
                    // setChanged must come first: Observable.notifyObservers delivers only while
                    // the changed flag is set and clears it afterwards, so without this call the
                    // notification would be dropped silently.
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("get_account_wallet = " + statusCode);
                    // The error body is logged only when it is non-null and non-empty; the
                    // Throwable itself is neither logged nor passed on.
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("get_account_wallet", "code = " + body);
                    }
                    // The Bundle carries only the tag and no "response", which is how observers
                    // tell a failure from a success for this request.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", GET_ACCOUNT_WALLET);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取凭证费用
    public void getReceiptPrice() {
        try {
            // Follows the same pattern as the wallet request: a GET with no parameters, a
            // ReceiptPriceBean on success, and the GET_RECEIPT_PRICE tag on both paths.
            client.get(context, "https://api.courier.example/api/v2/order/receiptPrice", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("get_receipt_price = " + body);
                    // Null if parsing fails, in which case observers get the tag with a null
                    // "response".
                    ReceiptPriceBean response = BaseHttpUtil.parseObject(body, ReceiptPriceBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", GET_RECEIPT_PRICE);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("get_receipt_price = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("get_receipt_price", "code = " + body);
                    }
                    // On failure the tag is published without "response", matching the wallet
                    // failure shape.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", GET_RECEIPT_PRICE);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取充值记录
    public void getChargeRecord() {
        try {
            // This GET has no paging or filter parameters, so whatever the server returns in one
            // reply is parsed into a single ChargeRecordBean.
            client.get(context, "https://api.courier.example/api/v2/driver/chargerecord", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("get_charge_record = " + body);
                    ChargeRecordBean response = BaseHttpUtil.parseObject(body, ChargeRecordBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", GET_CHARGE_RECORD);
                    bundle.putSerializable("response", response);
                    // Must precede notifyObservers, as in every handler here.
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("get_charge_record = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("get_charge_record", "code = " + body);
                    }
                    // Failure notification: the tag only, no response.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", GET_CHARGE_RECORD);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //充值
    public void accountCharge(double money, int payWay) {
        try {
            // Form fields are sent under the server's names: the amount, the payment method code
            // and a fixed Plamform value of 2. Nothing is validated here, so a zero or negative
            // amount reaches the server unchanged.
            RequestParams params = new RequestParams();
            params.put("Money", money);
            params.put("PayMethod", payWay);
            params.put("Plamform", 2);
            // A POST with form parameters and no file, so the body is URL-encoded.
            client.post(context, "https://api.courier.example/api/v2/pay/charge", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("充值 = " + body);
                    // The reply is parsed as PayBean and published under the RECHARGE_PAY tag.
                    PayBean response = BaseHttpUtil.parseObject(body, PayBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", RECHARGE_PAY);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // Only the status code and any non-empty body are logged; observers still get
                    // a bare tag afterwards.
                    LogUtils.e("充值 code = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("充值", " = " + body);
                    }
                    Bundle bun = new Bundle();
                    bun.putString("http_type", GET_CHARGE_RECORD);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新头像
    public void updateUserIcon(String path) {
        try {
            // Sends only the string passed in as the new field value; no file is read here, since
            // uploading image bytes is done separately by uploadAvater.
            RequestParams params = new RequestParams();
            params.put("Value", path);

            // The fieldName query parameter in the URL selects the field to change, while the new
            // value travels in the form body.
            client.post(context, "https://api.courier.example/api/v2/account/setting/field?fieldName=avatar", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    LogUtils.e("-----statusCode---->" + statusCode);
                    // Observers are notified only when a body is present; a success callback with
                    // a null body produces no notification at all.
                    if (responseBody != null) {
                        String result = new String(responseBody);
                        LogUtils.e("头像上传------->" + result);
                        // The reply is parsed as BaseBean, the same type used for the coupon
                        // exchange result.
                        BaseBean baseBean = BaseHttpUtil.parseObject(result, BaseBean.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("http_type", UPDATE_ICON);
                        bundle.putSerializable("response", baseBean);
                        setChanged();
                        notifyObservers(bundle);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("-----statusCode---->" + statusCode);
                    // Unlike most failure handlers here, this logs any non-null body, including an
                    // empty one.
                    if (responseBody != null) {
                        String result = new String(responseBody);
                        LogUtils.e("头像上传------->" + result);
                    }
                    // The failure notification is sent whether or not a body arrived.
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", UPDATE_ICON);
                    setChanged();
                    notifyObservers(bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //头像上传图片服务器
    public void uploadAvater(String fileUri) {
        try {
            File file = new File(fileUri);

            // A missing file ends the call without any network request and publishes the bare
            // UPLOAD_FILE tag, the same shape observers see when the server fails.
            if (!file.exists()) {
                Bundle bundle = new Bundle();
                bundle.putString("http_type", UPLOAD_FILE);
                setChanged();
                notifyObservers(bundle);
            } else {
                RequestParams params = new RequestParams();
                try {
                    // If the file cannot be opened at this point, the exception is only printed
                    // and the upload still proceeds, without a file part.
                    params.put("file", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Re-reads the stored authorization just before sending, so the header reflects
                // the current value rather than the one captured when the client was built. The
                // header is set on the shared client, so later requests from other instances carry
                // it as well.
                client.addHeader("Authorization", "Basic " + SpUtils.getAuthorization(context));

                // Uses PUT; a RequestParams holding a File is sent as a multipart body.
                client.put(context, "https://api.courier.example/api/v2/file/upload", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String body = new String(responseBody);
                        LogUtils.e("图片上传 = " + body);
                        // The reply is parsed as UpdateFileBean and published under UPLOAD_FILE.
                        UpdateFileBean response = BaseHttpUtil.parseObject(body, UpdateFileBean.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("http_type", UPLOAD_FILE);
                        bundle.putSerializable("response", response);
                        setChanged();
                        notifyObservers(bundle);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        LogUtils.e("-----statusCode---->" + statusCode);
                        if (responseBody != null) {
                            String result = new String(responseBody);
                            LogUtils.e("图片上传------->" + result);
                        }
                        // Failure uses the same bare UPLOAD_FILE tag as the missing-file branch
                        // above, so observers cannot tell the two cases apart.
                        Bundle bundle = new Bundle();
                        bundle.putString("http_type", UPLOAD_FILE);
                        setChanged();
                        notifyObservers(bundle);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取用户优惠券列表
    public void getCoupon() {
        try {
            // query is sent as the fixed value 0; for a GET, RequestParams are appended to the URL
            // as a query string.
            RequestParams params = new RequestParams();
            params.put("query", 0);
            client.get(context, "https://api.courier.example/api/v2/coupon/list", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("coupon_list = " + body);
                    // Parsed into CouponListBean and published under MY_COUPON.
                    CouponListBean response = BaseHttpUtil.parseObject(body, CouponListBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", MY_COUPON);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("coupon_list = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("coupon_list", "code = " + body);
                    }
                    // Failure notification without response, as in the other requests.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", MY_COUPON);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取首页广告
    public void getHomepageAd(int cityCode) {
        try {
            // The caller's cityCode is sent as cityID, together with a fixed type value of 1.
            RequestParams params = new RequestParams();
            params.put("cityID", cityCode);
            params.put("type", 1);
            client.get(context, "https://api.courier.example/api/v2/advert/image", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("homepageAD = " + body);
                    // Parsed into AdBean and published under HOMEPAGE_AD.
                    AdBean response = BaseHttpUtil.parseObject(body, AdBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", HOMEPAGE_AD);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("homepageAD = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("homepageAD", "code = " + body);
                    }
                    // On failure observers get only the HOMEPAGE_AD tag.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", HOMEPAGE_AD);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取版本号
    public void getVersionsCode(int code) {
        try {
            // The caller's code is sent as versionsCode, together with the same fixed platform
            // value used by accountCharge, but here under the lowercase name plamform.
            RequestParams params = new RequestParams();
            params.put("versionsCode", code);
            params.put("plamform", 2);
            client.get(context, "https://api.courier.example/api/v2/versions", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("versionsCode = " + body);
                    // The reply is parsed as VersionBean; comparing it with the running version is
                    // left to the observer.
                    VersionBean response = BaseHttpUtil.parseObject(body, VersionBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", VERSION_CODE);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("versionsCode = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("versionsCode", "code = " + body);
                    }
                    // Failure notification without response.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", VERSION_CODE);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //兑换优惠券
    public void exchangeCoupon(String code) {
        try {
            // The code string is sent as given; null or empty codes are not checked here, so the
            // server's reply decides the outcome.
            RequestParams params = new RequestParams();
            params.put("code", code);
            client.post(context, "https://api.courier.example/api/v2/coupon/exchange", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("兑换优惠券 = " + body);
                    // Parsed as BaseBean and published under EXCHANGE_COUPON.
                    BaseBean response = BaseHttpUtil.parseObject(body, BaseBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", EXCHANGE_COUPON);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("兑换优惠券 = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("兑换优惠券", "code = " + body);
                    }
                    // Failure notification: the tag only.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", EXCHANGE_COUPON);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //鉴权
    public void checkToken() {
        try {
            RequestParams params = new RequestParams();
            // The stored authorization value is sent as the token query parameter, on top of the
            // Authorization header the client already carries.
            params.put("token", SpUtils.getAuthorization(context));
            client.get(context, "https://api.courier.example/api/v2/account/checktoken", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("鉴权 = " + body);
                    // Parsed as CheckTokenBean and published under CHECK_TOKEN.
                    CheckTokenBean response = BaseHttpUtil.parseObject(body, CheckTokenBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", CHECK_TOKEN);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("鉴权 = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("鉴权", "code = " + body);
                    }
                    // On failure the bare CHECK_TOKEN tag is sent, whatever the status code.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", CHECK_TOKEN);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取用户vip等级
    public void getVipLevel() {
        try {
            // Refreshes the header from storage before the request, as uploadAvater does, so this
            // call uses the current authorization even if the client was built before login.
            client.addHeader("Authorization", "Basic " + SpUtils.getAuthorization(context));
            client.get(context, "https://api.courier.example/api/v2/account/setting/info", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String body = new String(responseBody);
                    LogUtils.e("用户等级 = " + body);
                    // Parsed as UserLevelBean and published under USER_LEVEL.
                    UserLevelBean response = BaseHttpUtil.parseObject(body, UserLevelBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", USER_LEVEL);
                    bundle.putSerializable("response", response);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    LogUtils.e("用户等级 = " + statusCode);
                    if (responseBody != null && responseBody.length > 0) {
                        String body = new String(responseBody);
                        Log.e("用户等级", "code = " + body);
                    }
                    // Failure notification: the tag only, no response.
                    Bundle bun = new Bundle();
                    bun.putString("http_type", USER_LEVEL);
                    setChanged();
                    notifyObservers(bun);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
