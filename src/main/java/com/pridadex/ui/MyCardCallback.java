/*
 * Handles the shop-card reply for MyCardActivity. A parsed ShopCard is saved in the user store and
 * the card view is redrawn, and a null bean changes nothing. Server errors and failures show the
 * given text as a toast, and an expired session shows the login-error string.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.bean.ShopCard;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.JsonUtil;

import org.json.JSONObject;

class MyCardCallback extends SessionCallback {
	
	final MyCardActivity activity;
	
	MyCardCallback(MyCardActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra) {
		if(ResultCodes.SHOP_CARD.equals(tag)){
			activity.dismissProgress();
			JSONObject json = (JSONObject)data;
			// optString does not throw when "content" is missing, unlike the getString calls in
			// the other callbacks, so no try block is needed here.
			ShopCard bean = JsonUtil.parseObject(json.optString("content"), ShopCard.class);
			if(bean != null){
				activity.getUserStore().setShopCard(bean);
				activity.refreshCardView();
			}
		}		
	}

	@Override
	public void onRequestStart(Object tag) {
		activity.dismissProgress();
	}

	@Override
	public void onServerError(Object tag, String msg) {
		activity.showToast(msg);
	}
	
	@Override
	public void onSessionExpired(Object tag) {
		activity.showToastRes(R.string.login_error);
	}

	@Override
	public void onFailure(Object tag, String msg) {
		activity.showToast(msg);
	}

}
