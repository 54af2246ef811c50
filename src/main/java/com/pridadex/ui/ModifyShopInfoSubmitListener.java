/*
 * Click handler that leaves checking and saving entirely to
 * ModifyShopInfoActivity.validateAndSave.
 */
package com.pridadex.ui;

import android.view.View;

class ModifyShopInfoSubmitListener implements View.OnClickListener{
	
	final ModifyShopInfoActivity activity;
	ModifyShopInfoSubmitListener(ModifyShopInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateAndSave();
	}

}
