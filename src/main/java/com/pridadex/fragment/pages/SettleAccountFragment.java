/*
 * Settlement page: the user either enters a consumption code to settle an existing order, enters
 * an amount to create an offline payment order, or opens the QR scanner. Both requests share one
 * callback registered for both result tags. It closes the progress dialog and opens the result
 * screen with the parsed order. The callback is removed from the request manager when the fragment
 * is destroyed.
 */
package com.pridadex.fragment.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pridadex.R;
import com.pridadex.bean.UserOrder;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.fragment.base.BaseFragment;
import com.pridadex.qrscan.QRCodeScanActivity;
import com.pridadex.ui.SettleResultActivity;
import com.pridadex.util.JsonUtil;
import com.pridadex.util.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** 结算 **/
public class SettleAccountFragment extends BaseFragment implements View.OnClickListener
{
	public static final String TAG = SettleAccountFragment.class.getSimpleName();

	EditText codeInput, amountInput;

	SessionCallback settleCallback;

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_settle_account;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		codeInput = (EditText) view.findViewById(R.id.settle_code);
		amountInput = (EditText) view.findViewById(R.id.settle_amount);
		view.findViewById(R.id.btn_settle).setOnClickListener(this);
		view.findViewById(R.id.btn_offline_pay).setOnClickListener(this);
		view.findViewById(R.id.btn_scan).setOnClickListener(this);

		// The callback needs getBaseActivity(), so it is built here once the fragment is attached,
		// and is registered for both tags that send can use.
		settleCallback = new SettleCallback();
		settleCallback.register(ResultCodes.SETTLE_ORDER);
		settleCallback.register(ResultCodes.OFFLINE_PAY_ORDER);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_settle:
			// 消费码 → 服务端结算该订单
			send(codeInput, "code", R.string.please_input_code, ResultCodes.SETTLE_ORDER);
			break;
		case R.id.btn_offline_pay:
			// 按金额生成线下收款订单
			send(amountInput, "amount", R.string.please_input_amount, ResultCodes.OFFLINE_PAY_ORDER);
			break;
		case R.id.btn_scan:
			startActivity(new Intent(getActivity(), QRCodeScanActivity.class));
			break;
		}
	}

	/**
	 * Shared by both buttons. An empty field only shows emptyMessage. Otherwise the trimmed text
	 * becomes a one-key JSON object, the progress dialog opens, and the tag picks the call:
	 * SETTLE_ORDER with {"code": "..."} queries the order by code, and any other tag creates an
	 * offline pay order.
	 */
	private void send(EditText input, String key, int emptyMessage, Integer tag)
	{
		if (ValidateUtil.isEmpty(input))
		{
			getBaseActivity().showToastRes(emptyMessage);
			return;
		}
		JSONObject json = new JSONObject();
		try
		{
			json.put(key, input.getText().toString().trim());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		getBaseActivity().showProgress();
		if (ResultCodes.SETTLE_ORDER.equals(tag))
		{
			RequestManager.getInstance().queryShopOrderByCode(tag, settleCallback, json);
		} else
		{
			RequestManager.getInstance().createOfflinePayOrder(tag, settleCallback, json);
		}
	}

	@Override
	public void onDestroy()
	{
		// Detaches settleCallback from the shared request manager before the fragment goes away.
		RequestManager.getInstance().removeListener(settleCallback);
		super.onDestroy();
	}

	/** Both replies carry the order the server settled or created; it is shown on SettleResultActivity. */
	class SettleCallback extends PageCallback
	{
		SettleCallback()
		{
			super(getBaseActivity());
		}

		@Override
		public void onSuccess(int code, Object data, Object tag, Object extra)
		{
			// Only replies for the two tags this page sends are handled; any other tag is ignored.
			if (ResultCodes.SETTLE_ORDER.equals(tag) || ResultCodes.OFFLINE_PAY_ORDER.equals(tag))
			{
				activity.dismissProgress();
				try
				{
					// The order arrives as a JSON string under "content". A missing key throws
					// JSONException, which is only printed, and no screen opens.
					UserOrder order = JsonUtil.parseObject(((JSONObject) data).getString("content"), UserOrder.class);
					Intent intent = new Intent(getActivity(), SettleResultActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
