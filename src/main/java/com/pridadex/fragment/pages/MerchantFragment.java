/*
 * Shows the merchant page: the shop name, the login name and entries to the shop, card,
 * assistants, bill and settings screens. A receiver for "update_merchant" broadcasts is registered
 * while the view exists and triggers refresh. Registration happens in onViewCreated and removal in
 * onDestroyView, so each view lifetime registers exactly once.
 */
package com.pridadex.fragment.pages;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserBean;
import com.pridadex.fragment.base.BaseFragment;
import com.pridadex.ui.MyAssistantActivity;
import com.pridadex.ui.MyBillActivity;
import com.pridadex.ui.MyCardActivity;
import com.pridadex.ui.SettingActivity;
import com.pridadex.ui.ShopDetailActivity;

/** 商户 **/
public class MerchantFragment extends BaseFragment
{
	public static final String TAG = MerchantFragment.class.getSimpleName();

	TextView shopNameView, loginNameView;
	View assistantEntry;

	/**
	 * Built once with the fragment and reused for each view's registration.
	 */
	BroadcastReceiver updateReceiver = new PageRefreshReceiver(this);

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_merchant;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
		loginNameView = (TextView) view.findViewById(R.id.tv_login_name);
		assistantEntry = view.findViewById(R.id.merchant_assistant);
		// Each entry opens its own screen through OpenScreenClickListener, started from this
		// fragment.
		view.findViewById(R.id.merchant_shop).setOnClickListener(new OpenScreenClickListener(this, ShopDetailActivity.class));
		view.findViewById(R.id.merchant_card).setOnClickListener(new OpenScreenClickListener(this, MyCardActivity.class));
		assistantEntry.setOnClickListener(new OpenScreenClickListener(this, MyAssistantActivity.class));
		view.findViewById(R.id.merchant_bill).setOnClickListener(new OpenScreenClickListener(this, MyBillActivity.class));
		view.findViewById(R.id.merchant_setting).setOnClickListener(new OpenScreenClickListener(this, SettingActivity.class));
		// Registered here and unregistered in onDestroyView; both steps are needed so the receiver
		// is not registered twice when the view is rebuilt.
		getActivity().registerReceiver(updateReceiver, new IntentFilter("update_merchant"));
		// Fills the views at once instead of waiting for the first broadcast.
		refresh();
	}

	@Override
	public void onDestroyView()
	{
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroyView();
	}

	/**
	 * Shows the session's shop and user; the assistants entry is for a manager only. Nothing changes
	 * before the view exists or after a log-out has dropped the user.
	 */
	@Override
	public void refresh()
	{
		if (shopNameView == null)
		{
			return;
		}
		UserBean user = ((BaseFragmentActivity) getActivity()).getUserBean();
		if (user != null)
		{
			// Requires the user to carry a ShopInfo.
			shopNameView.setText(user.getShopInfo().getName());
			loginNameView.setText(user.getLoginName());
			// GONE also frees the row's space. For example, type 2 (TYPE_ASSISTANT) removes the
			// entry, while type 1 shows it.
			assistantEntry.setVisibility(user.getType() == UserBean.TYPE_MANAGER ? View.VISIBLE : View.GONE);
		}
	}
}
