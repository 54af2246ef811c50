/*
 * Shows the registration result with one button, whose click listener receives this activity,
 * under the shop register title.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.widget.Button;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;

/** 注册成功的页面 **/
public class RegisterSuccessActivity extends BaseFragmentActivity {

	Button enterAppButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_result_success);
		initViews();
		initClicks();
	}

	public void initViews() {
		enterAppButton = (Button) findViewById(R.id.btn_enter_app);
	}

	public void initClicks() {
		enterAppButton.setOnClickListener(new RegisterSuccessHomeClickListener(RegisterSuccessActivity.this));
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		setHeaderTitle(R.string.shop_register);
	}
}
