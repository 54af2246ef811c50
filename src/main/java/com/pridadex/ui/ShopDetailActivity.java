/*
 * Shows the current user's shop profile, taken from the session's ShopInfo, and fetches the shop
 * category list to name the shop's type. loadData registers the callback, resets the category
 * collections, sends the request and fills the fields. The shop type is filled only by
 * updateCatName, which looks up the map that buildCatNames builds from shopCats. onClick opens
 * ModifyShopInfoActivity for one field with request codes 17–20, and onActivityResult re-reads
 * that field from the session.
 */
package com.pridadex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.ShopCat;
import com.pridadex.bean.ShopInfo;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商铺信息页面
 * 提供修改商家简介，联系人，联系电话，地址信息的功能
 */
public class ShopDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	TextView shopNameView, introduceView, typeView, contactView,
			telephoneView, addressView, rebatePointView, rebatePeriodView;

	/**
	 * Two decimals always show, for example a rate of 3.5 is shown as "3.50" and then "%" is
	 * added.
	 */
	DecimalFormat rateFormat = new DecimalFormat("0.00");

	List<ShopCat> shopCats;

	Map<String, String> catNames;

	/**
	 * Delivers replies for the codes registered on it. It is removed from RequestManager in
	 * onDestroy.
	 */
	SessionCallback callback = new ShopDetailCallback(this, this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail);
		setBackEnabled(false);
		
		bindViews();
		loadData();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		setTitleRes(R.string._shop_info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShopInfo shopInfo = getCurrentUser().getShopInfo();
		if (shopInfo != null) {
			if (resultCode == RESULT_OK) { // 修改
				// Request codes match onClick: 17 is the introduction, 18 the contact, 19 the
				// phone and 20 the address. The new value is read from the session's ShopInfo, not
				// from the returned Intent.
				if (requestCode == 20) { // 地址
					addressView.setText(shopInfo.getAddr());
				} else if (requestCode == 17) { // 简介
					introduceView.setText(shopInfo.getRemark());
				} else if (requestCode == 18) { // 联系人
					contactView.setText(shopInfo.getLinkMan());
				} else if (requestCode == 19) { // 联系电话
					telephoneView.setText(shopInfo.getLinkPhone());
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void bindViews() {
		shopNameView = (TextView) findViewById(R.id.tv_shop_name);
		introduceView = (TextView) findViewById(R.id.tv_shop_introduce);
		typeView = (TextView) findViewById(R.id.tv_shop_type);

		contactView = (TextView) findViewById(R.id.tv_shop_constact);
		telephoneView = (TextView) findViewById(R.id.tv_shop_telephone);
		addressView = (TextView) findViewById(R.id.tv_shop_address);
		rebatePointView = (TextView) findViewById(R.id.tv_rebate_point);
		rebatePeriodView = (TextView) findViewById(R.id.tv_rebate_period);
	}

	public void loadData() {
		// Registered before requestDetail sends anything, so the category reply is routed to this
		// callback.
		callback.register(ResultCodes.RESULT_CODE_FOR_GET_SHOP_CAT_LIST);
		
		// Fresh collections are created here, so later code that fills shopCats or looks up
		// catNames finds non-null objects.
		catNames = new HashMap<String, String>();
		shopCats = new ArrayList<ShopCat>();

		if (getApp() != null && getApp().getUserBean() != null) {
			// typeView is not set in this block. It stays as the layout leaves it until
			// updateCatName finds the category in catNames.
			requestDetail();

			ShopInfo shopInfo = getCurrentUser().getShopInfo();
			if (shopInfo != null) {
				shopNameView.setText(shopInfo.getName());
				introduceView.setText(shopInfo.getRemark());
				contactView.setText(shopInfo.getLinkMan());
				telephoneView.setText(shopInfo.getLinkPhone());
				addressView.setText(shopInfo.getAddr());
				rebatePointView
						.setText(rateFormat.format(shopInfo.getRate()) + "%");
				// The withdrawal period is shown with the suffix "天" (days).
				rebatePeriodView.setText(shopInfo.getWithdrawPeriod() + "天");
			}

		} else {
			showToast(R.string.login_error);
		}
	}

	/**
	 * 显示商家分类名
	 */
	final void updateCatName() {
		ShopInfo shopInfo = getCurrentUser().getShopInfo();
		if (shopInfo != null) {
			// If the shop's category id is not in the map, for example before the list has loaded,
			// typeView keeps its current text.
			if (catNames != null && catNames.containsKey(shopInfo.getCatId())) {
				typeView.setText(catNames.get(shopInfo.getCatId()));
			}
		}
	}

	private void requestDetail() {
		showProgress();
		JSONObject json = new JSONObject();
		// The category query sends an empty JSON body and shows a progress indicator until the
		// callback handles the reply.
		RequestManager.getInstance().queryShopCategories(ResultCodes.RESULT_CODE_FOR_GET_SHOP_CAT_LIST,
				callback, json);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for every click. For ids not listed below it is simply dropped.
		Intent intent = new Intent(this, ModifyShopInfoActivity.class);
		switch (v.getId()) {
		case R.id.layout_shopintroduce:
			intent.putExtra(ModifyShopInfoActivity.EXTRA_KEY_NAME, introduceView
					.getText().toString());
			// The EXTRA_TYPE_NAME values are 1 introduction, 2 address, 3 phone and 4 contact.
			// They are not the same numbers as the request codes.
			intent.putExtra(ModifyShopInfoActivity.EXTRA_TYPE_NAME, 1);
			startActivityForResult(intent, 17);
			break;
		case R.id.layout_shopconstact:
			intent.putExtra(ModifyShopInfoActivity.EXTRA_KEY_NAME, contactView
					.getText().toString());
			intent.putExtra(ModifyShopInfoActivity.EXTRA_TYPE_NAME, 4);
			startActivityForResult(intent, 18);
			break;
		case R.id.layout_shoptelephone:
			intent.putExtra(ModifyShopInfoActivity.EXTRA_KEY_NAME, telephoneView
					.getText().toString());
			intent.putExtra(ModifyShopInfoActivity.EXTRA_TYPE_NAME, 3);
			startActivityForResult(intent, 19);
			break;
		case R.id.layout_shopaddress:
			intent.putExtra(ModifyShopInfoActivity.EXTRA_KEY_NAME, addressView
					.getText().toString());
			intent.putExtra(ModifyShopInfoActivity.EXTRA_TYPE_NAME, 2);
			startActivityForResult(intent, 20);
			break;
		default:
			break;
		}
	}

	/**
	 * Build cat name map.
	 */
	final void buildCatNames() {
		// An empty or null list leaves the existing map unchanged.
		if (shopCats == null || shopCats.size() == 0) {
			return;
		}
		// Clearing first means categories that are no longer in the list do not keep old names.
		catNames.clear();
		for (int i = 0; i < shopCats.size(); i++) {
			List<ShopCat> cats = shopCats.get(i).getShopCats();
			for (int j = 0; j < cats.size(); j++) {
				// Keys are sub-category ids and values read "parent-child". A parent "Food" with
				// child "Noodles" maps to "Food-Noodles". Every top-level entry needs a non-null
				// sub-list, or this loop throws.
				catNames.put(cats.get(j).getId(), shopCats.get(i).getName()
						+ "-" + cats.get(j).getName());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters so a late reply is not delivered to a destroyed page.
		RequestManager.getInstance().removeListener(callback);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) { // Handle item selection
        case android.R.id.home:
        	finish();
        	handled = true;
            break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
}
