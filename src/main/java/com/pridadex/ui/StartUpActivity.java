/*
 * Splash page. autoLogin either sends a login request with the saved credentials or calls
 * gotoMain, which posts StartUpLaunchRunnable after 1.5 seconds. On the login path, what happens
 * next is left to loginCallback. onCreate also starts FuyidaiMerchantService.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.service.FuyidaiMerchantService;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：若保存了登录信息且勾选了自动登录，则自动登录；
 * 否则延时后跳转
 */
public class StartUpActivity extends BaseFragmentActivity {

	private Handler handler = new Handler();
	
	SessionCallback loginCallback = new StartUpCallback(this, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_startup);
		setBackEnabled(false);

		bindViews();
		setupViews();

		autoLogin();
		// starts push work for a saved login
		startService(new Intent(this, FuyidaiMerchantService.class));
	}

	@Override
	public void initTitle() {
	}

	public void bindViews() {
	}

	public void setupViews() {
		
	}

	/**
	 * 1.5秒后执行跳转
	 */
	final void gotoMain() {
		// The Handler is created as a field on the UI thread, so the runnable runs there after
		// 1500 ms.
		handler.postDelayed(new StartUpLaunchRunnable(this), 1500);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 自动登录
	 */
	private void autoLogin() {
		
		// Registered before any login call so the AUTO_LOGIN reply reaches this callback.
		loginCallback.register(ResultCodes.AUTO_LOGIN);
		
		// When the app's reset flag is set, the saved credentials are skipped and the page only
		// waits before moving on.
		if (getApp().isResetFlag()) {
			gotoMain();
		} else {
			JSONObject savedLoginInfo = LoginStore.getLoginInfo(this);
			
			JSONObject json = new JSONObject();
			if (savedLoginInfo != null) {
				if (LoginStore.isAutoLogin(this)) {
					String username = savedLoginInfo.optString("username");
					// optString returns an empty string for a missing key, so the isEmpty check
					// below catches absent credentials.
					String password = savedLoginInfo.optString("password");
					
					if (!ValidateUtil.isEmpty(username) && !ValidateUtil.isEmpty(password)) {
						try {
							json.put("loginName", username);
							json.put("pwd", password);
							
							RequestManager.getInstance().login(ResultCodes.AUTO_LOGIN,
									loginCallback, json);
						} catch (JSONException e) {
							gotoMain();
							e.printStackTrace();
						}
					} else {
						gotoMain();
					}
				} else {
					gotoMain();
				}
			} else {
				gotoMain();
			}
		}
	}

	@Override
	protected void onDestroy() {
		RequestManager.getInstance().removeListener(loginCallback);
		super.onDestroy();
	}
}
