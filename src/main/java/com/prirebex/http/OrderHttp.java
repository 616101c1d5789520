/*
 * Builds and sends the order-related HTTP requests and turns each reply into an observer
 * notification. Each public method fills loopj RequestParams and starts an asynchronous call on
 * the inherited client, passing a handler from handler(). That handler parses the JSON body into
 * the given bean class and notifies observers with a Bundle: http_type holds one of the constants
 * below, and response holds the bean. All requests report through this one object, so observers
 * tell replies apart only by http_type. getBaidumapHttp uses its own handler that passes raw image
 * bytes instead. An exception while building a request is printed, and then neither a request nor
 * a notification follows.
 */
package com.prirebex.http;

import android.content.Context;
import android.os.Bundle;

import com.prirebex.Constant;
import com.prirebex.model.BaseBean;
import com.prirebex.model.CancelOrderBean;
import com.prirebex.model.CouponPriceBean;
import com.prirebex.model.OrderCodeBean;
import com.prirebex.model.OrderDetailBean;
import com.prirebex.model.OrderInfoDetailBean;
import com.prirebex.model.OrderOverInfoBean;
import com.prirebex.model.OrderPriceBean;
import com.prirebex.model.OrderProBean;
import com.prirebex.model.PayBean;
import com.prirebex.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import cz.msebera.android.httpclient.Header;

public class OrderHttp extends BaseHttpUtil {

    /**
     * These are the values of the http_type key in notification Bundles. Observers compare against
     * them to know which request a reply belongs to, so each must stay distinct.
     */
    public static final String GET_ORDER_PRICE = "get_order_price";
    public static final String ORDER_COUPON_PRICE = "order_coupon_price";
    public static final String SUBMIT_ORDER = "submit_order";
    public static final String ORDER_LIST = "order_list";
    public static final String ORDER_DETAIL = "order_detail";
    public static final String ORDER_STATUS = "order_status";
    public static final String ORDER_PROGRESS = "order_progress";
    public static final String ORDER_CANCEL = "order_cancel";
    public static final String REVIEW = "review";
    public static final String ORDER_COMPLAINT = "order_complaint";
    public static final String ORDER_OVER_INFO = "order_over_info";
    public static final String ORDER_PAY = "order_pay";
    public static final String ORDER_UPDATE_PAY_PRICE = "order_update_pay_price";
    /**
     * Marks static map image replies, whose response is a byte array rather than a parsed bean.
     */
    public static final String BAIDU_MAP = "baidumap";

    public OrderHttp(Context context) {
        super(context);
    }

