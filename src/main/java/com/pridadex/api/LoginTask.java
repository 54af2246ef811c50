package com.pridadex.api;

import android.net.Uri;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends BaseTransaction
{
	private JSONObject params;

	public LoginTask(TransactionEngine paramTransactionEngine,
			HttpEngine paramHttpEngine, JSONObject paramJSONObject)
	{
		super(paramTransactionEngine, paramHttpEngine, 1);
		this.params = paramJSONObject;
	}

	@Override
	public void onResponseError(int paramInt, Object paramObject)
	{
		JSONObject localJSONObject = null;
		if (paramObject != null)
		{
			String str = (String) paramObject;
			try
			{
				localJSONObject = new JSONObject(str);
			} catch (JSONException localJSONException1)
			{
				localJSONException1.printStackTrace();
				localJSONObject = new JSONObject();
				try
				{
					localJSONObject.put("message", "未知错误");
					localJSONObject.put("resultCode", -1024);
				} catch (JSONException localJSONException2)
				{
					localJSONException2.printStackTrace();
				}
			}
		}
		if (2097154 == paramInt)
		{
			localJSONObject = new JSONObject();
			try
			{
				localJSONObject.put("message", "网络连接失败");
				localJSONObject.put("resultCode", -1024);
			} catch (JSONException localJSONException3)
			{
				localJSONException3.printStackTrace();
			}
		}
		super.notifyError(localJSONObject);
	}

	@Override
	public void onResponseSuccess(InputStream paramInputStream,
			long paramLong, IHttp paramIHttp)
	{
		super.onResponseSuccess(paramInputStream, paramLong, paramIHttp);
	}

	@Override
	public void onResponseSuccess(JSONObject paramJSONObject,
			IHttp paramIHttp)
	{
		for (Cookie localCookie : paramIHttp.getCookies())
		{
			if (localCookie.getName().equals("JSESSIONID"))
			{
				ApiConfig.sessionCookie = localCookie;
				break;
			}
		}
		super.notifyMessage(paramJSONObject);
	}

	@Override
	public void onTransact()
	{
		Uri.Builder localBuilder = new Uri.Builder();
		localBuilder.scheme("http");
		localBuilder.appendEncodedPath(ApiConfig.baseApiPath);
		localBuilder.appendEncodedPath("api/v1/shop/account/login");
		try
		{
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(new BasicNameValuePair("loginName",
					this.params.getString("loginName")));
			localArrayList.add(new BasicNameValuePair("pwd",
					this.params.getString("pwd")));
			HttpRequest localHttpRequest = new HttpRequest(localBuilder.build()
					.toString(), "POST");
			localHttpRequest.setHttpEntity(new UrlEncodedFormEntity(
					localArrayList, "utf-8"));
			sendRequest(localHttpRequest);
			System.out.println(localBuilder.build().toString());
			return;
		} catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	@Override
	public void onTransactException(Exception paramException)
	{
	}
}
