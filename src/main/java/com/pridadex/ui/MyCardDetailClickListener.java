/*
 * Click handler on MyCardActivity that opens MyCardDetailActivity on top of it, leaving the card
 * screen in the back stack.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.view.View;

class MyCardDetailClickListener implements View.OnClickListener{

	final MyCardActivity activity;
	
	MyCardDetailClickListener(MyCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyCardDetailActivity.class);
		activity.startActivity(intent);
	}

	
}