    /**
     * 订单预估价格；takeTime为null表示立即取件
     */
    public void getOrderPrice(long cityID, double originLatitude, double originLongitude, String[] destLatitude,
                              String[] destLongitude, float weight, Date takeTime) {
        // The coordinates are sent as numbers. The destination arrays go in as indexed keys, so
        // destLatitude[i] and destLongitude[i] end up with the same suffix for the same stop.
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("cityID", cityID);
            requestParams.put("originLatitude", originLatitude);
            requestParams.put("originLongitude", originLongitude);
            putArray(requestParams, "destLatitude", destLatitude);
            putArray(requestParams, "destLongitude", destLongitude);
            requestParams.put("weight", weight);
            // With no takeTime, the key is left out entirely. A given time is formatted in the
            // device's default time zone with a 24-hour clock, so half past two in the afternoon
            // appears as 14:30:00 in the time part.
            if (takeTime != null) {
                requestParams.put("takeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(takeTime));
            }
            client.get(context, HttpUrl.ORDER_PRICE, requestParams, handler(GET_ORDER_PRICE, OrderPriceBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用优惠券后的价格
     */
    public void getCouponPrice(long couponId, long cityId, double price, double distance) {
        try {
            RequestParams requestParams = new RequestParams();
            // The parameter couponId is sent under the key couponID. The GET keys here use camel
            // case, while the POST bodies below use capitalised keys, and each must match the
            // server exactly as written.
            requestParams.put("couponID", couponId);
            requestParams.put("cityID", cityId);
            requestParams.put("price", price);
            requestParams.put("distance", distance);
            client.get(context, HttpUrl.COUPON_PRICE, requestParams, handler(ORDER_COUPON_PRICE, CouponPriceBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单；数组的每一项对应一个收件人
     *
     * @param price  预估价格（不含小费）
     * @param tipPrice 小费
     */
    public void submitOrder(String originLongitude, String originLatitude, String[] destLongitude, String[] destLatitude,
                            String originAdd, String[] destAdd, String[] destNumbers, String[] goodsTypeName,
                            String[] remark, String originHouse, String[] destHouse, double distance, double price,
                            String requireArriveTime, long cityID, String[] destName, String weight, int orderType,
                            String originName, String originNumber, double tipPrice) {
        // The POST body mixes scalar fields for the sender with indexed array fields for the
        // receivers. Entries at the same index in the receiver arrays get the same suffix.
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("OriginLongitude", originLongitude);
            requestParams.put("OriginLatitude", originLatitude);
            putArray(requestParams, "DestLongitude", destLongitude);
            putArray(requestParams, "DestLatitude", destLatitude);
            requestParams.put("OriginAdd", originAdd);
            putArray(requestParams, "DestAdd", destAdd);
            putArray(requestParams, "DestNumbers", destNumbers);
            putArray(requestParams, "GoodsTypeName", goodsTypeName);
            putArray(requestParams, "Remark", remark);
            requestParams.put("OriginHouse", originHouse);
            putArray(requestParams, "DestHouse", destHouse);
            requestParams.put("Distance", distance);
            requestParams.put("Price", price);
            requestParams.put("RequireArriveTime", requireArriveTime);
            requestParams.put("CityID", cityID);
            putArray(requestParams, "DestName", destName);
            requestParams.put("Weight", weight);
            requestParams.put("OrderType", orderType);
            requestParams.put("OriginName", originName);
            requestParams.put("OriginNumber", originNumber);
            requestParams.put("TipPrice", tipPrice);
            client.post(context, HttpUrl.SUMIT_ORDER, requestParams, handler(SUBMIT_ORDER, OrderCodeBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param statusType 3全部 7待付款 13待抢单 8待取件 9送货中 12待评价 10已取消 11已完成
     */
    public void getOrderList(int page, int statusType) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("page", page);
            // The page size is fixed by Constant.PAGE_SIZE, so callers only advance the page
            // number. The status code is passed through without any check.
            requestParams.put("rows", Constant.PAGE_SIZE);
            requestParams.put("orderStatus", statusType);
            client.get(context, HttpUrl.ORDER_LIST, requestParams, handler(ORDER_LIST, OrderDetailBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void orderInfo(int orderID) {
        try {
            // The order id is appended straight to the URL path, so orderID 57 gives ORDER_INFO
            // followed by 57. No query parameters are sent.
            client.get(context, HttpUrl.ORDER_INFO + orderID, handler(ORDER_DETAIL, OrderInfoDetailBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void orderStatus(int orderID) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("orderID", orderID);
            client.get(context, HttpUrl.ORDER_STATUS, requestParams, handler(ORDER_STATUS, CancelOrderBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void orderProgress(int orderItemID) {
        // Progress, and later the over-info, are queried per order item rather than per order,
        // using the item id.
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("orderItemID", orderItemID);
            client.get(context, HttpUrl.ORDER_PROGRESS, requestParams, handler(ORDER_PROGRESS, OrderProBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelOrder(int orderID, int orderItemID) {
        try {
            // This is an HTTP DELETE with both ids in the path: orderID 12 and orderItemID 3
            // append 12/3 to CANCEL_ORDER. Only a BaseBean result comes back.
            client.delete(context, HttpUrl.CANCEL_ORDER + orderID + "/" + orderItemID, handler(ORDER_CANCEL, BaseBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评价快递员，五项评分
     */
    public void review(int orderID, int orderItemID, String comment, String customComment,
                       int rating, int rating2, int rating3, int rating4, int rating5) {
        try {
            RequestParams requestParams = new RequestParams();
            // All five ratings are sent as given; no range check is made here.
            requestParams.put("OrderID", orderID);
            requestParams.put("OrderItemID", orderItemID);
            requestParams.put("Comment", comment);
            requestParams.put("CustomComment", customComment);
            requestParams.put("Rating", rating);
            requestParams.put("Rating2", rating2);
            requestParams.put("Rating3", rating3);
            requestParams.put("Rating4", rating4);
            requestParams.put("Rating5", rating5);
            client.post(context, HttpUrl.REVIEW, requestParams, handler(REVIEW, BaseBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void complaint(int orderID, int orderItemID, String content) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("OrderID", orderID);
            requestParams.put("OrderItemID", orderItemID);
            requestParams.put("Content", content);
            client.post(context, HttpUrl.COMPLAINT, requestParams, handler(ORDER_COMPLAINT, BaseBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 已完成订单的取件和送件用时
     */
    public void orderOverInfo(int orderItemID) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("orderItemID", orderItemID);
            client.get(context, HttpUrl.ORDER_OVER, requestParams, handler(ORDER_OVER_INFO, OrderOverInfoBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param payMethod 0余额 1微信 2支付宝
     * @param couponId  0表示不使用优惠券
     */
    public void orderPay(String openId, int orderID, int orderItemID, int plamform, int payMethod, int couponId) {
        try {
            // The OpenID string is sent as given, together with the numeric choices, and the reply
            // is parsed as PayBean under ORDER_PAY.
            RequestParams requestParams = new RequestParams();
            requestParams.put("OpenID", openId);
            requestParams.put("OrderID", orderID);
            requestParams.put("OrderItemID", orderItemID);
            requestParams.put("Plamform", plamform);
            requestParams.put("PayMethod", payMethod);
            requestParams.put("CouponID", couponId);
            client.post(context, HttpUrl.ORDER_PAY, requestParams, handler(ORDER_PAY, PayBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认价格变化后的新总价
     */
    public void updatePayPrice(long orderID, double totalPrice) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("OrderID", orderID);
            requestParams.put("TotalPrice", totalPrice);
            client.post(context, HttpUrl.UPDATEPAYPRICE, requestParams, handler(ORDER_UPDATE_PAY_PRICE, BaseBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静态地图图片；失败时给出空的字节数组
     */
    public void getBaidumapHttp(double lat, double lng) {
        try {
            RequestParams requestParams = new RequestParams();
            // The center is built with longitude first and then latitude, so lat 31.2 and lng
            // 121.5 give 121.5,31.2.
            requestParams.put("center", lng + "," + lat);
            requestParams.put("width", 300);
            requestParams.put("height", 150);
            requestParams.put("zoom", 15);
            // This request skips handler() because the body is image bytes, not JSON, so it is
            // forwarded as a byte array instead of being parsed.
            client.get(context, HttpUrl.STATIC_MAP, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", BAIDU_MAP);
                    // A null body on success also becomes an empty array, so observers always get
                    // a non-null array and can test its length.
                    bundle.putByteArray("response", responseBody != null ? responseBody : new byte[0]);
                    setChanged();
                    notifyObservers(bundle);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtils.e(BAIDU_MAP + " = statusCode=" + statusCode);
                    Bundle bundle = new Bundle();
                    bundle.putString("http_type", BAIDU_MAP);
                    bundle.putByteArray("response", new byte[0]);
                    setChanged();
                    notifyObservers(bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数组按 name[0]、name[1]… 提交；为null的项不提交
     */
    private static void putArray(RequestParams requestParams, String name, String[] values) {
        // Each element becomes its own key with the index in brackets: the name DestAdd with two
        // values gives DestAdd[0] and DestAdd[1]. An empty array adds nothing.
        for (int i = 0; i < values.length; i++) {
            requestParams.put(name + "[" + i + "]", values[i]);
        }
    }

    /**
     * 解析返回的JSON并通知观察者；失败时Bundle里只有类型
     */
    private AsyncHttpResponseHandler handler(final String type, final Class<? extends Serializable> clazz) {
        // A fresh handler per request captures its own type and bean class, so concurrent requests
        // each report under their own http_type.
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, which is UTF-8 on
                // Android. It is then logged and parsed into clazz by the inherited parseObject.
                String result = new String(responseBody);
                LogUtils.e(type + " = " + result);
                Bundle bundle = new Bundle();
                bundle.putString("http_type", type);
                // The parsed bean goes into the Bundle as a Serializable, which is why every
                // response bean class passed here must implement it.
                bundle.putSerializable("response", parseObject(result, clazz));
                setChanged();
                notifyObservers(bundle);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.e(type + " = statusCode=" + statusCode);
                // checkPermission receives the status code and body before observers hear of the
                // failure.
                checkPermission(statusCode, responseBody);
                // The failure Bundle has no response key. An observer calling
                // getSerializable("response") on it gets null and must treat that as a failed
                // request.
                Bundle bun = new Bundle();
                bun.putString("http_type", type);
                setChanged();
                notifyObservers(bun);
            }
        };
    }
}
