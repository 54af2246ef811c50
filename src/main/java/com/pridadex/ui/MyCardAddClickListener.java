/*
 * Click handler on MyCardActivity that opens AddCardDetailActivity on top of it, leaving the card
 * screen in the back stack.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

class MyCardAddClickListener implements View.OnClickListener{

	final MyCardActivity activity;
	
	MyCardAddClickListener(MyCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddCardDetailActivity.class);
		activity.startActivity(intent);
		
	}

	
}
