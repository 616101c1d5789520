/*
 * Holds the request addresses used by the HTTP helper classes as compile-time string constants.
 * Most API paths are appended to HOST, whose trailing slash lets each path be written without a
 * leading one. Web page paths are appended to HOST_WEB, and a few addresses are written out in
 * full without either base.
 */
package com.prirebex.http;

public class HttpUrl {
    //	登陆及注册--start--
    public static final String HOST = "https://api.service.example/api/v2/";
    public static final String HOST_WEB = "http://page.service.example/";
    /**
     * LOGIN and the other HOST-based constants are constant expressions, so javac inlines the
     * joined strings into each class that reads them. A change to HOST only reaches callers that
     * are recompiled.
     */
    public static final String LOGIN = HOST + "authentication";
    public static final String REGISTER = HOST + "user/register";
    public static final String FORGET_PASSWORD = HOST + "driver/forget";
    public static final String GET_CODE = HOST + "verificationcode";
    public static final String CITY_LIST = HOST + "city/list";
    public static final String EXCHANGE_COUPON = HOST + "coupon/exchange";
    //    首页广告
    public static final String HOME_AD = HOST + "advert/image";
    //    检查Token
    public static final String CHECK_TOKEN = HOST + "account/checktoken";
    public static final String USER_LEVEL = HOST + "account/setting/info";
    //    我的钱包
    public static final String ACCOUNT_WALLET = HOST + "account/wallet";
    //	订单
    public static final String ORDER_LIST = HOST + "order/list";
    /**
     * ORDER_INFO and CANCEL_ORDER resolve to the same prefix ending in a slash, so anything a
     * caller appends becomes the next path segment.
     */
    public static final String ORDER_INFO = HOST + "order/";
    public static final String RECEIPT_HISTORY = HOST + "order/receipt/list";
    public static final String APPLY_RECEIPT = HOST + "order/receipt";
    public static final String RECEIPT_PRICE = HOST + "order/receiptPrice";
    public static final String POST_UPLOAD_AVATER = HOST + "file/upload";
    /**
     * This address already carries its fieldName query parameter inside the string itself, unlike
     * the others, which carry none.
     */
    public static final String POST_UPLOAD_AVATER_SETTING = HOST + "account/setting/field?fieldName=avatar";

    //	价格评估
    public static final String ORDER_PRICE = HOST + "price/evaluate";
    public static final String COUPON_PRICE = HOST + "price/couponprice";
    public static final String ORDER_STATUS = HOST + "order/realstatus";
    //	预订下单
    public static final String SUMIT_ORDER = HOST + "order/reservation";
    //	取消订单
    public static final String CANCEL_ORDER = HOST + "order/";
    //	订单进度
    public static final String ORDER_PROGRESS = HOST + "order/progress";
    //	对订单评论
    public static final String REVIEW = HOST + "driver/review";
    //	订单支付
    public static final String ORDER_PAY = HOST + "pay/order";
    public static final String UPDATEPAYPRICE = HOST + "order/updatepayprice";
    //	已完成订单信息
    public static final String ORDER_OVER = HOST + "order/over/info";
    //	静态地图图片
    public static final String STATIC_MAP = "http://map.service.example/staticimage";
    //第三方账号登录
    public static final String EXTERNAL_LOGIN = "http://page.service.example/auth/externalLogin";
    //	意见反馈
    public static final String FEEDBACK = HOST + "driver/feedback";
    public static final String MY_COUPON = HOST + "coupon/list";
    public static final String COMPLAINT = HOST + "complaint";
    public static final String MESSAGE = HOST + "message/list";
    public static final String VERSION_UPDATE = HOST + "versions";
    public static final String PAY_CHARGE = HOST + "pay/charge";
    public static final String CHARGE_RECORD = HOST + "driver/chargerecord";
    /**
     * The WEB_ constants build on HOST_WEB, not HOST, and keep their path casing exactly as
     * written, so they move only when HOST_WEB changes.
     */
    public static final String WEB_DOWNLOAD = HOST_WEB + "home/download";
    public static final String WEB_PRICELIST = HOST_WEB + "driver/pricelist";
    public static final String WEB_QUESTION = HOST_WEB + "Driver/Question";
    public static final String WEB_COUPON = HOST_WEB + "Passenger/Coupon";
    public static final String WEB_COOPERATION = HOST_WEB + "passenger/cooperation";
    public static final String WEB_ABOUT = HOST_WEB + "Driver/UserAbout?platform=2";
    /**
     * Ends with the ID query key and an equals sign, so a value the caller appends becomes that
     * parameter's value. For example, appending 42 yields a URL ending in ?ID=42.
     */
    public static final String MESSAGE_DETAILS = HOST_WEB + "Driver/MessageDetail?ID=";
}
