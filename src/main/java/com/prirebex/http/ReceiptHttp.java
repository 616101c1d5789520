/*
 * Requests that a receipt be issued for an order and fetches the history of issued receipts,
 * reporting each outcome to observers as a Bundle. Both methods set "http_type" to APPLY_RECEIPT
 * or RECEIPT_HISTORY. Success adds the parsed body under "response", while failure logs the status
 * and adds nothing else. Observers therefore check "http_type" first and then whether "response"
 * is non-null.
 */
package com.prirebex.http;

import android.content.Context;
import android.os.Bundle;

import com.prirebex.model.BaseBean;
import com.prirebex.model.ReceiptHistoryBean;
import com.prirebex.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class ReceiptHttp extends BaseHttpUtil {

    /**
     * These are tag values for "http_type". They are separate from the HttpUrl constants of the
     * same names, which hold the addresses.
     */
    public static final String APPLY_RECEIPT = "apply_receipt";
    public static final String RECEIPT_HISTORY = "receipt_history";

    public ReceiptHttp(Context context) {
        super(context);
    }

    /**
     * @param header       发票抬头
     * @param tel          联系电话
     * @param userName     开票人姓名
     */
    public void applyReceipt(int orderItemIDs, String header, String body,
                             String tel, String userName, double receiptPrice,
                             String consignee, String address, String email) {
        try {
            // Each argument maps to the request field of matching name. OrderItemIDs receives one
            // int, and ReceiptPrice receives the double as given.
            RequestParams requestParams = new RequestParams();
            requestParams.put("OrderItemIDs", orderItemIDs);
            requestParams.put("Header", header);
            requestParams.put("Body", body);
            requestParams.put("Tel", tel);
            requestParams.put("UserName", userName);
            requestParams.put("ReceiptPrice", receiptPrice);
            requestParams.put("Consignee", consignee);
            requestParams.put("Address", address);
            requestParams.put("Email", email);

            // Applying goes out as an HTTP PUT to the receipt address, with RequestParams
            // supplying the form-encoded body.
            client.put(context, HttpUrl.APPLY_RECEIPT, requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String result = new String(responseBody);
                            LogUtils.e(APPLY_RECEIPT + " = " + result);
                            // If the body cannot be parsed, a null model is still put under
                            // "response", which observers read the same way as a failed request.
                            BaseBean model = parseObject(result, BaseBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("http_type", APPLY_RECEIPT);
                            bundle.putSerializable("response", model);
                            setChanged();
                            notifyObservers(bundle);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // The status code is logged first. The body may be null or empty, and
                            // in that case it is skipped.
                            LogUtils.e(APPLY_RECEIPT + " = statusCode="
                                    + statusCode);
                            if (responseBody != null && responseBody.length > 0) {
                                String result = new String(responseBody);
                                LogUtils.e(APPLY_RECEIPT + " = " + result);
                            }
                            Bundle bun = new Bundle();
                            bun.putString("http_type", APPLY_RECEIPT);
                            setChanged();
                            notifyObservers(bun);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the page number is sent, so the server decides how many entries a page holds. For
     * example, page 1 asks for its first page.
     */
    public void receiptHistory(int page) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("page", page);
            client.get(context, HttpUrl.RECEIPT_HISTORY, requestParams,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String result = new String(responseBody);
                            LogUtils.e(RECEIPT_HISTORY + " = " + result);
                            // The reply is parsed into ReceiptHistoryBean and sent whole. No
                            // paging state is kept here, so the caller must track which page it
                            // asked for.
                            ReceiptHistoryBean receiptHistoryBean = parseObject(
                                    result, ReceiptHistoryBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("http_type", RECEIPT_HISTORY);
                            bundle.putSerializable("response", receiptHistoryBean);
                            setChanged();
                            notifyObservers(bundle);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            LogUtils.e(RECEIPT_HISTORY + " = statusCode="
                                    + statusCode);
                            if (responseBody != null && responseBody.length > 0) {
                                String result = new String(responseBody);
                                LogUtils.e(RECEIPT_HISTORY + " = " + result);
                            }
                            Bundle bun = new Bundle();
                            bun.putString("http_type", RECEIPT_HISTORY);
                            setChanged();
                            notifyObservers(bun);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while setting up the request land here, and no bundle is sent
            // for them.
            e.printStackTrace();
        }
    }

}
