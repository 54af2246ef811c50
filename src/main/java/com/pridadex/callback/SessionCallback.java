package com.pridadex.callback;

import android.content.Context;
import android.content.Intent;

import com.pridadex.ui.LoginActivity;
import com.pridadex.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * For handle messages relative to session
 */
public class SessionCallback extends ResponseCallback {

	Context context;

	public SessionCallback(Context context) {
		this.context = context;
	}

	/**
	 * Only requests added through register are handled in onError; errors for any other request
	 * are ignored.
	 */
	List<Object> pendingRequests = new ArrayList<>();

	@Override
	public void onError(int method, Object data, Object request,
			Object userData) {
		// This checks pendingRequests, not the parent's apis list, so only requests registered
		// here reach the branches below.
		if (pendingRequests.contains(request)) {
			onRequestStart(request);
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

				// "-100" is compared as text and -1024 as a number. A missing or empty resultCode
				// falls through to onFailure with resultMsg.
				if (!ValidateUtil.isEmpty(resultCode)
						&& resultCode.equals("-100")) {
					onSessionExpired(request);
					// The onSessionExpired hook runs first, then LoginActivity is started from the
					// stored context.
					startLogin();
				} else if (!ValidateUtil.isEmpty(resultCode)
						&& resultCode_int == -1024) {
					onServerError(request, json_res.optString("message"));
				} else {
					onFailure(request, json_res.optString("resultMsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void startLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);

	}

	@Override
	public void onRequestStart(Object data) {
		onFinish(data);
	}

	@Override
	public void onSessionExpired(Object request) {
		onError(request);
	}

	@Override
	public void onFailure(Object request, String message) {

	}

	@Override
	public void onServerError(Object request, String message) {
		onDisabled(request, message);
	}

	/**
	 * Runs first on the error path of a registered request (from onRequestStart); screens hide
	 * their loading here.
	 */
	public void onFinish(Object request) {

	}

	/**
	 * The session has expired (from onSessionExpired), before LoginActivity is started.
	 */
	public void onError(Object request) {

	}

	/**
	 * A server or network error with its message (from onServerError).
	 */
	public void onDisabled(Object request, String message) {

	}

	@Override
	public void register(Object request) {
		// Duplicates are skipped, and nothing here ever removes an entry.
		if (!pendingRequests.contains(request))
			pendingRequests.add(request);
	}
}
