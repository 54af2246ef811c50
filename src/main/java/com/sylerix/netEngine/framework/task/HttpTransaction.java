/*
 * Connects the HTTP engine to the transaction layer: sendRequest makes this object the request's
 * callback and queues the request, and the engine answers through onReceived or onError. Both
 * gunzip the body when Content-Encoding is gzip, then go through the inherited notify methods,
 * which end the transaction. Byte bodies are read as UTF-8 JSON whose status field picks the JSON
 * success handler or the error path. Every error path reaches notifyError through
 * handleErrorMessage, keyed by this transaction's id. The two byte overloads test different
 * fields: return_code equal to 0, or resultCode equal to 1.
 */
package com.sylerix.netEngine.framework.task;

import com.sylerix.netEngine.common.UpDownloadErrorInfo;
import com.sylerix.netEngine.framework.http.ErrorInfo;
import com.sylerix.netEngine.framework.http.HttpCallBack;
import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.pal.IHttp;
import com.sylerix.netEngine.pal.PalLog;
import com.sylerix.netEngine.pal.PalPlatform;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpTransaction extends AsyncTransaction implements HttpCallBack {

    HttpEngine mHttpEngine;
    HttpRequest requestHttp;

    protected HttpTransaction(TransactionEngine transEngine, HttpEngine httpEngine, int type) {
        super(transEngine, type);
        mHttpEngine = httpEngine;
    }

    /**
     * Both helpers pass this transaction's id, so listeners can tell which transaction the message
     * belongs to.
     */
    protected void notifyMessage(Object pMsg) {
        notifyMessage(getId(), pMsg);
    }

    public void notifyError(Object pMsgErr) {
        notifyError(getId(), pMsgErr);
    }

    public void handleErrorMessage(Object message) {
    	notifyError(getId(), message);
    }
    
    public void handleExceptionMessage(Object message) {
    	notifyError(getId(), message);
    }
    
    public void handleSuccessMessage(Object message) {
    	notifyMessage(getId(), message);
    }
    
    public abstract void onResponseSuccess(JSONObject resObj);

    public abstract void onResponseSuccess(JSONObject resObj, IHttp httpCon);

    /**
     * http error or time out
     */
    @Override
    public void onResponseError(int errorCode, Object obj) {
    	// Ignores errorCode and obj and always reports NETWORK_ERROR with fixed text.
    	handleErrorMessage(new ErrorInfo(ErrorInfo.NETWORK_ERROR, "Error Msg"));
    }
    
    /**
     * Hook: a subclass returns true to handle the given code itself and skip the default
     * UNKNOW_ERROR report.
     */
    public boolean beforeHandleErrorInfo(int type, int errorCode){
    	return false;
    }

    @Override
    public void onResponseSuccess(byte[] content) {
        String rep = null;
        try {
			rep = new String(content,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        try {
            JSONObject repObj = new JSONObject(rep);
            // optInt gives 0 when the key is absent or not numeric, so a body without return_code
            // counts as success; {"return_code":5} takes the error path with 5.
            int errorCode = repObj.optInt("return_code");
            if(errorCode == 0) {
                this.onResponseSuccess(repObj);
            } else{
                errorCode = repObj.optInt("return_code");
                PalLog.v("BaseAsyncTransaction", "mType is " + mType + " error code: " + errorCode);
                if(!beforeHandleErrorInfo(mType, errorCode)) {
                    handleErrorInfo(errorCode, rep);
                }
            }
        } catch (JSONException e) {
        	// A body that is not a JSON object is reported as UNKNOW_ERROR carrying the raw text.
        	handleExceptionInfo(-1, rep);
			e.printStackTrace();
		}
    }

    @Override
    public void onResponseSuccess(byte[] content, IHttp httpCon) {
    	String rep = null;
    	try {
			rep = new String(content,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        try {
            JSONObject repObj = new JSONObject(rep);
            // Here success means resultCode 1; a missing key yields 0 and so goes to the error
            // path.
            int errorCode = repObj.optInt("resultCode");
            if(errorCode == 1) {
                this.onResponseSuccess(repObj, httpCon);
            }else{
                errorCode = repObj.optInt("resultCode");
                PalLog.v("BaseAsyncTransaction", "mType is " + mType + " error code: " + errorCode);
                if(!beforeHandleErrorInfo(mType, errorCode)) {
                    handleErrorInfo(errorCode, rep);
                }
            }
        } catch (JSONException e) {
            handleExceptionInfo(-1, rep);
            e.printStackTrace();
        }
    }
    
    private void handleExceptionInfo(int errorCode, String rep){
    	ErrorInfo errMsg;
        errMsg  = new ErrorInfo(ErrorInfo.UNKNOW_ERROR, rep);
        handleErrorMessage(errMsg);
    }
    
    private void handleErrorInfo(int errorCode, String rep){
    	ErrorInfo errMsg;
        errMsg  = new ErrorInfo(ErrorInfo.UNKNOW_ERROR, rep);
        handleErrorMessage(errMsg);
    }
    
    /**
     * 600 and 800 get their own ErrorInfo codes, any other code becomes SERVER_ERROR; each branch
     * sets errinfo, so one report is always made.
     */
    public void handleUploadError(int code){
    	UpDownloadErrorInfo errinfo = null;
    	switch(code){
    		case 600:
    			errinfo = new UpDownloadErrorInfo(ErrorInfo.FILE_UPLOAD_SIZE_EXCEED_LIMIT, 0,  "\ufffd\u013c\ufffd\ufffd\ufffd\u0421\ufffd\ufffd\ufffd\ufffd");
    			break;
    		case 800:
    			errinfo = new UpDownloadErrorInfo(ErrorInfo.FILE_USER_CAPACITY_EXCEED_ERROR_CODE, 0,  "\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd");
    			break;
    			
    		default:
    			errinfo = new UpDownloadErrorInfo(ErrorInfo.SERVER_ERROR, 0, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    			break;
    	}
    	
    	if(errinfo != null){
    		handleErrorMessage(errinfo);
    	}
    }

    @Override
	public void sendRequest(Object requestHttp) {
    	// The cast fails for anything other than an HttpRequest; the callback is set before
    	// addRequest so the queued request already points back here.
    	this.requestHttp = (HttpRequest)requestHttp;
    	synchronized (this) {
    		this.requestHttp.setHttpCallBack(this);
    		mHttpEngine.addRequest(this.requestHttp);
    	}
	}

	@Override
	public void onError(int id, int errorCode, byte[] data,
			IHttp httpCon) {
		// Decompression needs both a body and a connection; if it fails, the body is dropped and
		// the code becomes the one onReceived reports for a failed decompression.
		if(null != data && null != httpCon){
			try {
				String field = httpCon
						.getHeaderField("Content-Encoding");
				if (null != field && field.equals("gzip")) {
					data = PalPlatform.gzipDecompress(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
				errorCode = 1048577;
			}
		}

		// map transport-level error codes to transaction error codes
		switch (errorCode) {

		// For example, 6001 leaves as 2097153; a code not listed, such as the decompression code,
		// passes through unchanged.
		case 6001:
			errorCode = 2097153;
			break;
		case HttpEngine.ERROR_NO_RESPONSE:
			errorCode = 2097154;
			break;
		case 6003:
			errorCode = 2097155;
			break;
		case 6004:
			errorCode = 2097156;
			break;

		default:
			break;
		}

		// The transactions read the error body as text.
		notifyResponseError(errorCode, data == null ? null : new String(data, Charset.forName("utf-8")));
	
	}

	@Override
	public void onReceived(int id, byte[] data,	IHttp httpCon) {
		try {
			// After decompression, the body goes to the byte-and-IHttp overload, which checks
			// resultCode.
			String field = httpCon.getHeaderField("Content-Encoding");
			if (field != null && field.equals("gzip")) {
				data = PalPlatform.gzipDecompress(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If decompression fails, the response is reported as an error with the code onError
			// uses for that case, which also ends the transaction.
			notifyResponseError(1048577, null);
			return;
		}

		notifyResponseSuccess(data, httpCon);	
	}

	@Override
	public void onReceived(int id, HttpResponse httpRes) {
		
	}

	@Override
	public void onReceived(int id, InputStream binData, long datasize,
			IHttp httpCon) {
        // The stream is passed on unread; the subclass handler must consume it, and endTransaction
        // runs after that handler returns.
        notifyResponseSuccess(binData, datasize, httpCon);
	}
	
	public void cancelRequest(){
		// Cancels the request stored by sendRequest, so sendRequest must have run first.
		requestHttp.doCancel();	
	}

	public void close()
	{
		// Shuts down the engine given to the constructor, not only this request; does nothing when
		// that engine is null.
		if ( mHttpEngine != null)
		{
			mHttpEngine.shutdown();
		}
	}
}
