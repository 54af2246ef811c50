/*
 * An EditText that tells a listener each time the input method finishes composing text. It wraps
 * the connection built by EditText in ComposingInputConnection, which delegates
 * finishComposingText and then fires the callback.
 */
package com.pridadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class MyEditText extends EditText
{
	public MyEditText(Context context)
	{
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// Passing false means the wrapped target may not be replaced later.
		return new ComposingInputConnection(super.onCreateInputConnection(outAttrs), false);
	}

	/**
	 * This is a non-static inner class, so it reads finishComposingListener on each call; a
	 * listener set after the connection was created is still used.
	 */
	public class ComposingInputConnection extends InputConnectionWrapper
	{
		public ComposingInputConnection(InputConnection target, boolean mutable)
		{
			super(target, mutable);
		}

		@Override
		public boolean finishComposingText()
		{
			// The wrapped result is returned unchanged, and the callback runs even when that
			// result is false.
			boolean ret = super.finishComposingText();
			if(finishComposingListener != null)
			{
				finishComposingListener.onFinishComposing();
			}
			return ret;
		}
	}

	//输入法输入完成后回调接口
	public interface OnFinishComposingListener
	{
		void onFinishComposing();
	}

	private OnFinishComposingListener finishComposingListener;

	public void setOnFinishComposingListener(OnFinishComposingListener listener)
	{
		this.finishComposingListener = listener;
	}
}
