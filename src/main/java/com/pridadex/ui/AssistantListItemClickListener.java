/*
 * A tap on any list item closes the slide view the activity has marked as open, if there is one,
 * and clears that reference; which item was tapped is ignored.
 */
package com.pridadex.ui;

import android.view.View;
import android.widget.AdapterView;

class AssistantListItemClickListener implements AdapterView.OnItemClickListener
{
	final AssistantListActivity activity;
	
	AssistantListItemClickListener(AssistantListActivity aty)
	{
		activity = aty;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		if (activity.openSlideView != null)
		{
			if (activity.openSlideView.isOpen())
			{
				activity.openSlideView.reset();
			}

			activity.openSlideView = null;
		}
	}
}
