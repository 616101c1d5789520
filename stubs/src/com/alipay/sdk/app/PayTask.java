/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, the old API whose pay returns a String), which no
 * registry serves. Alipay is a billing service, so this plain stand-in answers at once, in Alipay's form
 * resultStatus={..};memo={..};result={..}: "6001" (the user cancelled, unpaid) unless a test calls
 * PayTask.setAnswerPaid(true), which makes it answer "9000" (paid). getLastOrderInfo gives the order
 * string last passed to pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes later answers "paid" (9000); false restores "cancelled" (6001). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** For tests: the order string of the last pay call, or null. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /** Called off the main thread, as with Alipay. */
    public String pay(String orderInfo, boolean showLoading) {
        // showLoading is ignored here; Alipay uses it to show a loading indicator.
        lastOrderInfo = orderInfo;
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
