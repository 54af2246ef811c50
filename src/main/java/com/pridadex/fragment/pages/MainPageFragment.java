package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.fragment.base.BaseFragment;

/** 首页 **/
public class MainPageFragment extends BaseFragment
{
	public static final String TAG = MainPageFragment.class.getSimpleName();

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_main_page;
	}

	public void refresh()
	{
	}
}
