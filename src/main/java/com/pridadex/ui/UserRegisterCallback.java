/*
 * Drives the registration screen's three server steps. A check-register reply with resultCode "1"
 * copies the typed phone and password into the store's user bean and opens the detail step. A
 * register reply stores the returned user, marks it logged in, saves the credentials and shows a
 * success toast. A code-sent reply greys out the code button and starts the countdown.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.bean.UserBean;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserRegisterCallback extends SessionCallback{
	final UserRegisterActivity activity;
	UserRegisterCallback(UserRegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(int apiCode, Object data, Object tag, Object extra) {
		// The progress dialog is dismissed on every success, before the tag is checked.
		activity.dismissProgress();
		if(ResultCodes.CHECK_REGISTER.equals(tag)){
			JSONObject json = (JSONObject)data;
			String resultCode = json.optString("resultCode");
			// Any other resultCode, including a missing one, leaves the screen unchanged.
			if("1".equals(resultCode)){
				activity.getUserStore().getOrCreateUserBean();
				activity.getUserStore().getOrCreateUserBean().setLoginName(activity.phoneInput.getText().toString());
				activity.getUserStore().getOrCreateUserBean().setPwd(activity.pwdInput.getText().toString());
				activity.openDetail();
			}
		}else if(ResultCodes.REGISTER.equals(tag)){
			activity.dismissProgress();
			JSONObject json = (JSONObject)data;
			try {
				UserBean bean = JsonUtil.parseObject(json.getString("content").toString(), UserBean.class);
				if(bean != null){
					activity.getUserStore().clear();
					activity.getUserStore().setUserBean(bean);
					activity.getUserStore().setLoggedIn(true);
					// Phone and password are trimmed here before they are saved, while the
					// check-register branch stores them untrimmed.
					LoginStore.saveLogin(activity, activity.phoneInput.getText().toString().trim(),
							activity.pwdInput.getText().toString().trim(), bean.getId());
					activity.showToastRes(R.string.register_success);
				}
			} catch (JSONException e) {
				activity.dismissProgress();
				e.printStackTrace();
			}
		}else if(ResultCodes.SEND_VE_CODE.equals(tag)){
			activity.dismissProgress();
			// The button is disabled and greyed out at once; the countdown then keeps it disabled,
			// and VeCodeCountDownTimer.onFinish restores it.
			activity.getCodeBtn.setEnabled(false);
			activity.getCodeBtn.setBackgroundResource(R.drawable.shape_bg_btn_gray);
			
			activity.createTimer();
			activity.countDownTimer.start();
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
		// Shows the tag's own text, where the other callbacks show the login-error string
		// resource.
		activity.showToast(tag.toString());
	}

	@Override
	public void onFailure(Object tag, String msg) {
		activity.showToast(msg);
	}

}
