/*
 * Base callback that moves transaction results onto its own Handler before calling the overridable
 * onSuccess and onError. The dispatch methods pack the reply into an Envelope and post it with
 * what 2 for success or 1 for error, with the method id in arg2; CallbackHandler unpacks it and
 * calls the matching hook. Equality rests on a per-object serial, and release stops delivery.
 */
package com.pridadex.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionCallback {

	static int counter = 0;

	/**
	 * Serials run from 0 to 999999 and then restart at 0; the method is synchronized so two
	 * threads never read the same counter value.
	 */
	private static synchronized int nextSerial() {
		if (TransactionCallback.counter >= 1000000) {
			TransactionCallback.counter = 0;
		}
		return TransactionCallback.counter++;
	}

	public TransactionCallback() {

	}

	public void onSuccess(int method, Object data, Object context, Object userData) {

	}

	public void onError(int method, Object data, Object context, Object userData) {

	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so callbacks must be
	 * created on such a thread, and their hooks run there.
	 */
	protected Handler handler = new CallbackHandler();

	public class Envelope {

		public Object context;
		public Object data;
		public Object extra;
	}

	public void dispatchSuccess(int method, Object data, Object context, Object userData) {
		Envelope envelope = new Envelope();
		envelope.data = data;
		envelope.context = context;
		envelope.extra = userData;
		if (handler != null) {
			handler.obtainMessage(2, 0, method, envelope).sendToTarget();
		}
	}

	public void dispatchError(int method, Object data, Object context, Object userData) {
		Envelope envelope = new Envelope();
		JSONObject json = null;
		String string = String.valueOf(data);
		try {
			json = new JSONObject(string);
			if (ValidateUtil.isEmpty(string)) {
				envelope.data = "未知错误";
			} else {
				envelope.data = data;
			}
		} catch (JSONException e) {
			// Non-JSON text is wrapped as {message: text, resultCode: -1024}, which
			// ResponseCallback routes to onServerError.
			try {
				json = new JSONObject();
				if (ValidateUtil.isEmpty(string)) {
					json.put("message", "未知错误");
				} else {
					json.put("message", String.valueOf(data));
				}
				json.put("resultCode", -1024);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			envelope.data = json;
			e.printStackTrace();
		}
		envelope.context = context;
		if (userData != null) {
			envelope.extra = userData;
		}
		if (handler != null) {
			handler.obtainMessage(1, 0, method, envelope).sendToTarget();
		}
	}

	protected class CallbackHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Envelope envelope = (Envelope) msg.obj;
			switch (msg.what) {
				case 2:
					TransactionCallback.this.onSuccess(msg.arg2, envelope.data, envelope.context,
							envelope.extra);
					break;
				case 1:
					TransactionCallback.this.onError(msg.arg2, envelope.data, envelope.context,
							envelope.extra);
					break;

				default:
					break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * Set at construction; hashCode and equals use only this, so the dispatcher's list finds
	 * callbacks by serial.
	 */
	private int serial = TransactionCallback.nextSerial();

	@Override
	public int hashCode() {
		return serial;
	}

	@Override
	public boolean equals(Object obj) {
		TransactionCallback other = (TransactionCallback) obj;
		return serial == other.serial;
	}

	/**
	 * After this, dispatch calls see a null handler and post nothing.
	 */
	public void release() {
		if (handler != null) {
			Log.d("PtlCallBack", "PtlCallBack.clear()");
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
}
