/*
 * Turns error replies into narrower hooks, but only for contexts that were passed to register
 * first. onError calls onRequestStart, drops payloads that do not parse as JSON, then picks
 * onSessionExpired, onServerError or onFailure from resultCode; the hooks are empty here.
 */
package com.pridadex.callback;

import com.pridadex.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResponseCallback extends TransactionCallback {

	List<Object> apis = new ArrayList<Object>();

	@Override
	public void onError(int method, Object data, Object context,
			Object userData) {
		if (apis.contains(context)) {
			onRequestStart(context);
			try {
				// Only responses that parse as JSON are handled
				new JSONObject(data.toString());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			try {
				JSONObject json_res = new JSONObject(data.toString());
				String resultCode = json_res.optString("resultCode");
				int resultCode_int = json_res.optInt("resultCode", 0);

				// Example: resultCode -1024 with message x calls onServerError(context, "x"),
				// while resultCode 5 with resultMsg y calls onFailure(context, "y").
				if (!ValidateUtil.isEmpty(resultCode)
						&& resultCode.equals("-100")) {
					onSessionExpired(context);
				} else if (!ValidateUtil.isEmpty(resultCode)
						&& resultCode_int == -1024) {
					onServerError(context, json_res.optString("message"));
				} else {
					onFailure(context, json_res.optString("resultMsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onRequestStart(Object data) {

	}

	protected void onSessionExpired(Object data) {

	}

	public void onFailure(Object data, String msg) {

	}

	public void onServerError(Object data, String msg) {

	}

	/**
	 * Duplicates are skipped and nothing removes entries, so a registered context stays handled.
	 */
	public void register(Object context) {
		if (!apis.contains(context))
			apis.add(context);
	}
}
