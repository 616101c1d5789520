/*
 * Fetches one page of the user's message list and passes the parsed MessageBean to observers in a
 * Bundle tagged "message/list". getMessage sends page, rows and type as GET query parameters. A
 * failure sends the tag alone, without a "response" entry.
 */
package com.prirebex.http;

import android.content.Context;
import android.os.Bundle;

import com.prirebex.model.MessageBean;
import com.prirebex.util.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class MessageHttpUtils extends BaseHttpUtil {

	/**
	 * This is used only as the bundle tag. The request address comes from HttpUrl.MESSAGE, which
	 * ends in the same path text.
	 */
	public static final String MESSAGE = "message/list";
	
	public MessageHttpUtils(Context context) {
		super(context);
	}
	
	public void getMessage(int type, int page, int rows){
		try {
			RequestParams params = new RequestParams();
			params.put("page", page);
			params.put("rows", rows);
			params.put("type", type);
			
			client.get(context, HttpUrl.MESSAGE, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] Headers, byte[] bytes) {
					LogUtils.e("----用户消息statusCode---->" + statusCode);
					// A success with a null body sends no bundle at all, so observers get neither
					// a result nor a failure notice for that call.
					if (bytes != null) {
						String result = new String(bytes);
						LogUtils.e("----用户消息---->" + result);
						Bundle bundle = new Bundle();
						bundle.putString("http_type", MESSAGE);
						MessageBean messageBean = parseObject(result, MessageBean.class);
						
						bundle.putSerializable("response", messageBean);
						
						setChanged();
						notifyObservers(bundle);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] Headers, byte[] bytes, Throwable throwable) {
					LogUtils.e("-----用户消息statusCode----->" + statusCode);
					if (bytes != null) {
						String result = new String(bytes);
						LogUtils.e("-------用户消息--------->" + result);
					}
					Bundle bundle = new Bundle();
					bundle.putString("http_type", MESSAGE);
					
					setChanged();
					notifyObservers(bundle);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
