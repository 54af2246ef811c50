/*
 * Offers two buttons, one for changing the login password and one for the payment password, each
 * handed to its own click listener with this activity.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.widget.Button;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;

/** 我的密码管理 **/
public class MyPwdActivity extends BaseFragmentActivity {

	Button loginPwdButton, payPwdButton;
	/**
	 * Set to the latest created instance in onCreate and cleared when that instance is destroyed.
	 */
	public static MyPwdActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = MyPwdActivity.this;
		setContentView(R.layout.my_pwd);
		initViews();
		initClicks();
	}

	public void initViews() {
		loginPwdButton = (Button) findViewById(R.id.change_login_pwd);
		payPwdButton = (Button) findViewById(R.id.change_pay_pwd);
	}

	public void initClicks() {

		loginPwdButton.setOnClickListener(new MyPwdLoginPwdClickListener(MyPwdActivity.this));
		payPwdButton.setOnClickListener(new MyPwdPayPwdClickListener(MyPwdActivity.this));
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		setHeaderTitle(R.string.change_pwd);
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so a newer instance is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
