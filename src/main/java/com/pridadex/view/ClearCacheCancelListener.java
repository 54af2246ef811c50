/*
 * Dismisses the clear-cache dialog it was built with whenever its view is clicked.
 */
package com.pridadex.view;

import android.view.View;

/**
 * 清理缓存对话框取消按钮监听，点击后关闭对话框
 *
 */
class ClearCacheCancelListener implements View.OnClickListener
{
	final ClearCacheDialog dialog;

	ClearCacheCancelListener(ClearCacheDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
