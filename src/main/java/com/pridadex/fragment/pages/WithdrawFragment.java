/*
 * Withdrawal page: shows the withdrawable balance and bound bank card, lets the user pick a
 * province and city from the local city database, searches bank branches of the card's bank in
 * that city, and submits an amount with the payment password. Three tags share one callback.
 * WITHDRAW_INFO fills the balance, card and bankCode. BANK_BRANCHES fills the branch spinner and
 * branchCodes side by side. SUBMIT_WITHDRAW clears the inputs and opens the success screen for a
 * result.
 */
package com.pridadex.fragment.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.bean.CityBean;
import com.pridadex.bean.ProvinceBean;
import com.pridadex.bean.WithdrawApply;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.db.CityDao;
import com.pridadex.fragment.base.BaseFragment;
import com.pridadex.ui.MainActivity;
import com.pridadex.ui.WithDrawSuccessActivity;
import com.pridadex.util.JsonUtil;
import com.pridadex.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 提现 **/
public class WithdrawFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	public static final String TAG = WithdrawFragment.class.getSimpleName();

	TextView balanceView, cardView;
	Spinner provinceSpinner, citySpinner, branchSpinner;
	EditText branchInput, amountInput, payPwdInput;

	CityDao cityDao;
	List<ProvinceBean> provinces;
	/**
	 * Empty until a province is selected and replaced on each selection; its indexes match
	 * citySpinner's items.
	 */
	List<CityBean> cities = new ArrayList<CityBean>();
	/** 绑定卡的银行编号，支行查询用 */
	String bankCode = "";
	/** 查到的支行的 prcptcd，与 branchSpinner 的条目一一对应 */
	List<String> branchCodes = new ArrayList<String>();

	SessionCallback withdrawCallback;

	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_withdraw;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		balanceView = (TextView) view.findViewById(R.id.withdraw_balance);
		cardView = (TextView) view.findViewById(R.id.withdraw_card);
		provinceSpinner = (Spinner) view.findViewById(R.id.spinner_province);
		citySpinner = (Spinner) view.findViewById(R.id.spinner_city);
		branchSpinner = (Spinner) view.findViewById(R.id.spinner_branch);
		branchInput = (EditText) view.findViewById(R.id.branch_name);
		amountInput = (EditText) view.findViewById(R.id.withdraw_amount);
		payPwdInput = (EditText) view.findViewById(R.id.withdraw_pay_pwd);
		view.findViewById(R.id.btn_branch_search).setOnClickListener(this);
		view.findViewById(R.id.btn_withdraw).setOnClickListener(this);

		cityDao = new CityDao(getActivity());
		// Provinces are read once, and their order gives provinceSpinner's positions, which
		// onItemSelected uses as indexes.
		provinces = cityDao.getProvinces();
		List<String> names = new ArrayList<String>();
		for (ProvinceBean province : provinces)
		{
			names.add(province.getProvince());
		}
		provinceSpinner.setAdapter(namesAdapter(names));
		provinceSpinner.setOnItemSelectedListener(this);

		withdrawCallback = new WithdrawCallback();
		withdrawCallback.register(ResultCodes.WITHDRAW_INFO);
		withdrawCallback.register(ResultCodes.BANK_BRANCHES);
		withdrawCallback.register(ResultCodes.SUBMIT_WITHDRAW);
	}

	private ArrayAdapter<String> namesAdapter(List<String> names)
	{
		return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
	}

	/** 重新查询可提现金额与绑定的银行卡 */
	@Override
	public void refresh()
	{
		// Sent with an empty JSON body; the reply, handled under WITHDRAW_INFO, also sets bankCode
		// for later branch searches.
		RequestManager.getInstance().queryWithdrawShopInfo(ResultCodes.WITHDRAW_INFO, withdrawCallback, new JSONObject());
	}

	/** 省份选定后列出其城市 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes provinces because the spinner's adapter was built from the same list in
		// the same order; the city list is replaced, not merged.
		cities = cityDao.getCities(provinces.get(position).getProvinceID());
		List<String> names = new ArrayList<String>();
		for (CityBean city : cities)
		{
			names.add(city.getCity());
		}
		citySpinner.setAdapter(namesAdapter(names));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	@Override
	public void onClick(View v)
	{
		JSONObject json = new JSONObject();
		try
		{
			if (v.getId() == R.id.btn_branch_search)
			{
				// 按银行、城市、支行名称查询支行
				int city = citySpinner.getSelectedItemPosition();
				// bankCode stays empty until a WITHDRAW_INFO reply has arrived.
				json.put("bankCode", bankCode);
				// getSelectedItemPosition returns -1 when the city spinner has nothing selected,
				// for example when the province has no cities; an empty city code is then sent.
				json.put("cityCode", city < 0 ? "" : cities.get(city).getCode());
				json.put("brabankName", branchInput.getText().toString().trim());
				RequestManager.getInstance().queryBankNames(ResultCodes.BANK_BRANCHES, withdrawCallback, json);
			} else if (ValidateUtil.isEmpty(amountInput))
			{
				getBaseActivity().showToastRes(R.string.please_input_amount);
			} else if (ValidateUtil.isEmpty(payPwdInput))
			{
				getBaseActivity().showToastRes(R.string.please_input_paypwd);
			} else
			{
				// The branch position indexes branchCodes, which BANK_BRANCHES fills in the same
				// order as the spinner's names; with no branch selected (-1), an empty prcptcd is
				// sent.
				int branch = branchSpinner.getSelectedItemPosition();
				json.put("payPwd", payPwdInput.getText().toString().trim());
				json.put("amount", amountInput.getText().toString().trim());
				json.put("prcptcd", branch < 0 ? "" : branchCodes.get(branch));
				// Only the submit opens the progress dialog; the branch search runs without it.
				getBaseActivity().showProgress();
				RequestManager.getInstance().submitWithdraw(ResultCodes.SUBMIT_WITHDRAW, withdrawCallback, json);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/** WithDrawSuccessActivity 关闭后，重新查询首页与本页的金额 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		((MainActivity) getActivity()).requestMainData();
	}

	@Override
	public void onDestroy()
	{
		RequestManager.getInstance().removeListener(withdrawCallback);
		super.onDestroy();
	}

	class WithdrawCallback extends PageCallback
	{
		WithdrawCallback()
		{
			super(getBaseActivity());
		}

		@Override
		public void onSuccess(int code, Object data, Object tag, Object extra)
		{
			try
			{
				if (ResultCodes.WITHDRAW_INFO.equals(tag))
				{
					JSONObject content = ((JSONObject) data).getJSONObject("content");
					// The balance is formatted by the activity's moneyFormat behind a yuan sign,
					// and bankCode is kept for branch searches.
					balanceView.setText("¥" + activity.moneyFormat.format(content.optDouble("withdrawAmount")));
					bankCode = content.optString("bankCode");
					// Without a cardNum key, the card line keeps its earlier text.
					if (content.has("cardNum"))
					{
						cardView.setText(content.optString("bankName") + " "
								+ ValidateUtil.formatCardNumber(content.optString("cardNum")));
					}
				} else if (ResultCodes.BANK_BRANCHES.equals(tag))
				{
					JSONArray content = ((JSONObject) data).getJSONArray("content");
					List<String> names = new ArrayList<String>();
					// Cleared and refilled in the same loop as names, so spinner position i maps
					// to branchCodes.get(i); an empty array leaves both lists empty.
					branchCodes.clear();
					for (int i = 0; i < content.length(); i++)
					{
						names.add(content.getJSONObject(i).optString("brabankName"));
						branchCodes.add(content.getJSONObject(i).optString("prcptcd"));
					}
					branchSpinner.setAdapter(namesAdapter(names));
				} else if (ResultCodes.SUBMIT_WITHDRAW.equals(tag))
				{
					activity.dismissProgress();
					WithdrawApply apply = JsonUtil.parseObject(((JSONObject) data).getString("content"), WithdrawApply.class);
					// Amount and password are cleared before leaving, so the password is not still
					// filled in on return.
					amountInput.setText("");
					payPwdInput.setText("");
					Intent intent = new Intent(getActivity(), WithDrawSuccessActivity.class);
					intent.putExtra("extra_money", apply);
					// Started for a result so onActivityResult runs when the success screen
					// closes; request code 0 is not checked there.
					startActivityForResult(intent, 0);
				}
			} catch (JSONException e)
			{
				// A malformed reply is only printed, and the rest of that branch is skipped.
				e.printStackTrace();
			}
		}
	}
}
