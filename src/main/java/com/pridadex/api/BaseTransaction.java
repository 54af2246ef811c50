package com.pridadex.api;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.task.TransactionEngine;

/**
 * Base of the *Task transactions; the same as ApiTransaction.
 */
public class BaseTransaction extends ApiTransaction {

	protected BaseTransaction(TransactionEngine engine, HttpEngine httpEngine,
			int transactionType) {
		super(engine, httpEngine, transactionType);
	}
}
