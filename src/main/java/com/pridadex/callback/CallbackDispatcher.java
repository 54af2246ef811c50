/*
 * Fans transaction results out to a list of callbacks. The engine calls onTransactionMessage or
 * onTransactionError, and each copies the list and passes the same four arguments to every
 * callback's dispatchSuccess or dispatchError. addListener, removeListener and clearListeners
 * change the list under the same lock, and removing or clearing also releases the callbacks.
 */
package com.pridadex.callback;

import com.sylerix.netEngine.framework.task.TransactionListener;

import java.util.LinkedList;
import java.util.List;

public class CallbackDispatcher implements TransactionListener {

	List<TransactionCallback> listeners;

	@Override
	public void onTransactionMessage(int msgID, Object payload, Object context, Object extra) {
		List<TransactionCallback> newList = new LinkedList<TransactionCallback>();
		// Iterating a copy lets a callback add or remove listeners during dispatch without
		// breaking the loop. The copy is taken under the lock that guards the list.
		synchronized (this) {
			// With no listeners, or after clearListeners has left the list null, the result is
			// dropped.
			if (listeners == null || listeners.isEmpty()) {
				return;
			}
			newList.addAll(listeners);
		}
		for (TransactionCallback callback : newList) {
			// Each call is isolated, so a callback that throws is printed and the rest still
			// receive the result.
			try {
				callback.dispatchSuccess(msgID, payload, context, extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onTransactionError(int msgID, Object payload, Object context, Object extra) {
		List<TransactionCallback> newList = new LinkedList<TransactionCallback>();
		synchronized (this) {
			if (listeners == null || listeners.isEmpty()) {
				return;
			}
			newList.addAll(listeners);
		}
		for (TransactionCallback callback : newList) {
			try {
				callback.dispatchError(msgID, payload, context, extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void addListener(TransactionCallback listener) {
		if (listeners == null) {
			listeners = new LinkedList<TransactionCallback>();
		}
		// contains uses TransactionCallback.equals, which compares serials, so the same callback
		// is kept only once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(TransactionCallback listener) {
		if (listener != null) {
			// The callback is released even if it was never in the list.
			listener.release();
		}
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public synchronized void clearListeners() {
		if (listeners != null) {
			for (TransactionCallback callback : listeners) {
				callback.release();
			}
			listeners.clear();
			listeners = null;
		}
	}

}
