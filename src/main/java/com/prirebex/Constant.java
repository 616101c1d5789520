/*
 * Shared constants: broadcast action names, intent extra keys, address type codes and labels, page
 * size, a request code, validation messages, payment method codes and order status codes. Several
 * are non-final statics, so they can be reassigned at runtime.
 */
package com.prirebex;

public class Constant {

    public static final String APP_ID="YOUR_WECHAT_APP_ID";//微信支付--微信分享appid

    /**
     * Broadcast action strings for list refresh and payment outcomes. Sender and receiver must use
     * the same constant.
     */
    public static final String RECEIVER_REFRESH_LIST = "refresh_list";
    public static final String RECEIVER_UPDATE_PAY_PRICE = "receiver_updatePayPrice";
    public static final String RECEIVER_PAY_METHOD_1 = "receiver_pay_1";
    public static final String RECEIVER_PAY_METHOD_2 = "receiver_pay_2";
    public static final String RECEIVER_RECHARGE = "receiver_recharge";
    /**
     * The cancel action's value follows the numbering of the two pay-method actions above it.
     */
    public static final String RECEIVER_PAY_CANCEL = "receiver_pay_3";

    //跳转web页面的参数名
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";

    /**
     * Codes 1 and 2 pair with the post and accept labels below.
     */
    public static int ADDRESS_TYPE_POST_CODE = 1;
    public static int ADDRESS_TYPE_ACCEPT_CODE = 2;
    public static String ADDRESS_TYPE = "address_type";
    public static String ADDRESS_TYPE_POST = "寄件地址";
    public static String ADDRESS_TYPE_ACCEPT = "收件地址";

    public static final int PAGE_SIZE = 10;
    public static final int LOGIN_REQUEST_CODE=99;

    public static final String PUSH_NOTICE_LOGIN_ACTION = "com.rulai.broadcast.push.notice.login";
    public static final String NONE_AUTHEN_ACCESS_ACTION
            = "com.supersendcustomer.broadcast.none.authentication.access";

    public static final String ERROR_TELEPHONE = "电话号码输入错误！";//错误提示信息
    public static final String ERROR_CODE = "验证码输入错误！";
    public static final String ERROR_PASSWORD = "密码输入格式错误！不得小于6位或大于15位！";

    public static final String RULAI_COMMAND_LOGOUT = "ACCOUNT_LOGIN";


    //支付方式
    public static int PAY_BY_BALANCE = 1;
    /**
     * Payment method codes run from 1 for balance up to 4.
     */
    public static int PAY_BY_WECHAT = 2;
    public static int PAY_BY_ZHIFUBAO = 3;
    public static int PAY_BY_YINLIAN = 4;


//    - [0] 待抢單
//    - [30] 待取件
//    - [40] 送貨中
//    - 訂單取消[90]
//    - [80] 已完成
//    - [50] 待付款

    public final static int ORDER_STATUS_WAIT_ROB = 0;
    /**
     * OrderListAdapter shows 30 and 60 with the same label and gives no label to 100 or 110.
     */
    public final static int ORDER_STATUS_ON_SEND = 40;
    public final static int ORDER_STATUS_WAIT_PAY = 50;
    public final static int ORDER_STATUS_WAIT_GET = 30;
    public final static int ORDER_STATUS_WAIT_GET_2 = 60;
    public final static int ORDER_STATUS_CANCEL = 90;
    public final static int ORDER_STATUS_COMPLETE = 80;
    public final static int ORDER_STATUS_ALL = 100;
    public final static int ORDER_STATUS_WAIT_COMMENT = 110;

}
