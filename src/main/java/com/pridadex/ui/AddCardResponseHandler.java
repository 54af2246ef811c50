/*
 * Routes network replies for the add-card flow back to the activity by request flag. A card-bin
 * reply with content stores a parsed CardBin and starts secure pay, and one without content
 * queries the card status instead. Bind and save replies store the parsed ShopCard in the session,
 * toast success and return to the card screen. A submit-no-agree reply leads to a card info query.
 * Failure and disabled callbacks toast the message, and onFinish dismisses loading.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.bean.CardBin;
import com.pridadex.bean.ShopCard;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.JsonUtil;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AddCardResponseHandler extends SessionCallback
{
	final AddCardDetailActivity activity;
	
	AddCardResponseHandler(AddCardDetailActivity aty, Context context)
	{
		super(context);
		activity = aty;
	}
	
	@Override
	public void onSuccess(int statusCode, Object obj, Object requestFlag, Object object)
	{
		// 获取用户卡bin
		if (ResultCodes.GET_CARD_BIN.equals(requestFlag))
		{
			activity.dismissLoading();
			
			try
			{
				// obj is reparsed from its string form here, while the bind and save branches cast
				// it to JSONObject. A parse error is only printed, so neither secure pay nor the
				// status query runs.
				JSONObject result = new JSONObject(obj.toString());
				String content = result.optString("content");
				
				if (!ValidateUtil.isEmpty(content))
				{
					// The parsed bin is kept on the activity, but startSecurePay is handed the raw
					// content string.
					activity.cardBin = JsonUtil.parseObject(content, CardBin.class);
					
					activity.startSecurePay(content);
				} else
				{
					activity.queryCardStatus();
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		else if (ResultCodes.BIND_CARD.equals(requestFlag))
		{
			activity.dismissLoading();
			String content = ((JSONObject)obj).optString("content");
			ShopCard card = JsonUtil.parseObject(content, ShopCard.class);
			// A null parse leaves the session unchanged and the user on this screen with no
			// message.
			if (card != null)
			{
				activity.getSession().setShopCard(card);
				activity.showToastRes(R.string.cardbin_success);
				activity.returnToMyCard();
			}
		}
		
		else if (ResultCodes.SAVE_CARD.equals(requestFlag))
		{
			activity.dismissLoading();
			String content = ((JSONObject)obj).optString("content");
			ShopCard card = JsonUtil.parseObject(content, ShopCard.class);
			if (card != null)
			{
				activity.getSession().setShopCard(card);
				activity.showToastRes(R.string.cardbin_success);
				activity.returnToMyCard();
			}
		}
		
		else if (ResultCodes.SUBMIT_NO_AGREE.equals(requestFlag))
		{
			// Queries the bound card without reading the reply body.
			activity.queryCardInfo();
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
	}}
