package com.sylerix.netEngine.framework.task;

/**
 * Receives the results of a transaction. context is the object given to
 * Transaction.setUserContext.
 */
public interface TransactionListener {

	void onTransactionMessage(int msgID, Object payload, Object context, Object extra);

	void onTransactionError(int msgID, Object payload, Object context, Object extra);
}
