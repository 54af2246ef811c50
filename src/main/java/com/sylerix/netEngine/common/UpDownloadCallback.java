/*
 * Delivers transfer progress and error events to overridable hooks on the thread that built the
 * callback. progress and error post messages to a private Handler, and its handleMessage passes
 * each message's tag to callSuccessMethods or callFailMethods. Those methods cast the payload and
 * call the matching hook. Each instance takes a sequence id, and that id alone decides hashCode
 * and equals, so two callbacks sharing a file id are still distinct map keys.
 */
package com.sylerix.netEngine.common;

import android.os.Handler;
import android.os.Message;

import com.sylerix.netEngine.framework.http.ErrorInfo;

/**
 * Base callback whose progress and error hooks do nothing; subclasses override the hooks they
 * need. Messages are handled by the handler that each constructor creates.
 */
public class UpDownloadCallback {

	private Handler mHandler;
	private static final int TRANSACTION_ERROR = 1;
	private static final int TRANSACTION_SUCCESS = 2;
	private long mFileId;
	private int mFilePathParentId;
	private int mId;

	static int callbackId = 0;

	/**
	 * Synchronized on the class so that concurrent constructors get distinct ids. The counter
	 * wraps: after returning 999999 it holds 1000000, so the next call resets it to 0 and returns
	 * 0.
	 */
	private static synchronized int getNextCallbackId() {
		if (callbackId >= 1000000) {
			callbackId = 0;
		}
		return callbackId++;
	}

	public UpDownloadCallback(long fId) {
		mFileId = fId;
		mHandler = new ResponseHandler();
		mId = getNextCallbackId();
	}

	public UpDownloadCallback setFileId(long fId) {
		mFileId = fId;
		return this;
	}

	public long getFileId() {
		return mFileId;
	}
	
	public int getFilePathParentId(){
		return mFilePathParentId;
	}
	
	/**
	 * A null path falls back to the size narrowed to int. Otherwise the path and the decimal size
	 * are joined and hashed, so path a with size 5 hashes the string a5, giving 3060.
	 */
	public static int getUploadHashCode(String filePath,long fileSize){
		if(filePath == null)
			return (int)fileSize;
		return filePath.concat(String.valueOf(fileSize)).hashCode();
	}
	
	public UpDownloadCallback setFilePathParentId(String filePath,long fileSize){
		mFilePathParentId = getUploadHashCode(filePath, fileSize);
		return this;
	}

	public void downloadProgress(ProgressInfo pInfo) {

	}

	public void downloadError(int tag, UpDownloadErrorInfo errorInfo) {

	}
	
	public void uploadProgress(ProgressInfo pInfo){
		
	}
	
	public void uploadError(int tag, UpDownloadErrorInfo errorInfo){
		
	}
	
	public void onGetHtmlImageSuccess(int tag,int arg1,HtmlImageInfo htmlImageInfo){
	}
	
	public void onGetHtmlImageFail(int tag,int arg1,ErrorInfo errorInfo){
	}

	public void callFailMethods(int tag, int arg1, Object obj) {
		switch (tag) {
		// download event codes
		case 8:
		case 9:
			downloadError(arg1,(UpDownloadErrorInfo) obj);
			break;
		// upload event codes
		case 10:
		case 11:
		case 12:
			uploadError(arg1, (UpDownloadErrorInfo) obj);
			break;
		// html image event code
		case 22:
			onGetHtmlImageFail(tag,arg1,(ErrorInfo) obj);
			break;
		}
	}
	
	private void callSuccessMethods(int tag, int arg1, Object obj){
		switch (tag) {
		case 9:
			downloadProgress((ProgressInfo) obj);
			break;
		case 10:
		case 11:
		case 12:
			uploadProgress((ProgressInfo) obj);
			break;
		case 22:
			onGetHtmlImageSuccess(tag, arg1, (HtmlImageInfo) obj);
			break;
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the
	 * constructing thread, and that thread must have one.
	 */
	private class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TRANSACTION_SUCCESS:
				// arg2 is 0 on every message posted by progress and error, so the hooks always
				// receive 0 as their arg1.
				callSuccessMethods(msg.arg1, msg.arg2, msg.obj);
				break;
			case TRANSACTION_ERROR:
				callFailMethods(msg.arg1, msg.arg2, msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	}

	public UpDownloadCallback() {
		mHandler = new ResponseHandler();
		mId = getNextCallbackId();
	}

	public void removeAllMessage() {
		mHandler.removeMessages(TRANSACTION_SUCCESS);
		mHandler.removeMessages(TRANSACTION_ERROR);
	}

	public void progress(int tag, ProgressInfo pInfo) {
		// Drops queued, undelivered success messages first, so a burst of progress updates
		// collapses to the newest one before the handler runs.
		mHandler.removeMessages(TRANSACTION_SUCCESS);
		mHandler.obtainMessage(TRANSACTION_SUCCESS, tag, 0, pInfo).sendToTarget();
	}

	public void error(int tag, Object obj) {
		mHandler.obtainMessage(TRANSACTION_ERROR, tag, 0, obj).sendToTarget();
	}

	@Override
	public int hashCode() {
		return mId;
	}

	@Override
	public boolean equals(Object o) {
		return (mId == ((UpDownloadCallback) o).mId);
	}
}
