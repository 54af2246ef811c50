package com.pridadex.view;

import android.view.View;

/**
 * 自定义对话框确定监听
 *
 */
class CustomDialogSureListener implements View.OnClickListener
{
	final CustomDialog dialog;

	CustomDialogSureListener(CustomDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Default OK action; setSureClickListener replaces it.
		dialog.dismiss();
	}
}
