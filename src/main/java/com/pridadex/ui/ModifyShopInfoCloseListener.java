/*
 * Click handler that only finishes ModifyShopInfoActivity; no result is set on this path.
 */
package com.pridadex.ui;

import android.view.View;

class ModifyShopInfoCloseListener implements View.OnClickListener{
	
	final ModifyShopInfoActivity activity;
	ModifyShopInfoCloseListener(ModifyShopInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
