/*
 * Base for transactions whose results arrive later through callbacks: run executes onTransact, and
 * each notify method hands the result to the matching abstract handler, then asks the transaction
 * manager to end this transaction. Subclasses supply the handlers, and code that reports a result
 * calls the notify form so that ending follows handling.
 */
package com.sylerix.netEngine.framework.task;

import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;

public abstract class AsyncTransaction extends Transaction {

    protected AsyncTransaction(TransactionEngine engine, int type) {
        super(engine, type);
    }

    protected void reassignTransaction() {
        mTransMgr.reassignTransactionId(getId());
    }

    /**
     * No-op here; subclasses that send something override it.
     */
    public void sendRequest(Object obj) {
    }

    public void run() {
        onTransact();
    }

    public abstract void onResponseError(int errorCode, Object obj);

    /**
     * The handler runs before endTransaction, so it sees the result before the manager ends the
     * transaction.
     */
    protected void notifyResponseError(int errorCode, Object obj) {
        onResponseError(errorCode, obj);
        mTransMgr.endTransaction(this);
    }
    
    public abstract void onResponseSuccess(byte[] binData);
    
    protected void notifyResponseSuccess(byte[] binData) {
        onResponseSuccess(binData);
        mTransMgr.endTransaction(this);
    }
    
    /**
     * call when got response
     */
    public abstract void onResponseSuccess(InputStream binData, long datasize, IHttp httpCon);
    
    protected void notifyResponseSuccess(InputStream binData, long datasize, IHttp httpCon) {
        onResponseSuccess(binData, datasize, httpCon);
        mTransMgr.endTransaction(this);
    }

    public abstract void onResponseSuccess(byte[] binData, IHttp httpCon);

    protected void notifyResponseSuccess(byte[] binData, IHttp httpCon) {
        onResponseSuccess(binData, httpCon);
        mTransMgr.endTransaction(this);
    }

    @Override
	public void doCancel() {
		super.doCancel();
	}
}
