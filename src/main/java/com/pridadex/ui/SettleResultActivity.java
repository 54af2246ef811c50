/*
 * Shows a finished settlement: the order comes in as the Parcelable extra "order", and fillData
 * copies its code, update time, assistant, payer and amount into text views. Back is disabled, and
 * the home item closes the page. A static field points to the live page while it exists.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserOrder;
import com.pridadex.util.ValidateUtil;

/**
 * 结算成功页面
 */
public class SettleResultActivity extends BaseFragmentActivity {

	/**
	 * Set in onCreate. onDestroy clears it only if it still refers to this page, so destroying an
	 * older page does not clear a newer one.
	 */
	public static SettleResultActivity instance = null;
	
	TextView billNoView, consumeTimeView, assistantView, payPersonView, moneyView;

	UserOrder order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.settle_result_success);
		setBackEnabled(false);

		bindViews();
		fillData();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		setTitleRes(R.string.settle_success);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void bindViews() {
		billNoView = (TextView) findViewById(R.id.bill_no);
		consumeTimeView = (TextView) findViewById(R.id.consume_time);
		assistantView = (TextView) findViewById(R.id.consume_assistant);
		payPersonView = (TextView) findViewById(R.id.consume_payperson);
		moneyView = (TextView) findViewById(R.id.consume_money);
	}

	public void fillData() {
		if (getIntent().getExtras() != null) {
			// If there are no extras, or the key is absent, order stays null and every view keeps
			// its layout text.
			order = getIntent().getExtras().getParcelable("order");
		}

		if (order != null) {
			billNoView.setText(order.getOrderCode());
			consumeTimeView.setText(ValidateUtil.formatDate(order.getUpdateTime(), ValidateUtil.DATE_FORMAT));
			assistantView.setText(order.getShopManagerName());
			payPersonView.setText(order.getUserName());
			// The amount is formatted with the base class's moneyFormat and prefixed with the
			// currency sign U+00A5.
			moneyView.setText("\u00a5" + moneyFormat.format(order.getAmount()));
		}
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

	@Override
	protected void onDestroy() {
		// Compares against this page so that a newer page's registration survives when this one is
		// torn down.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}


}
