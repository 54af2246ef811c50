/*
 * Fetches one page of shop manager information for a shop id by POSTing id, page and size as a
 * UTF-8 form to the shopManage API. onTransact builds the request and sends it with the session
 * cookie kept in the static ApiConfig.sessionCookie; the reply then lands in onResponseError or
 * onResponseSuccess. Errors are reduced to a JSONObject with message and resultCode when the body
 * cannot be parsed, and a successful reply refreshes the shared session cookie before its JSON is
 * passed on through notifyMessage.
 */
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

public class FindShopInfoManagerTask extends BaseTransaction
{
  private JSONObject params;

  public FindShopInfoManagerTask(TransactionEngine engine, HttpEngine httpEngine, JSONObject params)
  {
    super(engine, httpEngine, 1);
    this.params = params;
  }

  @Override
  public void onResponseError(int statusCode, Object data)
  {
    JSONObject errorJson = null;
    // Null data skips parsing; unless the status is 2097154, notifyError is then called with null.
    if (data != null)
    {
      String str = (String)data;
      try
      {
        errorJson = new JSONObject(str);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        errorJson = new JSONObject();
        try
        {
          errorJson.put("message", "未知错误");
          errorJson.put("resultCode", -1024);
        }
        catch (JSONException e1)
        {
          e1.printStackTrace();
        }
      }
    }
    // This status replaces any body-derived object with the fixed network-failure message and
    // resultCode -1024.
    if (2097154 == statusCode)
    {
      errorJson = new JSONObject();
      try
      {
        errorJson.put("message", "网络连接失败");
        errorJson.put("resultCode", -1024);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    super.notifyError(errorJson);
  }

  @Override
  public void onResponseSuccess(InputStream inputStream, long contentLength, IHttp http)
  {
    super.onResponseSuccess(inputStream, contentLength, http);
  }

  @Override
  public void onResponseSuccess(JSONObject json, IHttp http)
  {
    // Only the first cookie named JSESSIONID is stored, and it is shared by every task that reads
    // ApiConfig.sessionCookie.
    for (Cookie cookie : http.getCookies())
    {
      if (cookie.getName().equals("JSESSIONID"))
      {
        ApiConfig.sessionCookie = cookie;
        break;
      }
    }
    super.notifyMessage(json);
  }

  @Override
  public void onTransact()
  {
    Uri.Builder builder = new Uri.Builder();
    builder.scheme("http");
    builder.appendEncodedPath(ApiConfig.baseApiPath);
    builder.appendEncodedPath("api/v1/shop/shopManage/findShopInfoManager");
    try
    {
      ArrayList formParams = new ArrayList();
      // No range or format check is made on these values: page "1" and size "20" are sent exactly
      // as given, and an absent key is sent as an empty string.
      formParams.add(new BasicNameValuePair("id", this.params.optString("id")));
      formParams.add(new BasicNameValuePair("page", this.params.optString("page")));
      formParams.add(new BasicNameValuePair("size", this.params.optString("size")));
      HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
      request.setHttpEntity(new UrlEncodedFormEntity(formParams, "utf-8"));
      request.setCookie(ApiConfig.sessionCookie);
      sendRequest(request);
      System.out.println(builder.build().toString());
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onTransactException(Exception e)
  {
  }
}
