package com.sylerix.netEngine.framework.http;

import com.sylerix.netEngine.pal.IHttp;
import com.sylerix.netEngine.pal.PalPlatform;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the queued requests one after another on a worker thread, each with its own PalHttp, and
 * reports each result to the request's callback on that thread.
 */
public class HttpEngine {

	/** No response came: the connection failed or timed out. */
	public static final int ERROR_NO_RESPONSE = 6002;

	private static final int TIMEOUT = 30 * 1000;

	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

	public void addRequest(final HttpRequest request) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				execute(request);
			}
		});
	}

	public void shutdown() {
		mWorker.shutdownNow();
	}

	/**
	 * The callback runs before the connection is closed, because closing drops the cookies that
	 * the callback reads. A 200 reply hands on the raw body; any other status hands on the body as
	 * an error.
	 */
	private void execute(HttpRequest request) {
		if (request.mCancelled) {
			return;
		}
		IHttp http = PalHttp.createHttp(request.mUrl, request.mMethod);
		http.setHttpEntity(request.mEntity);
		http.setCookie(request.mCookie);
		http.setTimeout(TIMEOUT);
		int status;
		byte[] body = null;
		try {
			status = http.execute();
			if (status != -1) {
				InputStream in = http.openInputStream();
				body = in == null ? new byte[0] : PalPlatform.readAll(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
			status = -1;
		}
		try {
			HttpCallBack callBack = request.mCallBack;
			if (callBack != null && !request.mCancelled) {
				if (status == -1) {
					callBack.onError(request.mId, ERROR_NO_RESPONSE, null, http);
				} else if (status == 200) {
					callBack.onReceived(request.mId, body, http);
				} else {
					callBack.onError(request.mId, status, body, http);
				}
			}
		} finally {
			try {
				http.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
