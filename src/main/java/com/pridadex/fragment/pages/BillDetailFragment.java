package com.pridadex.fragment.pages;

import com.pridadex.R;
import com.pridadex.fragment.base.BaseFragment;

/** 账单明细 **/
public class BillDetailFragment extends BaseFragment
{
	public static final String TAG = BillDetailFragment.class.getSimpleName();

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_bill_detail;
	}

	/**
	 * start and end are DATE_FORMAT dates.
	 */
	public void query(String start, String end)
	{
	}
}
