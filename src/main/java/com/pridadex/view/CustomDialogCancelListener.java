package com.pridadex.view;

import android.view.View;

/**
 * 自定义对话框关闭监听
 *
 */
class CustomDialogCancelListener implements View.OnClickListener
{
	final CustomDialog dialog;

	CustomDialogCancelListener(CustomDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Only dismisses; on the sure button, setSureClickListener replaces it.
		dialog.dismiss();
	}
}
