/*
 * Turns the server's replies to a QR verification request into actions on the scan screen. For
 * both VERIFY and SCAN_VERIFY replies, it dismisses the progress dialog and parses the reply text
 * as JSON. It opens the success screen only when the reply's resultCode field is the string "1";
 * any other value leaves the scanner as it is. A server error shows a toast and restarts the
 * camera preview, an expired session shows the login error, and a failure opens the failure screen
 * with the error text.
 */
package com.pridadex.qrscan;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.ui.AuthResultFailActivity;
import com.pridadex.ui.AuthResultSuccessActivity;

import org.json.JSONException;
import org.json.JSONObject;

class AuthResultCallback extends SessionCallback {
	final QRCodeScanActivity activity;

	AuthResultCallback(final QRCodeScanActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(final int requestCode, final Object resultData,
			final Object resultCode, final Object extra) {
		if (ResultCodes.VERIFY.equals(resultCode)) {
			activity.dismissProgress();
			try {
				final JSONObject data = new JSONObject(resultData.toString());
				// optString gives an empty string when the key is absent, so a reply without
				// resultCode is not treated as verified.
				final String status = data.optString("resultCode");
				if ("1".equals(status)) {
					activity.openResultActivity("验证成功", AuthResultSuccessActivity.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (ResultCodes.SCAN_VERIFY.equals(resultCode)) {
			activity.dismissProgress();
			try {
				final JSONObject data = new JSONObject(resultData.toString());
				final String status = data.optString("resultCode");

				if ("1".equals(status)) {
					activity.openResultActivity("验证成功", AuthResultSuccessActivity.class);
				} else
					return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRequestStart(final Object resultCode) {
		activity.dismissProgress();
	}

	@Override
	public void onServerError(final Object resultCode, final String error) {
		activity.showToast(error);
		// the screen stays open: scan again (the handler is gone if the screen has paused)
		if (activity.getCaptureHandler() != null) {
			activity.getCaptureHandler().sendEmptyMessage(R.id.restart_preview);
		}
	}

	@Override
	public void onSessionExpired(final Object resultCode) {
		activity.showToast(R.string.login_error);
	}

	@Override
	public void onFailure(final Object resultCode, final String error) {
		activity.openResultActivity(error, AuthResultFailActivity.class);
	}
}
