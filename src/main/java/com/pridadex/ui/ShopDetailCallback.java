/*
 * Fills ShopDetailActivity's category data from a shop-category reply. The "content" array is
 * parsed into ShopCat beans and replaces the contents of shopCats, after which the names are
 * rebuilt and the shown name is updated. Server errors and failures show the given text as a
 * toast, and an expired session shows the login-error string.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.bean.ShopCat;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

class ShopDetailCallback extends SessionCallback {
	
	final ShopDetailActivity activity;
	ShopDetailCallback(ShopDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra) {
		if(ResultCodes.SHOP_CATEGORY.equals(tag)){
			activity.dismissProgress();
			JSONObject json = (JSONObject)data;
			List<ShopCat> beans = JsonUtil.parseList(json.optJSONArray("content"), ShopCat.class);
			if(beans != null){
				// The list is refilled in place rather than replaced, and the names are rebuilt
				// from it before the current name is refreshed.
				activity.shopCats.clear();
				activity.shopCats.addAll(beans);
				activity.buildCatNames();
				activity.updateCatName();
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
