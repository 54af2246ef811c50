package com.sylerix.netEngine.framework.http;

import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Receives the outcome of an HttpRequest from the HttpEngine worker thread. id is the request's id.
 */
public interface HttpCallBack {

	void onError(int id, int errorCode, byte[] data, IHttp httpCon);

	void onReceived(int id, byte[] data, IHttp httpCon);

	void onReceived(int id, HttpResponse httpRes);

	void onReceived(int id, InputStream binData, long datasize, IHttp httpCon);
}
