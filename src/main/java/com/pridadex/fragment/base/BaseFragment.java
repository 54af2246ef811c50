package com.pridadex.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridadex.base.BaseFragmentActivity;

/**
 * Base of the pages hosted by MainActivity and MyBillActivity. Each page is added under
 * getFragmentTag(), which equals the page's static TAG (its simple class name).
 */
public abstract class BaseFragment extends Fragment
{
	public static BaseFragment create(Class<? extends BaseFragment> cls)
	{
		return create(cls, null);
	}

	/**
	 * Creates cls through its no-argument constructor with args as its arguments. Any failure is
	 * printed and null is returned.
	 */
	public static BaseFragment create(Class<? extends BaseFragment> cls, Bundle args)
	{
		BaseFragment fragment = null;
		try
		{
			fragment = cls.newInstance();
			fragment.setArguments(args);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return fragment;
	}

	public String getFragmentTag()
	{
		return getClass().getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(getLayoutResId(), container, false);
	}

	public abstract int getLayoutResId();

	public BaseFragmentActivity getBaseActivity()
	{
		return (BaseFragmentActivity) getActivity();
	}

	/** Brings what the page shows up to date; pages that show no data leave it empty. */
	public void refresh()
	{
	}
}
