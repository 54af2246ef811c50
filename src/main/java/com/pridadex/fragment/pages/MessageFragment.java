/*
 * Shows one pushed message text: setMessage stores the text and writes it to the view if one
 * exists, while onViewCreated writes whatever was stored, so either call order ends with it shown.
 */
package com.pridadex.fragment.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.fragment.base.BaseFragment;

/** 推送消息页 **/
public class MessageFragment extends BaseFragment
{
	public static final String TAG = MessageFragment.class.getSimpleName();

	/**
	 * Kept so a message set before the view exists is shown once it is created.
	 */
	String message;
	TextView messageView;

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_message;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		messageView = (TextView) view.findViewById(R.id.message_text);
		messageView.setText(message);
	}

	public void setMessage(String message)
	{
		this.message = message;
		// Before onViewCreated there is no view yet, so the text is only kept and shown when the
		// view is created.
		if (messageView != null)
		{
			messageView.setText(message);
		}
	}
}
