/*
 * Adapts the IHttp interface to the Apache HttpClient. Callers first record a URL, method,
 * headers, timeout, cookie and a body source; execute() then builds or reuses a client, sends a
 * GET, POST or PUT, and keeps the response. The header, status, stream and length getters all read
 * that stored response, so they give null, -1 or 0 until execute() gets one. A body comes from the
 * first that is set of a preset entity, a byte array or a file sent as one multipart part. close()
 * shuts the client down, and a later execute() builds a new one.
 */
package com.sylerix.netEngine.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylerix.netEngine.pal.IHttp;
import com.sylerix.netEngine.pal.PalFile;
import com.sylerix.netEngine.pal.PalLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class PalHttp implements IHttp {

	private final String TAG = "PAL_HTTP";
	
	/**
	 * Built lazily by buildHttpClient and reused for every execute until close() sets it back to
	 * null.
	 */
	HttpClient mHttpClient;
	
	/**
	 * Response from the latest execute(); it is null when no request has run or the request threw,
	 * and every getter checks for that.
	 */
	HttpResponse mHttpResponse;
	
	String mUrl;
	
	/**
	 * Created on the first setRequestProperty call; a repeated key replaces the earlier value, so
	 * each header name is sent once.
	 */
	Hashtable mRequestProperty;
	
	HttpEntity mHttpEntity;
	
	byte[] mPostData;
	
	/**
	 * Path of the file to upload as a multipart body; it is used only when neither an entity nor a
	 * byte array is set.
	 */
	String mMultiPartFile;
	
	Hashtable mMultiParams;
	
	/**
	 * Read timeout in milliseconds; it stays 0 unless setTimeout is called, and HttpClient treats
	 * 0 as no limit.
	 */
	int mTimeOut;
	
	String mMethod;
	
	Cookie mCookie;
	
	/**
	 * Shared by every instance, so boundaries drawn by concurrent objects come from one random
	 * sequence.
	 */
	static Random mBoundaryRandom = new Random();

    /**
     * Only records the URL and method; nothing is sent until execute().
     */
    public static IHttp createHttp(String url, String method){
        PalHttp http = new PalHttp();
        http.open(url);
        http.setRequestMethod(method);
        return http;
    }
	
	public PalHttp(){
		
	}
	
	private void buildHttpClient() {
        if (mHttpClient == null) {
            HttpParams params = new BasicHttpParams();
            // The connect timeout is fixed at 20 seconds. The read timeout is mTimeOut as it
            // stands when the client is first built, so a later setTimeout has no effect until
            // close() drops the client.
            HttpConnectionParams.setConnectionTimeout(params, 20*1000);
            HttpConnectionParams.setSoTimeout(params, mTimeOut);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            // With expect-continue on, requests with a body ask the server for a 100 Continue
            // before sending it.
            HttpProtocolParams.setUseExpectContinue(params, true);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            	schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            	schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            	 // The thread-safe manager lets one client serve several requests; close()
            	 // releases its pooled sockets through shutdown.
            	 ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
                // The cookie given to setCookie is added to the new client's store only at this
                // point, so it must be set before the first execute.
                mHttpClient = new DefaultHttpClient(manager, params);

            ((DefaultHttpClient)mHttpClient).getCookieStore().addCookie(mCookie);
        }
    }
	
	private void shutDownHttpClient(){
		if(mHttpClient != null){
			mHttpClient.getConnectionManager().shutdown();
			// Clearing the field makes the next build start a new client with a fresh cookie
			// store.
			mHttpClient = null;

		}
	}
	
	private HttpResponse httpGet(){
	    PalLog.i(TAG, "[http get url:]" + mUrl);
		buildHttpClient();
		HttpGet httpGet = new HttpGet(mUrl);
		HttpResponse httpResp = null;
		// Headers are copied in Hashtable order, which is unspecified; setHeader replaces any
		// earlier header of the same name.
		if(mRequestProperty != null && mRequestProperty.size() > 0){
			Enumeration it = mRequestProperty.keys();
			while(it.hasMoreElements()){
				String header = (String)it.nextElement();
				httpGet.setHeader(header, (String)mRequestProperty.get(header));
			}
		}
		// A failed request is only printed, and null is returned, which execute() turns into -1.
		try {
			httpResp = mHttpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		return httpResp; 
	}
	
	private HttpResponse httpPost(){
		buildHttpClient();
		HttpPost httpPost = new HttpPost(mUrl);
		HttpResponse httpResp = null;
		if(mRequestProperty != null && mRequestProperty.size() > 0){
			Enumeration it = mRequestProperty.keys();
			while(it.hasMoreElements()){
				String header = (String)it.nextElement();
				httpPost.setHeader(header, (String)mRequestProperty.get(header));
			}
		}
		
		HttpEntity httpEntity = null;
		InputStream input = null;
		// Body sources are checked in a fixed order: a preset entity wins over byte data, which
		// wins over a multipart file. With none set, the request goes out without a body.
		if(mHttpEntity != null){
			httpEntity = mHttpEntity;
		}else if(mPostData != null){
			httpEntity = new ByteArrayEntity(mPostData);
			
		}else if(mMultiPartFile != null){
		    // The part header is built by hand. With boundary 123456, no params and file a.jpg, it
		    // reads --123456, then Content-Disposition: form-data; name="pic"; filename="a.jpg",
		    // then the octet-stream type and binary encoding lines, and a blank line before the
		    // file bytes.
		    String boundary = getBoundary();
			PalFile file = new PalFile(mMultiPartFile, true);
			StringBuffer b = new StringBuffer();
			b.append("--");
			b.append(boundary);
			b.append("\r\n");
			b.append("Content-Disposition: form-data; ");
			// Each param is written as key=value; the value goes in as given, with no quotes
			// added, unlike the quoted default name.
			if(mMultiParams != null && mMultiParams.size() > 0){
				Enumeration it = mMultiParams.keys(); 
				while(it.hasMoreElements()){
					String key = (String)it.nextElement();
					String val = (String)mMultiParams.get(key);
					b.append(key + "=" + val + "; ");
					
				}
			}else{
				b.append("name=\"pic\"; ");
			}
			b.append("filename=\"" + file.getName() + "\"\r\n");
			b.append("Content-Type: application/octet-stream;\r\n");
			b.append("Content-Transfer-Encoding: binary\r\n" );
			b.append("\r\n");
			try {
				byte[] startLine = b.toString().getBytes();
				byte[] endLine = ("\r\n--" + boundary + "--\r\n").getBytes();
				
				// The boundary goes in the request header rather than in the entity, and it must
				// match the one used in startLine and endLine.
				httpPost.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
				input = file.openInputStream();
				// The entity sends its three pieces in the order added: part header, the file
				// stream with its size cast to int, and then the closing boundary.
				SequenceMutiTypeEntity e = new SequenceMutiTypeEntity();
				httpEntity = e;
				e.addByteArray(startLine, -1);
				e.addInputStream(input, (int)file.getSize());
				e.addByteArray(endLine, -1);
			} catch (IOException e) {
			   // If the file cannot be opened, the request is still sent, but with no body.
			   e.printStackTrace();
			   httpEntity = null;
			}
			
		}
		httpPost.setEntity(httpEntity);
		try {
			httpResp = mHttpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The file stream of a multipart body is closed here, whether or not it was sent.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return httpResp;
	}
	/**
	 * Follows the same steps as httpPost, only with a PUT request.
	 */
	private HttpResponse httpPut(){
		buildHttpClient();
		HttpPut httpPut = new HttpPut(mUrl);
		HttpResponse httpResp = null;
		
		if(mRequestProperty != null && mRequestProperty.size() > 0){
			Enumeration it = mRequestProperty.keys();
			while(it.hasMoreElements()){
				String header = (String)it.nextElement();
				httpPut.setHeader(header, (String)mRequestProperty.get(header));
			}
		}
		
		HttpEntity httpEntity = null;
		InputStream input = null;
		if(mHttpEntity != null){
			httpEntity = mHttpEntity;
		}else if(mPostData != null){
			httpEntity = new ByteArrayEntity(mPostData);
			
		}else if(mMultiPartFile != null){
		    String boundary = getBoundary();
			PalFile file = new PalFile(mMultiPartFile, true);
			StringBuffer b = new StringBuffer();
			b.append("--");
			b.append(boundary);
			b.append("\r\n");
			b.append("Content-Disposition: form-data; ");
			if(mMultiParams != null && mMultiParams.size() > 0){
				Enumeration it = mMultiParams.keys(); 
				while(it.hasMoreElements()){
					String key = (String)it.nextElement();
					String val = (String)mMultiParams.get(key);
					b.append(key + "=" + val + "; ");
					
				}
			}else{
				b.append("name=\"pic\"; ");
			}
			b.append("filename=\"" + file.getName() + "\"\r\n");
			b.append("Content-Type: application/octet-stream;\r\n");
			b.append("Content-Transfer-Encoding: binary\r\n" );
			b.append("\r\n");
			try {
				byte[] startLine = b.toString().getBytes();
				byte[] endLine = ("\r\n--" + boundary + "--\r\n").getBytes();
				
				httpPut.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
				input = file.openInputStream();
				SequenceMutiTypeEntity e = new SequenceMutiTypeEntity();
				httpEntity = e;
				e.addByteArray(startLine, -1);
				e.addInputStream(input, (int)file.getSize());
				e.addByteArray(endLine, -1);
			} catch (IOException e) {
			   e.printStackTrace();
			   httpEntity = null;
			}
			
		}
		httpPut.setEntity(httpEntity);
		try {
			httpResp = mHttpClient.execute(httpPut);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return httpResp;
	}
	@Override
	public int execute() throws IOException {
		buildHttpClient();
		// Only the exact strings POST and PUT choose those methods; any other value, lowercase
		// included, sends a GET. mMethod must be set first, as createHttp does.
		if(mMethod.equals("POST")){
			mHttpResponse = httpPost();
		}else if(mMethod.equals("PUT")){
			mHttpResponse = httpPut();
		}else{
			mHttpResponse = httpGet();
		}
		// Returns the status code, or -1 when the request threw and no response was kept.
		int rsp = -1;
		if (mHttpResponse != null && mHttpResponse.getStatusLine() != null) {
		    PalLog.i(TAG, "ResponseCode" + mHttpResponse.getStatusLine()
                    .getStatusCode());
		    rsp = mHttpResponse.getStatusLine().getStatusCode();
		} else {
		    PalLog.e(TAG, "mHttpResponse = null");
		    rsp = -1;
		}
		return rsp;
	}

	/**
	 * The boundary is the current time in milliseconds followed by a random long passed through
	 * Math.abs. For example, 1234 and 56 give 123456, so two bodies rarely share one.
	 */
	private String getBoundary() {
	    StringBuilder sb = new StringBuilder();
	    sb.append(String.valueOf(System.currentTimeMillis()));
	    sb.append(String.valueOf(Math.abs(mBoundaryRandom.nextLong())));
	    return sb.toString();
	}
	@Override
	public String getHeaderField(int n) throws IOException {
		if(mHttpResponse != null){
			Header[] headers = mHttpResponse.getAllHeaders();
			// Headers are indexed in the order the response holds them; an index past the last one
			// gives null.
			if(headers != null && headers.length > n){
				return headers[n].getValue();
			}
		}
		return null;
	}

	@Override
	public String getHeaderField(String name) throws IOException {
		if(mHttpResponse != null){
			// When a header is repeated, only its first value is returned.
			Header header = mHttpResponse.getFirstHeader(name);
			if(header != null){
				return header.getValue();
			}
		}
		return null;
	}

	@Override
	public String getHeaderFieldKey(int n) throws IOException {
		if(mHttpResponse != null){
			Header[] headers = mHttpResponse.getAllHeaders();
			if(headers != null && headers.length > n){
				return headers[n].getName();
			}
		}
		return null;
	}

	@Override
	public int getResponseCode() {
		if(mHttpResponse != null && mHttpResponse.getStatusLine() != null){
			return mHttpResponse.getStatusLine().getStatusCode();
		}
		return -1;
	}

	@Override
	public String getResponseMessage() throws IOException {
		if(mHttpResponse != null){
			// Reads the whole response body as a string, not the status reason phrase. A streamed
			// body can be read only once, so use either this or openInputStream for one response.
			return EntityUtils.toString(mHttpResponse.getEntity());
		}
		return null;
	}

	@Override
	public void open(String url) {
		mUrl = url;

	}

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return null;
	}

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return null;
	}

	@Override
	public InputStream openInputStream() throws IOException {
		if(mHttpResponse != null && mHttpResponse.getEntity() != null){
			
			// The caller reads the body straight from the connection.
			return mHttpResponse.getEntity().getContent();
		}
		return null;
	}

	@Override
	public OutputStream openOuputStream() throws IOException {
		return null;
	}

	@Override
	public void postMultiPart(String url) {
		postMultiPart(url, null);
		

	}
	
	@Override
	public void postMultiPart(String url, Hashtable params) {
		
		// The url argument is a local file path that httpPost or httpPut uploads; null params fall
		// back to the default part name.
		mMultiPartFile = url;
		mMultiParams = params;

	}

	@Override
	public void postByteArray(byte[] data) {
		// Used only when no entity was set through setHttpEntity.
		mPostData = data;
		
	}
	
	@Override
	public void setHttpEntity(Object entity){
		// An object that is not an HttpEntity is ignored and leaves any earlier entity in place.
		if(entity instanceof HttpEntity){
			mHttpEntity = (HttpEntity) entity;
		}
	}
	@Override
	public void setRequestMethod(String method) {
		mMethod = method;

	}

	@Override
	public void setRequestProperty(String key, String value) {
		if(mRequestProperty == null){
			mRequestProperty = new Hashtable();
		}
		
		mRequestProperty.put(key, value);
	}

	@Override
	public void close() throws IOException {
		shutDownHttpClient();
		
	}

	@Override
	public long getContentLength() {
		if(mHttpResponse != null){
			HttpEntity entity = mHttpResponse.getEntity();
			if(entity != null){
				// Can be negative when the response states no length; 0 is returned when there is
				// no response or no entity.
				return entity.getContentLength();
			}
		}
		return 0;
	}

	@Override
	public void setTimeout(int timeout) {
		mTimeOut = timeout;
	}

	public static boolean isWap(Context context) {
		// Returns true only for an active mobile network whose extra info, lowercased, contains
		// wap; Wi-Fi or no network gives false.
		boolean isWap = false;
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cManager.getActiveNetworkInfo();

		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String netType = activeNetInfo.getExtraInfo();
			if (netType != null && netType.length() >= 3) {
				netType = netType.toLowerCase();
				if (netType.contains("wap")) {
					isWap = true;
				}
			}
		}
		return isWap;
	}
	
	@Override
	public List<Cookie> getCookies(){
	    // Returns the live cookies of the current client, including any received from responses.
	    // Before the first execute or after close there is no client, so null comes back.
	    if(mHttpClient != null){
	        return ((DefaultHttpClient)mHttpClient).getCookieStore().getCookies();
	    }
	    
	    return null; 
	}
	
	@Override
	public void setCookie(Cookie cookie){
	    // The cookie is only stored here; it reaches a client when buildHttpClient next creates
	    // one.
	    mCookie = cookie;
	}
}
