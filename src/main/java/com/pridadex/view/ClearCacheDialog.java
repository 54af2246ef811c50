/*
 * A bottom-anchored, full-width confirmation dialog. Its cancel button dismisses it, and the clear
 * button does nothing until a caller attaches a listener through setClearClickListener.
 */
package com.pridadex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.pridadex.R;

/**
 * 清理缓存提示
 *
 */
public class ClearCacheDialog extends Dialog
{

	/**
	 * 确定 取消
	 */
	Button clearButton, cancelButton;
	
	public ClearCacheDialog(Context context, int theme)
	{
		super(context, R.style.MyDialogStyleBottom);
		init();
	}

	public ClearCacheDialog(Context context)
	{
		this(context, 0);
	}

	private void init()
	{
		this.setContentView(R.layout.clear_cache_dialog);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;// 设置在底部显示
		// The width is the full default display width in pixels, applied together with the bottom
		// gravity through one setAttributes call.
		lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();// 设置dialog的宽度
		this.getWindow().setAttributes(lp);
		clearButton = (Button) findViewById(R.id.btn_clear_cache);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		// 给取消添加回调监听
		bindListeners();
	}

	/**
	 * 给取消添加回调监听
	 */
	private void bindListeners()
	{
		cancelButton.setOnClickListener(new ClearCacheCancelListener(this));
	}

	/**
	 * A null listener, or a missing clear button, leaves the button's previous listener in place.
	 */
	public void setClearClickListener(View.OnClickListener listener)
	{
		if(clearButton != null && listener != null)
		{
			clearButton.setOnClickListener(listener);
		}
	}
}
