/*
 * Success screen after a verification. The button is wired to AuthResultSuccessCloseListener, the
 * header is fixed, and activityInstance follows the same set-on-create, clear-if-same-on-destroy
 * rule as the other screens.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.widget.Button;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;

public class AuthResultSuccessActivity extends BaseFragmentActivity {
	public static AuthResultSuccessActivity activityInstance;
	/**
	 * Public, static and not final, so other code can change which intent extra initViews reads.
	 * It starts as the base class's EXTRA_TEXT.
	 */
	public static String resultKey = EXTRA_TEXT;
	
	Button successButton;
	String resultText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityInstance = this;
		setContentView(R.layout.auth_result_success);		
		
		initViews();
		initListeners();
	}
	
	public void initViews() {
		successButton = (Button) findViewById(R.id.btn_auth_success);
		// Holds null when the intent has no extra under resultKey.
		resultText = getIntent().getStringExtra(resultKey);
	}
	
	public void initListeners() {
		successButton.setOnClickListener(new AuthResultSuccessCloseListener(this));
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		
		setHeaderText("验证成功");
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
