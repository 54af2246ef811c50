/*
 * Only forwards the context and theme to Dialog, adding no behaviour.
 */
package com.pridadex.view;

import android.app.Dialog;
import android.content.Context;

/**
 * MySpinner的弹出框，内容由MySpinner在show之后加入
 */
public class SpinnerDialog extends Dialog
{
	public SpinnerDialog(Context context, int theme)
	{
		super(context, theme);
	}
}
