/*
 * Handles the reply to a shop-info update for ModifyShopInfoActivity. The "content" string is
 * parsed into a ShopInfo and copied onto the logged-in user, and the activity then closes with
 * RESULT_OK. A JSON error or a null bean leaves the screen open with no message. Server errors and
 * failures show the given text as a toast.
 */
package com.pridadex.ui;

import android.app.Activity;
import android.content.Context;

import com.pridadex.R;
import com.pridadex.bean.ShopInfo;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyShopInfoCallback extends SessionCallback{
	
	final ModifyShopInfoActivity activity;
	ModifyShopInfoCallback(ModifyShopInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra) {
		if(ResultCodes.MODIFY_SHOP_INFO.equals(tag)){
			activity.dismissProgress();
			JSONObject json = (JSONObject)data;
			try {
				ShopInfo bean = JsonUtil.parseObject(json.getString("content").toString(), ShopInfo.class);
				if(bean != null){
					activity.getLoginUser().setShopInfoByBean(bean);
					// The result is set before finish so that the caller receives RESULT_OK.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();	
				}
			} catch (JSONException e) {
				e.printStackTrace();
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
