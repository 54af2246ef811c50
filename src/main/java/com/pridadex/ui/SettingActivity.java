/*
 * Settings screen: binds the option buttons in bindViews, then showManagerItems reveals the cache
 * and about rows for manager accounts, so the layouts must be bound first. onClick opens the
 * password, cache or about pages, or logs out. Logging out turns off auto-login, resets the
 * session, broadcasts refreshes to the merchant and main pages, and goes back to the login screen.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserBean;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.BroadcastUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

	LinearLayout messageAlertLayout; // 消息提醒

	LinearLayout clearCacheLayout; // 清理缓存

	LinearLayout aboutLayout; // 关于
	
	/**
	 * 清理缓存
	 */
	Button clearCacheBtn;
	
	/**
	 * 修改登录密码
	 */
	Button modifyPwdBtn;

	/**
	 * 关于
	 */
	Button aboutBtn;

	/**
	 * 退出当前账号
	 */
	Button exitBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		bindViews();
		// Must run after bindViews, because it changes the visibility of layouts that bindViews
		// looks up.
		showManagerItems();
	}

	/**
	 * 显示标签商家才具备的选项
	 */
	public void showManagerItems() {
		// With no user bean there is no session, so the manager-only rows keep whatever visibility
		// the layout file gives them.
		if (getApp().getUserBean() != null) {
			if (getCurrentUser().getType() == UserBean.TYPE_MANAGER) { // 标签商家
				setViewVisible(clearCacheLayout, true);
				setViewVisible(aboutLayout, true);
			}
		}
	}

	public void bindViews() {
		clearCacheBtn = (Button) findViewById(R.id.clear_cache);
		clearCacheBtn.setOnClickListener(this);

		modifyPwdBtn = (Button) findViewById(R.id.modify_passwd);
		modifyPwdBtn.setOnClickListener(this);

		aboutBtn = (Button) findViewById(R.id.about_fyd);
		aboutBtn.setOnClickListener(this);

		exitBtn = (Button) findViewById(R.id.btn_exit);
		exitBtn.setOnClickListener(this);

		messageAlertLayout = (LinearLayout) findViewById(R.id.layout_message_alert);
		clearCacheLayout = (LinearLayout) findViewById(R.id.layout_clear_cache);
		aboutLayout = (LinearLayout) findViewById(R.id.layout_about_fyd);
	}

	@Override
	public void initTitle() {
		super.initTitle();
		setTitleRes(R.string.setting);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.modify_passwd:
			Intent mp = new Intent(SettingActivity.this, MyPwdActivity.class);
			startActivity(mp);
			break;
		case R.id.clear_cache:
			Intent cc = new Intent(SettingActivity.this, ClearCacheActivity.class);
			startActivity(cc);
			break;
		case R.id.about_fyd:
			Intent ab = new Intent(SettingActivity.this, AboutFydActivity.class);
			startActivity(ab);
			break;
		case R.id.btn_exit:
			// Clearing the auto-login flag stops StartUpActivity from logging the saved account in
			// again on the next launch.
			LoginStore.setAutoLogin(this, false);
			getApp().resetSession();

			// 退出账号时，通知商家页与首页更新
			BroadcastUtil.sendBroadcast(SettingActivity.this, "update_merchant");
			BroadcastUtil.sendBroadcast(SettingActivity.this, "update_main");
			
			Intent intent = new Intent(SettingActivity.this,
					LoginActivity.class);
			startActivity(intent);
			// Finishing removes this page from the back stack, so Back from the login screen
			// cannot return to the settings of the logged-out account.
			finish();
			break;
		}
	}
}
