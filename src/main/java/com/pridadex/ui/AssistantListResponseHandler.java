/*
 * Handles the paged assistant-list reply. The nested content object supplies totalPages and an
 * array of ShopManager entries. These are appended to the activity's pager and shown through its
 * adapter, and then a no-more or load-more footer is chosen. The other callbacks dismiss loading
 * or toast a message.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.bean.ShopManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

class AssistantListResponseHandler extends SessionCallback
{
	final AssistantListActivity activity;
	
	AssistantListResponseHandler(AssistantListActivity aty, Context context)
	{
		super(context);
		activity = aty;
	}
	
	@Override
	public void onSuccess(int statusCode, Object obj, Object requestFlag, Object object)
	{
		if (ResultCodes.GET_ASSISTANTS.equals(requestFlag))
		{
			JSONObject json = ((JSONObject)obj).optJSONObject("content");
			if (json != null)
			{
				// optInt yields 0 when totalPages is absent.
				int totalPage = json.optInt("totalPages");
				
				List<ShopManager> list = JsonUtil.parseList(json
						.optJSONArray("content"), ShopManager.class);
				
				// A null list skips every update, the footer included, so the screen keeps its
				// previous state.
				if (list != null)
				{
					activity.shopPager.setTotalPages(totalPage);
					activity.shopPager.addItems(list);
					activity.adapter.notifyDataSetChanged();
					
					if (activity.shopPager.isLastPage())
					{
						activity.showNoMore();
					} else
					{
						activity.showLoadMore();
					}
				}
				
			}
		}
	}
	
	@Override
	public void onFinish(Object requestFlag)
	{
		activity.dismissLoading();
	}
	
	@Override
	public void onFailure(Object requestFlag, String errorMessage)
	{
		activity.showToast(errorMessage);		
	}
	
	@Override
	public void onError(Object requestFlag)
	{
		activity.showToastRes(R.string.login_error);
	}
	
	@Override
	public void onDisabled(Object requestFlag, String message)
	{
		activity.showToast(message);
	}
}
