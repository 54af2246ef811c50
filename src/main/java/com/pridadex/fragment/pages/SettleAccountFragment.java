package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.fragment.base.BaseFragment;

/** 结算 **/
public class SettleAccountFragment extends BaseFragment
{
	public static final String TAG = SettleAccountFragment.class.getSimpleName();

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_settle_account;
	}
}
