/*
 * Lists the shop's orders settled in a chosen date range, loaded PAGE_SIZE at a time. query starts
 * a fresh paged list and adapter, then loadPage sends the request for the current page.
 * BillDetailCallback appends each reply, and BillDetailLastItemListener advances the page when the
 * last row shows. The callback is registered in onCreate and removed in onDestroy. query needs
 * listView, so it must come after onViewCreated.
 */
package com.pridadex.fragment.pages;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pridadex.R;
import com.pridadex.adapter.BillOrderAdapter;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserOrder;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.fragment.base.BaseFragment;
import com.pridadex.paging.PagedList;
import com.pridadex.view.MyPullRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/** 账单明细 **/
public class BillDetailFragment extends BaseFragment
{
	public static final String TAG = BillDetailFragment.class.getSimpleName();

	/**
	 * Sent as "size" and also given to PagedList, so the server's pages and the local pages stay
	 * the same length.
	 */
	static final int PAGE_SIZE = 20;

	MyPullRefreshListView listView;
	BillOrderAdapter adapter;
	PagedList<UserOrder> orders;
	/** The range of the last query, kept for its next pages. */
	String start, end;

	SessionCallback callback;

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_bill_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Created in onCreate, when the fragment is already attached, so getActivity is not null
		// here.
		callback = new BillDetailCallback(this, (BaseFragmentActivity) getActivity());
		callback.register(ResultCodes.BILL_DETAIL);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		listView = (MyPullRefreshListView) view.findViewById(R.id.bill_list);
		// Pull-to-refresh is off; new pages come only from reaching the last row.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnLastItemVisibleListener(new BillDetailLastItemListener(this));
	}

	@Override
	public void onDestroy()
	{
		RequestManager.getInstance().removeListener(callback);
		super.onDestroy();
	}

	/**
	 * start and end are DATE_FORMAT dates. The list starts again with the first page of the shop's
	 * orders settled in the range.
	 */
	public void query(String start, String end)
	{
		this.start = start;
		this.end = end;
		// A new list per query drops every page of the previous range, and the adapter is rebuilt
		// on its items.
		orders = PagedList.create(UserOrder.class, PAGE_SIZE);
		adapter = new BillOrderAdapter(getActivity(), orders.getItems());
		listView.setAdapter(adapter);
		((BaseFragmentActivity) getActivity()).showProgress();
		loadPage();
	}

	final void loadPage()
	{
		JSONObject params = new JSONObject();
		try
		{
			// Requires a session user with a shop; the shop id scopes the orders.
			params.put("shopId", ((BaseFragmentActivity) getActivity()).getUserBean().getShopInfo().getId());
			// The current page, which the last-item listener advances before calling loadPage
			// again.
			params.put("page", orders.getPage());
			params.put("size", PAGE_SIZE);
			params.put("start", start);
			params.put("end", end);
			// The reply comes back to callback under BILL_DETAIL.
			RequestManager.getInstance().queryShopOrderInfo(ResultCodes.BILL_DETAIL, callback, params);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
