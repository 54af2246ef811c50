/*
 * Contract for one HTTP exchange, used in a fixed order: set the entity, cookie and timeout, call
 * execute for the status, read the body with openInputStream, then close. HttpEngine makes one per
 * request and hands it to the callback, which can read headers and cookies before the engine
 * closes it.
 */
package com.sylerix.netEngine.pal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * One http connection: set up the request, execute it, then read the response.
 */
public interface IHttp {

	/**
	 * Returns the status code, or -1 when no response came.
	 */
	int execute() throws IOException;

	String getHeaderField(int n) throws IOException;

	String getHeaderField(String name) throws IOException;

	String getHeaderFieldKey(int n) throws IOException;

	int getResponseCode();

	String getResponseMessage() throws IOException;

	void open(String url);

	DataInputStream openDataInputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	OutputStream openOuputStream() throws IOException;

	void postMultiPart(String url);

	void postMultiPart(String url, Hashtable params);

	void postByteArray(byte[] data);

	void setHttpEntity(Object entity);

	void setRequestMethod(String method);

	void setRequestProperty(String key, String value);

	void close() throws IOException;

	long getContentLength();

	/**
	 * HttpEngine passes 30 * 1000.
	 */
	void setTimeout(int timeout);

	List<Cookie> getCookies();

	/**
	 * HttpEngine passes the request's cookie, which is null when none was set.
	 */
	void setCookie(Cookie cookie);
}
