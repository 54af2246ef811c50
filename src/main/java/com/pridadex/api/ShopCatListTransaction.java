/*
 * Loads the shop's category list with a POST that has no parameters and no body, authenticated
 * only by the shared session cookie in ApiConfig. onTransact builds the URL and sends the request
 * with that cookie. A successful response's JSESSIONID cookie is written back to the same static
 * field before the JSON reaches listeners through notifyMessage. Error responses and connection
 * failures are reshaped into a message/resultCode JSON and go to notifyError.
 */
package com.pridadex.api;

import android.net.Uri;

import com.sylerix.netEngine.framework.http.HttpEngine;
import com.sylerix.netEngine.framework.http.HttpRequest;
import com.sylerix.netEngine.framework.task.TransactionEngine;
import com.sylerix.netEngine.pal.IHttp;

import java.io.InputStream;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCatListTransaction extends ApiTransaction {

    private JSONObject params;

    public ShopCatListTransaction(TransactionEngine transactionEngine, HttpEngine engine,
                                  JSONObject object) {
        super(transactionEngine, engine, 1);
        params = object;
    }

    @Override
    public void onTransact() {
        // The scheme is fixed to http, and the base path is appended unescaped ahead of the
        // endpoint segments.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.appendEncodedPath(ApiConfig.baseApiPath);
        builder.appendEncodedPath("api/v1/shop/account/getShopCatList");
        try {
            HttpRequest request = new HttpRequest(builder.build().toString(), "POST");
            // The request carries whatever session an earlier successful call stored. If none has
            // been stored yet, the field holds whatever ApiConfig starts with.
            request.setCookie(ApiConfig.sessionCookie);
            super.sendRequest(request);
            // This logs the final URL after the request has been handed off.
            System.out.println(builder.build().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransactException(Exception e) {
    }

    @Override
    public void onResponseError(int statusCode, Object data) {
        JSONObject errorJson = null;
        if (null != data) {
            // The error body is assumed to be a String here.
            String jsonStr = (String) data;
            try {
                errorJson = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                errorJson = new JSONObject();
                try {
                    errorJson.put("message", "未知错误");
                    errorJson.put("resultCode", -1024);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // connection failure
        if (2097154 == statusCode) {
            errorJson = new JSONObject();
            try {
                errorJson.put("message", "网络连接失败");
                errorJson.put("resultCode", -1024);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.notifyError(errorJson);
    }

    @Override
    public void onResponseSuccess(JSONObject json, IHttp iHttp) {
        List<Cookie> cookies = iHttp.getCookies();
        for(Cookie cookie:cookies){
            String name = cookie.getName();
            // The loop stops at the first JSESSIONID match. A response with no such cookie leaves
            // the stored session unchanged.
            if (name.equals("JSESSIONID")){
                ApiConfig.sessionCookie = cookie;
                break;
            }
        }

        super.notifyMessage(json);
    }

    @Override
    public void onResponseSuccess(InputStream is, long datalength, IHttp http) {
        super.onResponseSuccess(is, datalength, http);
    }

}
