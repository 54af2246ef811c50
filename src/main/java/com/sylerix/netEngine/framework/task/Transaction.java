package com.sylerix.netEngine.framework.task;

/**
 * A unit of work run by a TransactionEngine. The engine gives it an id when it begins; the results
 * go to the listener together with the user context given to setUserContext.
 */
public abstract class Transaction implements Runnable {

	protected TransactionEngine mTransMgr;
	protected int mType;
	private short mId;
	private Object mUserContext;
	private TransactionListener mListener;
	private boolean mCancelled;

	protected Transaction(TransactionEngine engine, int type) {
		mTransMgr = engine;
		mType = type;
	}

	public short getId() {
		return mId;
	}

	void setId(short id) {
		mId = id;
	}

	public void setUserContext(Object context) {
		mUserContext = context;
	}

	public void setListener(TransactionListener listener) {
		mListener = listener;
	}

	/**
	 * A cancelled transaction reports nothing more to its listener.
	 */
	public void doCancel() {
		mCancelled = true;
	}

	protected void notifyMessage(int msgId, Object payload) {
		if (mListener != null && !mCancelled) {
			mListener.onTransactionMessage(msgId, payload, mUserContext, null);
		}
	}

	protected void notifyError(int msgId, Object payload) {
		if (mListener != null && !mCancelled) {
			mListener.onTransactionError(msgId, payload, mUserContext, null);
		}
	}

	public abstract void onTransact();

	/**
	 * Called by the engine when run() throws.
	 */
	public abstract void onTransactException(Exception e);
}
