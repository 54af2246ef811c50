/*
 * Holds the single dispatcher, created at class load and returned by getInstance, that
 * RequestManager attaches to every transaction.
 */
package com.pridadex.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackManager extends CallbackDispatcher {

	private List<TransactionCallback> listeners2;
	private static CallbackManager instance = new CallbackManager();

	public static CallbackManager getInstance() {
		return CallbackManager.instance;
	}

	private CallbackManager() {
		listeners2 = new ArrayList<TransactionCallback>();
	}

}
