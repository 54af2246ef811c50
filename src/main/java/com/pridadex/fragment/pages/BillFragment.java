package com.pridadex.fragment.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.SessionCallback;
import com.pridadex.fragment.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/** 账单汇总 **/
public class BillFragment extends BaseFragment
{
	public static final String TAG = BillFragment.class.getSimpleName();

	TextView totalView, countView;

	/** The tag of the last query; the callback shows the reply sent under it. */
	Integer queryTag;

	SessionCallback callback;

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_bill;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		callback = new BillSumCallback(this, (BaseFragmentActivity) getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		totalView = (TextView) view.findViewById(R.id.tv_bill_total);
		countView = (TextView) view.findViewById(R.id.tv_bill_count);
	}

	@Override
	public void onDestroy()
	{
		RequestManager.getInstance().removeListener(callback);
		super.onDestroy();
	}

	/**
	 * start and end are DATE_FORMAT dates; tag is the request tag the caller chose. The shop's sum
	 * and count of orders settled in the range are shown.
	 */
	public void query(String start, String end, Integer tag)
	{
		BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
		queryTag = tag;
		callback.register(tag);
		JSONObject params = new JSONObject();
		try
		{
			params.put("shopId", activity.getUserBean().getShopInfo().getId());
			params.put("start", start);
			params.put("end", end);
			activity.showProgress();
			RequestManager.getInstance().queryShopOrderSum(tag, callback, params);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** content is {total, count}. */
	final void showSum(JSONObject content)
	{
		BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
		totalView.setText("¥" + activity.moneyFormat.format(content.optDouble("total")));
		countView.setText(content.optString("count"));
	}
}
