/*
 * Asks the server to send an SMS code for a shop account, passing phone and type from the params
 * JSON as query parameters of a POST that has no body and no session cookie attached. Replies
 * follow the same path as the other API transactions: a JSON success refreshes
 * ApiConfig.sessionCookie from JSESSIONID and then notifies listeners, and an error reply is
 * turned into a JSONObject for notifyError.
 */
package com.pridadex.api;

import android.net.Uri;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsCodeTransaction extends ApiTransaction {

	private JSONObject params = null;
	
	public SendSmsCodeTransaction(TransactionEngine transactionEngine,
			HttpEngine httpEngine, JSONObject params) {
		super(transactionEngine, httpEngine, 1);
		this.params = params;
	}

	@Override
	public void onTransact() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		builder.appendEncodedPath(ApiConfig.baseApiPath);
		builder.appendEncodedPath("api/v1/user/account/sendSmsShop");
		try {
			// getString throws JSONException when phone or type is missing; the catch below prints
			// it and no request is sent.
			builder.appendQueryParameter("phone", params.getString("phone"));
			builder.appendQueryParameter("type", params.getString("type"));
			HttpRequest request = new HttpRequest(builder.build().toString(),
					"POST");
			super.sendRequest(request);
			System.out.println(builder.build().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception e) {
	}

	@Override
	public void onResponseError(int statusCode, Object errorContent) {
		JSONObject rst = null;
		if (errorContent != null) {
			String result = (String) errorContent;
			try {
				rst = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				rst = new JSONObject();
				try {
					rst.put("message", "未知错误");
					rst.put("resultCode", -1024);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		// This overrides any parsed body: status 2097154 always yields a fixed message with
		// resultCode -1024.
		if (2097154 == statusCode) {
			rst = new JSONObject();
			try {
				rst.put("message", "网络连接失败");
				rst.put("resultCode", -1024);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// rst is null here when errorContent is null and the status is any other value.
		super.notifyError(rst);
	}

	@Override
	public void onResponseSuccess(JSONObject result, IHttp connection) {
		// The first JSESSIONID wins; without one the stored cookie is left as it is.
		for (Cookie cookie : connection.getCookies()) {
			if (cookie.getName().equals("JSESSIONID")) {
				ApiConfig.sessionCookie = cookie;
				break;
			}
		}
		super.notifyMessage(result);
	}

	@Override
	public void onResponseSuccess(final InputStream content,
			final long contentLength, final IHttp connection) {
		super.onResponseSuccess(content, contentLength, connection);
	}

}
