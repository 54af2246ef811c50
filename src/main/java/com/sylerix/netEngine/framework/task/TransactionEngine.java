package com.sylerix.netEngine.framework.task;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the running transactions by id. beginTransaction is called on the UI thread and
 * endTransaction on the http worker, so the map is guarded by this object's lock.
 */
public class TransactionEngine {

	private final Map<Short, Transaction> mTransactions = new HashMap<Short, Transaction>();
	private short mLastId = 0;

	/**
	 * The id is assigned before the transaction runs, so the caller can read it once this returns.
	 * run() only builds and queues the request, so it runs on the calling thread.
	 */
	public void beginTransaction(Transaction txn) {
		synchronized (this) {
			txn.setId(nextId());
			mTransactions.put(txn.getId(), txn);
		}
		try {
			txn.run();
		} catch (Exception e) {
			txn.onTransactException(e);
		}
	}

	public synchronized void endTransaction(Transaction txn) {
		if (mTransactions.get(txn.getId()) == txn) {
			mTransactions.remove(txn.getId());
		}
	}

	public synchronized void reassignTransactionId(short id) {
		Transaction txn = mTransactions.remove(id);
		if (txn != null) {
			txn.setId(nextId());
			mTransactions.put(txn.getId(), txn);
		}
	}

	/**
	 * Next id not held by a running transaction; the short counter wraps around.
	 */
	private short nextId() {
		do {
			mLastId++;
		} while (mTransactions.containsKey(mLastId));
		return mLastId;
	}
}
