package com.sylerix.netEngine.framework.http;

import org.apache.http.HttpEntity;
import org.apache.http.cookie.Cookie;

/**
 * One request for the HttpEngine: url, method, optional body and cookie, and the callback that
 * gets the result.
 */
public class HttpRequest {

	private static int sLastId = 0;

	final int mId;
	final String mUrl;
	final String mMethod;
	HttpEntity mEntity;
	Cookie mCookie;
	HttpCallBack mCallBack;
	volatile boolean mCancelled;

	public HttpRequest(String url, String method) {
		mUrl = url;
		mMethod = method;
		synchronized (HttpRequest.class) {
			mId = ++sLastId;
		}
	}

	public void setHttpEntity(HttpEntity entity) {
		mEntity = entity;
	}

	public void setCookie(Cookie cookie) {
		mCookie = cookie;
	}

	public void setHttpCallBack(HttpCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * A cancelled request is not sent if still queued, and its result is not reported.
	 */
	public void doCancel() {
		mCancelled = true;
	}
}
