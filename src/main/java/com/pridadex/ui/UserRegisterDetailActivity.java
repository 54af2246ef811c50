/*
 * Second step of shop registration. It collects the shop name, contact, phone, address, trade
 * password and three spinner choices, then posts them together with the login name and password
 * already held in the app's UserBean. On creation it fills the scale spinner from a string array
 * and requests the industry list. buildKindMap maps each industry id to its category list, and
 * choosing an industry copies that industry's categories into the kind spinner. All requests share
 * one callback, which is registered for its result codes in initViews and removed in onDestroy.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.ShopCat;
import com.pridadex.bean.UserBean;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.BroadcastUtil;
import com.pridadex.util.ValidateUtil;
import com.pridadex.view.MySpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterDetailActivity extends BaseFragmentActivity implements AdapterView.OnItemSelectedListener {

	EditText shopNameInput;
	EditText linkManInput;
	EditText phoneInput;
	EditText addressInput;
	EditText tradePwdInput;
	EditText sureTradePwdInput;

	MySpinner industrySpinner;
	MySpinner kindSpinner;
	MySpinner scaleSpinner;

	Button saveButton;

	// Spinner数据源
	StringAdapter scaleAdapter;
	/**
	 * Each adapter keeps a reference to the list it was built with. These lists are only assigned
	 * in initViews and are afterwards changed in place, so each adapter keeps showing the current
	 * contents.
	 */
	ShopCatAdapter industryAdapter;
	ShopCatAdapter kindAdapter;
	List<String> scaleList;
	List<ShopCat> industryList;
	/**
	 * Maps an industry id to its categories. It is filled by buildKindMap and read when an
	 * industry is selected.
	 */
	Map<String, List<ShopCat>> kindMap;
	/**
	 * Backs the kind spinner. It holds the categories of the selected industry and supplies the
	 * catId on submit.
	 */
	List<ShopCat> kindList;

	/**
	 * One callback instance serves every request made here. Its result codes are registered in
	 * initViews, before the first request is sent from loadScaleData.
	 */
	SessionCallback requestCallback = new RegisterResponseHandler(this, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_register_detail);
		initTitleBar(false);
		// 初始化界面，加载数据
		initViews();
		loadScaleData();
	}

	@Override
	public void setupTitle() {
		super.setupTitle();
		setTitleText(R.string.user_register);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void initViews() {
		requestCallback.register(ResultCodes.REGISTER_SHOP);
		requestCallback.register(ResultCodes.INDUSTRY_LIST);
		requestCallback.register(ResultCodes.SHOP_CATEGORIES);

		scaleList = new ArrayList<String>();
		industryList = new ArrayList<ShopCat>();
		kindMap = new HashMap<String, List<ShopCat>>();
		kindList = new ArrayList<ShopCat>();

		phoneInput = (EditText) findViewById(R.id.register_phone);
		shopNameInput = (EditText) findViewById(R.id.register_shopname);
		linkManInput = (EditText) findViewById(R.id.register_constact);
		addressInput = (EditText) findViewById(R.id.register_address);

		industrySpinner = (MySpinner) findViewById(R.id.spinner_industry);
		kindSpinner = (MySpinner) findViewById(R.id.spinner_kind);
		scaleSpinner = (MySpinner) findViewById(R.id.spinner_shopScale);
		saveButton = (Button) findViewById(R.id.btn_save);

		tradePwdInput = (EditText) findViewById(R.id.trade_pwd);
		sureTradePwdInput = (EditText) findViewById(R.id.sure_trade_pwd);

		// build the spinner
		scaleAdapter = new StringAdapter(scaleList);
		scaleSpinner.setAdapter(scaleAdapter);
		scaleSpinner.setAdapters(scaleAdapter);

		industryAdapter = new ShopCatAdapter(industryList);
		industrySpinner.setAdapter(industryAdapter);
		industrySpinner.setAdapters(industryAdapter);

		// Only the industry spinner has a selection listener, because its choice decides what the
		// kind spinner lists.
		industrySpinner.setOnItemSelectedListener(this);

		kindAdapter = new ShopCatAdapter(kindList);
		kindSpinner.setAdapter(kindAdapter);
		kindSpinner.setAdapters(kindAdapter);

		industrySpinner.setSelection(0);

		bindSaveButton();
	}

	private void bindSaveButton() {
		saveButton.setOnClickListener(new RegisterSubmitListener(this));
	}

	public void loadScaleData() {
		// load shop scale
		String[] scale_array = getResources().getStringArray(R.array.shop_scale);
		// The entries are appended to the list the adapter already holds, and the adapter is then
		// told to redraw.
		scaleList.addAll(Arrays.asList(scale_array));
		scaleAdapter.notifyDataSetChanged();
		// The industry request is sent after the local scale data is loaded, with the loading
		// indicator shown first.
		loadIndustries();
	}

	private void loadIndustries() {
		showLoading();
		JSONObject reqJsonBody = new JSONObject();
		RequestManager.getInstance().queryIndustries(ResultCodes.INDUSTRY_LIST, requestCallback, reqJsonBody);
	}

	/**
	 * Checks run in order. First, the UserBean must have a non-empty login name and password;
	 * otherwise the method returns with no message. Next, the scale, industry and kind lists must
	 * be non-empty; otherwise an error is shown. Only then is the request built.
	 */
	final void submitRegister() {
		if (!ValidateUtil.isEmpty(getApp().getOrCreateUserBean()
				.getLoginName())) {// 手机号合法性检测
			if (!ValidateUtil.isEmpty(getApp().getOrCreateUserBean()
					.getPwd())) {// 密码合法性检测

				if (scaleList == null || scaleList.size() == 0) {
					showMessage("店铺规模数据错误");
				} else if (industryList == null || industryList.size() == 0 || kindList == null
						|| kindList.size() == 0) {
					showMessage("店铺规模数据错误");
				} else {

					showLoading();

					JSONObject reqJsonBody = new JSONObject();
					try {
						reqJsonBody.put("loginName", getApp().getOrCreateUserBean()
								.getLoginName());
						reqJsonBody.put("pwd", getApp().getOrCreateUserBean().getPwd());
						reqJsonBody.put("name", shopNameInput.getText().toString().trim());
						// The category id is taken from kindList at the kind spinner's selected
						// position; for example, position 1 sends kindList.get(1).getId().
						// kindList was checked to be non-empty above.
						reqJsonBody.put("catId", kindList.get(kindSpinner.getSelectedItemPosition()).getId());
						// The string shown by the scale spinner is converted to a scale type
						// through UserBean.ShopScale.
						reqJsonBody.put(
								"shopScale",
								UserBean.ShopScale.getShopScaleType(String.valueOf(scaleSpinner
										.getSelectedItem())));
						reqJsonBody.put("linkMan", linkManInput.getText().toString().trim());
						reqJsonBody.put("linkPhone", phoneInput.getText().toString().trim());
						reqJsonBody.put("addr", addressInput.getText().toString().trim());
						reqJsonBody.put("payPwd", tradePwdInput.getText().toString().trim());

						RequestManager.getInstance().registerShop(ResultCodes.REGISTER_SHOP, requestCallback,
								reqJsonBody);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Logs in with the credentials held in the UserBean, reporting through the shared callback
	 * under the AUTO_LOGIN tag.
	 */
	final void autoLogin() {
		JSONObject reqJsonBody = new JSONObject();
		try {
			reqJsonBody.put("loginName", getApp().getOrCreateUserBean()
					.getLoginName());
			reqJsonBody.put("pwd", getApp().getOrCreateUserBean().getPwd());

			RequestManager.getInstance().login(ResultCodes.AUTO_LOGIN, requestCallback,
					reqJsonBody);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Requests the shop categories with an empty body; the reply reaches the shared callback
	 * tagged SHOP_CATEGORIES.
	 */
	public void loadShopCategories() {
		JSONObject reqJsonBody = new JSONObject();
		RequestManager.getInstance().queryShopCategories(ResultCodes.SHOP_CATEGORIES, requestCallback,
				reqJsonBody);
	}

	/**
	 * Broadcasts "dologin" and finishes the earlier login and registration screens if their static
	 * instances are set. It then opens the success screen and closes this one.
	 */
	final void onRegisterSuccess() {
		// 通知界面更新登录状态(首页)
		BroadcastUtil.sendBroadcast(this, "dologin");
		// The null checks cover the case where those screens are not open.
		if (LoginActivity.instance != null) {
			LoginActivity.instance.finish();
		}
		if (UserRegisterActivity.instance != null) {
			UserRegisterActivity.instance.finish();
		}

		startActivity(new Intent(this, RegisterSuccessActivity.class));
		this.finish();
	}

	private class StringAdapter extends BaseAdapter {
		List<String> items;

		/**
		 * Keeps the caller's list object itself, so additions to scaleList appear once
		 * notifyDataSetChanged is called.
		 */
		public StringAdapter(List<String> arr) {
			items = arr;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * The row position doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(UserRegisterDetailActivity.this).inflate(
					android.R.layout.simple_list_item_1, null);

			TextView tView = (TextView) convertView.findViewById(android.R.id.text1);
			tView.setTextColor(getResources().getColor(R.color.main_gary));
			tView.setText(items.get(position));
			return convertView;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Dispatches on the spinner's view id; only the industry spinner is handled.
		switch (parent.getId()) {
		case R.id.spinner_industry:
			// The size check covers selections that arrive while industryList is shorter than the
			// position, including when it is still empty; in that case kindList is left as is.
			if (industryList != null && industryList.size() > position) {
				// Keys are industry ids. An industry with no entry gives null, and kindList then
				// keeps its previous contents.
				List<ShopCat> kinds = kindMap.get(industryList.get(position).getId());
				if (kinds != null) {
					// kindList is cleared and refilled in place because kindAdapter holds this
					// same list object. Assigning a new list to the field would leave the spinner
					// bound to the old one.
					kindList.clear();
					kindList.addAll(kinds);
					kindAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Shows each ShopCat by its name, taken from the list passed to the constructor.
	 */
	class ShopCatAdapter extends BaseAdapter {
		List<ShopCat> shopCats;

		public ShopCatAdapter(List<ShopCat> cats) {
			shopCats = cats;
		}

		@Override
		public int getCount() {
			return shopCats.size();
		}

		@Override
		public Object getItem(int position) {
			return shopCats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(UserRegisterDetailActivity.this).inflate(
					android.R.layout.simple_list_item_1, null);

			TextView tView = (TextView) convertView.findViewById(android.R.id.text1);
			tView.setTextColor(getResources().getColor(R.color.main_gary));
			tView.setText(shopCats.get(position).getName());
			return convertView;
		}

	}

	/**
	 * Rebuilds kindMap from industryList, mapping each industry id to that industry's categories.
	 * When industryList is empty, it returns early and the old map is kept.
	 */
	final void buildKindMap() {
		if (industryList == null || industryList.size() == 0)
			return;

		kindMap.clear();

		for (int i = 0; i < industryList.size(); i++) {
			// If two industries share an id, the later one overwrites the earlier entry.
			kindMap.put(industryList.get(i).getId(), industryList.get(i).getShopCats());
		}
	}

	/**
	 * The home button closes the screen; all other items are passed to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the shared callback from RequestManager before the activity is torn down.
		RequestManager.getInstance().removeListener(requestCallback);
		super.onDestroy();
	}
}
