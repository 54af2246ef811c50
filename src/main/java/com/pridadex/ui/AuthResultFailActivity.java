/*
 * Shows the failure screen after a verification. The result text comes from the launching intent,
 * the header is fixed, and the button closes the screen through AuthResultFailCloseListener. The
 * static activityInstance points to the live screen and is cleared on destroy only while it still
 * refers to this instance.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;

public class AuthResultFailActivity extends BaseFragmentActivity {
	public static AuthResultFailActivity activityInstance;
	
	TextView resultView;
	Button failButton;
	String resultText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activityInstance = this;
		setContentView(R.layout.auth_result_fail);		
		
		initViews();
		initListeners();
	}
	
	public void initViews() {
		resultView = (TextView) findViewById(R.id.auth_result);
		failButton = (Button) findViewById(R.id.btn_auth_fail);
		// The text is read under the base class's EXTRA_TEXT. A missing extra yields null, which
		// replaces the initial empty string.
		resultText = getIntent().getStringExtra(EXTRA_TEXT);
		resultView.setText(resultText);
	}
	
	public void initListeners() {
		// The listener receives this activity so it can act on the screen when the button is
		// clicked.
		failButton.setOnClickListener(new AuthResultFailCloseListener(this));
	}
	
	@Override
	public void setupTitle() {
		super.setupTitle();
		
		setHeaderText("验证失败");
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
