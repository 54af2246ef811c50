package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.fragment.base.BaseFragment;

/** 提现 **/
public class WithdrawFragment extends BaseFragment
{
	public static final String TAG = WithdrawFragment.class.getSimpleName();

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_withdraw;
	}

	public void refresh()
	{
	}
}
