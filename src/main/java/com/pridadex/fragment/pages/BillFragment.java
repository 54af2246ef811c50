package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.fragment.base.BaseFragment;

/** 账单汇总 **/
public class BillFragment extends BaseFragment
{
	public static final String TAG = BillFragment.class.getSimpleName();

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_bill;
	}

	/**
	 * start and end are DATE_FORMAT dates; tag is the request tag the caller chose.
	 */
	public void query(String start, String end, Integer tag)
	{
	}
}
