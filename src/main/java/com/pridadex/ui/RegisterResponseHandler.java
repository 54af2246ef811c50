/*
 * Handles replies for the registration screen by request flag. User-info and login replies store a
 * parsed UserBean in the session. Shop-category replies refill the industry spinner. Register
 * replies store a UserAccount and toast success. Each of these paths can end in onRegisterSuccess.
 * onError toasts the request flag's text instead of a string resource.
 */
package com.pridadex.ui;

import android.content.Context;

import com.pridadex.R;
import com.pridadex.bean.ShopCat;
import com.pridadex.bean.UserAccount;
import com.pridadex.bean.UserBean;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends SessionCallback
{
	final UserRegisterDetailActivity activity;
	
	RegisterResponseHandler(UserRegisterDetailActivity aty, Context context)
	{
		super(context);
		activity = aty;
	}
	
	@Override
	public void onSuccess(int statusCode, Object obj, Object requestFlag, Object extra)
	{
		// onRegisterSuccess runs even when parsing yields no user. A missing "content" key throws
		// here and skips that call.
		if (ResultCodes.GET_USER_INFO.equals(requestFlag))
		{
			// This branch leaves dismissing loading to onFinish, unlike the other three.
			JSONObject json = (JSONObject)obj;
			try
			{
				UserBean user = JsonUtil.parseObject(json.getString("content")
						.toString(),
						UserBean.class);
				if (user != null)
				{
					activity.getSession().setUserBean(user);
					activity.getSession().setLoggedIn(true);
				}
				
				activity.onRegisterSuccess();
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		else if (ResultCodes.LOGIN.equals(requestFlag))
		{
			activity.dismissLoading();
			JSONObject json = (JSONObject)obj;
			try
			{
				UserBean user = JsonUtil.parseObject(json.getString("content")
						.toString(),
						UserBean.class);
				// The session is cleared before the new user is stored. Saved credentials and
				// onRegisterSuccess happen only when a user was parsed.
				if (user != null)
				{
					activity.getSession().clear();
					activity.getSession().setUserBean(user);
					activity.getSession().setLoggedIn(true);
					
					// The name and password saved come from the user bean just placed in the
					// session, that is, from this reply, together with the parsed user's id.
					LoginStore.saveLogin(activity, activity.getSession().getUserBean().getLoginName(), activity.getSession().getUserBean().getPwd(), user.getId());
					
					activity.onRegisterSuccess();
				}
			} catch (JSONException e)
			{
				// On a parse error loading is dismissed again and onRegisterSuccess is not
				// reached.
				activity.dismissLoading();
				e.printStackTrace();
			}
		}
		
		else if (ResultCodes.GET_SHOP_CATS.equals(requestFlag))
		{
			activity.dismissLoading();
			JSONObject json = (JSONObject)obj;
			List<ShopCat> list = JsonUtil.parseList(json
					.optJSONArray("content"), ShopCat.class);
			if (list != null)
			{
				// The list is refilled in place rather than replaced, and buildKindMap runs on the
				// new entries before the adapter is notified and the spinner moves to its first
				// item.
				activity.industryList.clear();
				activity.industryList.addAll(list);
				activity.buildKindMap();
				activity.industryAdapter.notifyDataSetChanged();
				activity.industrySpinner.setSelection(0);
			}
		}
		
		else if (ResultCodes.REGISTER.equals(requestFlag))
		{
			activity.dismissLoading();
			JSONObject json = (JSONObject)obj;
			try {
				UserAccount account = JsonUtil.parseObject(json.getString("content")
						.toString(),
						UserAccount.class);
				// A null account skips the session update, the toast and onRegisterSuccess alike.
				if (account != null)
				{
					activity.getSession().setUserAccount(account);
					activity.getSession().setLoggedIn(true);
					
					activity.showToastRes(R.string.register_success);

					activity.onRegisterSuccess();
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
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
		activity.showToast(requestFlag.toString());
	}

	@Override
	public void onDisabled(Object requestFlag, String message)
	{
		activity.showToast(message);
	}	
}
