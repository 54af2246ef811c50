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
		// Closing only dismisses; the sure button's listener is not invoked.
		dialog.dismiss();
	}
}
