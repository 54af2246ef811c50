/*
 * Shows the result of a successful withdrawal request. The WithdrawApply passed as the
 * "extra_money" parcelable fills the amount, time, formatted card number and bank views. A right
 * title button is labelled with the withdrawal-records text and wired to
 * WithDrawSuccessDetailListener. Both the back press and destruction set RESULT_OK for the caller.
 */
package com.pridadex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.WithdrawApply;
import com.pridadex.util.ValidateUtil;

import java.text.DecimalFormat;

/**
 * 申请提现成功
 */
public class WithDrawSuccessActivity extends BaseFragmentActivity {

	DecimalFormat amountFormat = new DecimalFormat("0.00");

	TextView amountView;
	TextView bankView;
	TextView cardNoView;
	TextView timeView;

	WithdrawApply withdrawApply;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_result_success);
		initTitleBar(false);
		initViews();
		bindData();
	}

	@Override
	public void setupTitle() {
		super.setupTitle();
		setTitleText(R.string.withdraw_success);
		// The back button in the title bar is wired to WithDrawSuccessCloseListener.
		setBackClickListener(backClickListener);

	}

	View.OnClickListener backClickListener = new WithDrawSuccessCloseListener(this);

	public void initViews() {
		amountView = (TextView) findViewById(R.id.withdraw_money);
		bankView = (TextView) findViewById(R.id.withdraw_bank);
		cardNoView = (TextView) findViewById(R.id.bank_no);
		timeView = (TextView) findViewById(R.id.withdraw_time);

		// Without extras, withdrawApply stays null and bindData leaves the four views unfilled.
		if (getIntent().getExtras() != null) {
			withdrawApply = getIntent().getExtras().getParcelable("extra_money");
		}
	}

	public void bindData() {
		if (withdrawApply != null) {
			// For example, an amount of 50 shows as "¥50.00".
			amountView.setText("¥" + amountFormat.format(withdrawApply.getAmount()));
			timeView.setText(ValidateUtil.formatDate(withdrawApply.getCreateTime(), ValidateUtil.TIME_FORMAT));
			cardNoView.setText(ValidateUtil.formatCardNumber(withdrawApply.getCardNum()));
			bankView.setText(withdrawApply.getBankName());
		}

		// The right button is set up even when no WithdrawApply was passed.
		getRightButton().setText(R.string.withdraw_jilu);
		getRightButton().setOnClickListener(new WithDrawSuccessDetailListener(this));
	}

	@Override
	protected void onDestroy() {
		// RESULT_OK is set here as well as in onBackPressed.
		setResult(Activity.RESULT_OK);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed() finishes the activity, so it is already
		// in place when the screen closes.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

}
