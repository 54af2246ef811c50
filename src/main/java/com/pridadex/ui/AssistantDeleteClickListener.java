/*
 * On a delete click, closes the row's slide view, removes that position from the adapter's list,
 * clears the activity's open-slide reference and redraws the list.
 */
package com.pridadex.ui;

import android.view.View;

import com.pridadex.bean.ShopManager;

class AssistantDeleteClickListener implements View.OnClickListener
{
	private final ShopManager manager;
	
	private final int position;
	
	final AssistantListActivity.AssistantListAdapter adapter;
	
	AssistantDeleteClickListener(AssistantListActivity.AssistantListAdapter adapter, ShopManager manager,
			int position)
	{
		this.adapter = adapter;
		this.manager = manager;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		manager.getSlideView().reset();
		adapter.shops.remove(position);
		adapter.activity.openSlideView = null;
		adapter.notifyDataSetChanged();
	}
}
