/*
 * Registers the device with the server. onTransact reads osVersion, type, token, channelId and
 * userId from the constructor's JSON and puts them, with a fixed deviceType of 1, into the query
 * string of a POST URL. It then hands the request to the base class. The engine answers through
 * onResponseSuccess, which forwards the body JSON unchanged via notifyMessage, or through
 * onResponseError, which builds an error JSON for notifyError. Unlike the shop transactions, it
 * neither sends nor stores the shared session cookie.
 */
package com.pridadex.api;

import android.net.Uri;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备注册。
 */
public class DeviceRegTransaction extends ApiTransaction {

	/**
	 * 请求的参数 。
	 */
	private JSONObject params;

	/**
	 * 构造方法。
	 * 
	 * @param transactionEngine
	 *            业务引擎。
	 * @param engine
	 *            HTTP引擎。
	 * @param object
	 *            请求的参数。
	 */
	public DeviceRegTransaction(TransactionEngine transactionEngine, HttpEngine engine,
			JSONObject object) {
		super(transactionEngine, engine, 1);
		params = object;
	}

	@Override
	public void onTransact() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		// appendEncodedPath adds the configured base path without escaping it, so
		// ApiConfig.baseApiPath must already be URL-encoded.
		builder.appendEncodedPath(ApiConfig.baseApiPath);
		builder.appendEncodedPath("api/v1/device/reg");
		try {
			// getString throws JSONException when a key is missing. The catch below only prints
			// the trace, so the request is never built or sent.
			builder.appendQueryParameter("osVersion", params.getString("osVersion"));
			// appendQueryParameter escapes each value, so tokens or ids with reserved characters
			// still reach the server intact.
			builder.appendQueryParameter("deviceType", "1");
			builder.appendQueryParameter("type", params.getString("type"));
			builder.appendQueryParameter("token", params.getString("token"));
			builder.appendQueryParameter("channelId", params.getString("channelId"));
			builder.appendQueryParameter("userId", params.getString("userId"));
			HttpRequest request = new HttpRequest(builder.build().toString(),
					"POST");
			super.sendRequest(request);
        }catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception e) {

	}

	@Override
	public void onResponseError(int statusCode, Object data) {
		JSONObject errorJson = null;
		// String.valueOf accepts any body type, so a non-String body is parsed from its text form
		// rather than failing.
		if (null != data) {
			String jsonStr = String.valueOf(data);
			try {
				errorJson = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
				errorJson = new JSONObject();
				try {
					errorJson.put("message", "未知错误");
					errorJson.put("resultCode", -1024);
                } catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		// connection failure
		if (2097154 == statusCode) {
			errorJson = new JSONObject();
			try {
				errorJson.put("message", "网络连接失败");
				errorJson.put("resultCode", -1024);
            } catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.notifyError(errorJson);
	}

	@Override
	public void onResponseSuccess(JSONObject json, IHttp iHttp) {
		super.notifyMessage(json);
	}
}
