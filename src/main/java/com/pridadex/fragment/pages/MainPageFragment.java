package com.pridadex.fragment.pages;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserAccount;
import com.pridadex.fragment.base.BaseFragment;
import com.pridadex.ui.MainActivity;
import com.pridadex.ui.MyBillActivity;

/** 首页 **/
public class MainPageFragment extends BaseFragment
{
	public static final String TAG = MainPageFragment.class.getSimpleName();

	TextView salesView, withdrawView;

	BroadcastReceiver moneyReceiver = new PageRefreshReceiver(this);

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_main_page;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		salesView = (TextView) view.findViewById(R.id.tv_today_sales);
		withdrawView = (TextView) view.findViewById(R.id.tv_withdraw_amount);
		view.findViewById(R.id.layout_today_sales).setOnClickListener(
				new OpenScreenClickListener(this, MyBillActivity.class));
		getActivity().registerReceiver(moneyReceiver, new IntentFilter("refresh_money"));
		refresh();
	}

	/** Each return to the visible page asks the server for the figures again. */
	@Override
	public void onResume()
	{
		super.onResume();
		if (!isHidden())
		{
			((MainActivity) getActivity()).requestMainData();
		}
	}

	/** So does each time its tab shows it. */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			((MainActivity) getActivity()).requestMainData();
		}
	}

	@Override
	public void onDestroyView()
	{
		getActivity().unregisterReceiver(moneyReceiver);
		super.onDestroyView();
	}

	/**
	 * Shows the session's figures. Nothing is shown before the view exists, nor while the account is
	 * missing (an auto-login holds none until the first reply).
	 */
	@Override
	public void refresh()
	{
		if (salesView == null)
		{
			return;
		}
		BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
		UserAccount account = activity.getSession().getUserAccount();
		if (account != null)
		{
			salesView.setText("¥" + activity.moneyFormat.format(account.getCurrentDaySales()));
			withdrawView.setText("¥" + activity.moneyFormat.format(account.getWithdrawAmount()));
		}
	}
}
