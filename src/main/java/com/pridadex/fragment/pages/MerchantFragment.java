package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.fragment.base.BaseFragment;

/** 商户 **/
public class MerchantFragment extends BaseFragment
{
	public static final String TAG = MerchantFragment.class.getSimpleName();

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_merchant;
	}

	public void refresh()
	{
	}
}
