/*
 * Base class for the API requests: it hands the engines and a transaction type to HttpTransaction
 * and gives the response and error hooks empty bodies, so each subclass overrides only the hooks
 * it uses and any hook it leaves alone does nothing.
 */
package com.pridadex.api;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.task.HttpTransaction;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;

import org.json.JSONObject;

public class ApiTransaction extends HttpTransaction {
	public static boolean enabled = false;

	protected ApiTransaction(TransactionEngine engine, HttpEngine httpEngine,
			int transactionType) {
		super(engine, httpEngine, transactionType);
	}

	@Override
	public void onTransact() {

	}

	@Override
	public void onTransactException(Exception e) {

	}

	@Override
	public void onResponseError(int errorCode, Object data) {

	}

	@Override
	public void onResponseSuccess(JSONObject data) {

	}

	@Override
	public void onResponseSuccess(JSONObject json, IHttp http) {

	}

	/**
	 * Unlike the other hooks, byte-array responses are passed on to HttpTransaction's own handling
	 * instead of being dropped.
	 */
	@Override
	public void onResponseSuccess(byte[] buffer, IHttp http) {
		super.onResponseSuccess(buffer, http);
	}

	@Override
	public void onResponseSuccess(InputStream inputStream,
			long contentLength, IHttp http) {

	}
}
