/*
 * Verifies an SMS code by posting phone and sms as a UTF-8 url-encoded form to the verifySms
 * endpoint, together with the stored session cookie. Error responses are reshaped into a JSON
 * object with message and resultCode for notifyError. On success, the JSESSIONID cookie from the
 * response becomes the shared session cookie and the parsed JSON is forwarded through
 * notifyMessage.
 */
package com.pridadex.api;

import android.net.Uri;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifySmsTransaction extends ApiTransaction {
	private JSONObject params;

	public VerifySmsTransaction(TransactionEngine engine, HttpEngine httpEngine,
			JSONObject params) {
		super(engine, httpEngine, 1);
		this.params = params;
	}

	@Override
	public void onTransact() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		builder.appendEncodedPath(ApiConfig.baseApiPath);
		builder.appendEncodedPath("api/v1/user/account/verifySms");
		try {
		    List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		    // getString throws if phone or sms is missing, so nothing is sent and the exception is
		    // only printed below.
		    urlParams.add(new BasicNameValuePair("phone", params.getString("phone")));
		    urlParams.add(new BasicNameValuePair("sms", params.getString("sms")));
            
			HttpRequest httpRequest = new HttpRequest(
					builder.build().toString(), "POST");
			httpRequest.setHttpEntity(new UrlEncodedFormEntity(urlParams,"utf-8"));
			// The session cookie set by earlier calls goes with the request, keeping the
			// verification inside that session.
			httpRequest.setCookie(ApiConfig.sessionCookie);
			sendRequest(httpRequest);
			
			System.out.println(builder.build().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception e) {

	}

	@Override
	public void onResponseError(int errorCode, Object data) {
		JSONObject json = null;
		if (data != null) {
			// The body is expected as a String; if it cannot be parsed, a fallback object with a
			// fixed message and resultCode -1024 is built.
			String result = (String) data;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {

				e.printStackTrace();
				json = new JSONObject();
				try {
					json.put("message", "\u672a\u77e5\u9519\u8bef");
					json.put("resultCode", -1024);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		}
		// For the connection-failure code the result is always a fixed message with resultCode
		// -1024, whatever the body was.
		switch (errorCode) {
		// connection failed
		case 2097154:
			json = new JSONObject();
			try {
				json.put("message", "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
				json.put("resultCode", -1024);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;

		}
		super.notifyError(json);

	}

	@Override
	public void onResponseSuccess(JSONObject json, IHttp http) {
		// The first JSESSIONID cookie returned replaces ApiConfig.sessionCookie; later requests
		// then send it.
		List<Cookie> cookies = http.getCookies();
		for(Cookie cookie:cookies){
			if(cookie.getName().equals("JSESSIONID")){
				ApiConfig.sessionCookie = cookie;
				break;
			}
		}
		notifyMessage(json);
	}

	@Override
	public void onResponseSuccess(InputStream inputStream,
			long contentLength, IHttp http) {
		// Stream responses are handed to ApiTransaction's empty handler, so they produce no
		// callback.
		super.onResponseSuccess(inputStream, contentLength, http);
	}
}
