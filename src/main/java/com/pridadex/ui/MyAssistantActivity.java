/*
 * Shows two buttons, one to add an assistant and one to open the assistant list, each given its
 * own click listener with this activity in initClicks.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.widget.Button;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;

/** 我的助理添加和列表入口 **/
public class MyAssistantActivity extends BaseFragmentActivity {

	Button addAssistantButton, assistantListButton;
	/**
	 * Set to the latest created instance in onCreate and cleared when that instance is destroyed.
	 */
	public static MyAssistantActivity instance;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = MyAssistantActivity.this ;
		setContentView(R.layout.my_assistant);
		initViews();
		initClicks();
	}

	public void initViews() {
		addAssistantButton = (Button) findViewById(R.id.add_assistant);
		assistantListButton = (Button) findViewById(R.id.assistant_list);
	}
	
	public void initClicks() {
		
		addAssistantButton.setOnClickListener(new MyAssistantAddClickListener(this));
		assistantListButton.setOnClickListener(new MyAssistantListClickListener(this));

	}
	
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		setHeaderTitle(R.string.my_assistant);
	}
	
	@Override
	protected void onDestroy() {
		// The check keeps a newer instance's reference when an older instance is destroyed after
		// it was created.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
}
