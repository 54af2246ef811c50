/*
 * Shows the bank card held in the session, its bank name, city, name and card number, and wires
 * the change-card button to its click listener with this activity.
 */
package com.pridadex.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.ShopCard;

public class MyCardDetailActivity extends BaseFragmentActivity {

	TextView bankNameView, bankAddressView, cardNameView, cardNumberView;
	Button applyChangeButton;

	/**
	 * Set to the latest created instance in onCreate and cleared when that instance is destroyed.
	 */
	public static MyCardDetailActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = MyCardDetailActivity.this;
		setContentView(R.layout.my_card_detail);
		initViews();
		initData();
	}

	public void initViews() {
		bankNameView = (TextView) findViewById(R.id.tv_bank_name);
		bankAddressView = (TextView) findViewById(R.id.tv_bank_address);
		cardNameView = (TextView) findViewById(R.id.tv_card_name);
		cardNumberView = (TextView) findViewById(R.id.tv_card_number);
		applyChangeButton = (Button) findViewById(R.id.apply_change_card);
	}

	public void initData() {
		ShopCard card = getSession().getShopCard();
		// With no card in the session the four fields keep their layout text, but the button is
		// still wired.
		if (card != null) {
			bankNameView.setText(card.getBankName());
			bankAddressView.setText(card.getCity());
			cardNameView.setText(card.getTName());
			cardNumberView.setText(card.getCardNum());
		}

		applyChangeButton.setOnClickListener(new MyCardDetailAddClickListener(MyCardDetailActivity.this));
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		setHeaderTitle(R.string.my_card);
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so a newer instance is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
