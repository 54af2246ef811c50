/*
 * Validates the registration form in a fixed order: shop name, contact name and its format, phone
 * and its format, address, trade password and its format, then the confirmation. It stops at the
 * first failing check with a toast for that field, and calls submitRegister only when every check
 * passes.
 */
package com.pridadex.ui;

import android.view.View;

import com.pridadex.R;
import com.pridadex.util.ValidateUtil;

class RegisterSubmitListener implements View.OnClickListener
{
	final UserRegisterDetailActivity activity;
	
	RegisterSubmitListener(UserRegisterDetailActivity aty)
	{
		activity = aty;
	}	
	
	@Override
	public void onClick(View v)
	{
		if (ValidateUtil.isEmpty(activity.shopNameInput))
		{
			activity.showToastRes(R.string.please_input_shopname);
			return;
		} 
		
		else if (ValidateUtil.isEmpty(activity.linkManInput))
		{
			activity.showToastRes(R.string.please_input_shop_constact);
			return;
		} 
		
		else if (!ValidateUtil.isTrueName(activity.linkManInput.getText().toString()))
		{
			activity.showToastRes(R.string.truename_format);
			return;
		} 
		
		else if (ValidateUtil.isEmpty(activity.phoneInput))
		{
			activity.showToastRes(R.string.please_input_shop_phone);
			return;
		} 
		
		else if (!ValidateUtil.isPhone(activity.phoneInput.getText().toString()))
		{
			activity.showToastRes(R.string.phone_format_error);
			return;
		}
		
		else if (ValidateUtil.isEmpty(activity.addressInput))
		{
			activity.showToastRes(R.string.please_input_shop_address);
			return;
		}
		
		else if (ValidateUtil.isEmpty(activity.tradePwdInput))
		{
			activity.showToastRes(R.string.please_input_paypwd);
			return;
		}
		
		else if (!ValidateUtil.isValidPassword(activity.tradePwdInput.getText().toString()))
		{
			activity.showToastRes(R.string.passwd_error);
			return;
		}
		
		else if (!activity.tradePwdInput.getText().toString().equals(activity.sureTradePwdInput.getText().toString()))
		{
			activity.showToastRes(R.string.passwd_not_macth);
			return;
		}
		
		activity.submitRegister();
	}
}
