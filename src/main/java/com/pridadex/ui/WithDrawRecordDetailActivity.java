/*
 * Shows the withdrawal record list with a summary of the total amount and record count. initData
 * registers one callback for the summary and record tags, builds the paged list and asks for the
 * summary first. When the summary reply arrives, the callback puts the totals on the adapter and
 * only then requests a page of records. Each record reply advances the PagedList, sets its total
 * pages, appends the items and refreshes the list. The footer then shows either load-more or
 * load-complete.
 */
package com.pridadex.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pridadex.R;
import com.pridadex.adapter.WithdrawRecordAdapter;
import com.pridadex.bean.WithdrawApply;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.paging.PagedList;
import com.pridadex.ui.base.StickyRefreshListActivityBase;
import com.pridadex.util.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录详情
 * 
 */
public class WithDrawRecordDetailActivity extends StickyRefreshListActivityBase {

	public static final String TAG = WithDrawRecordDetailActivity.class.getSimpleName();

	/**
	 * Holds the loaded records and the paging state. Its item list is handed to the adapter, and
	 * items are added here before the list is notified.
	 */
	PagedList<WithdrawApply> pagedList;
	WithdrawRecordAdapter recordAdapter;

	WithdrawRecordCallback withdrawCallback;

	TextView headMoneyView;
	TextView headRecordsView;

	/**
	 * Formats amounts with two decimals; for example, 1234.5 becomes "1234.50".
	 */
	DecimalFormat amountFormat = new DecimalFormat("0.00");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_withdraw_record);
		initTitleBar(false);
		initViews();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	private void setupList() {
		// Pull gestures are turned off, and loading is instead hooked to the last-item-visible
		// listener set next.
		getRefreshView().setMode(PullToRefreshBase.Mode.DISABLED);

		getRefreshView().setOnLastItemVisibleListener(lastItemListener);

		pagedList = PagedList.create(WithdrawApply.class, 5);
		initList();

		recordAdapter = new WithdrawRecordAdapter();
		recordAdapter.setData(this, pagedList.getItems());
		setContentAdapter(recordAdapter);

		getContentListView().setOnItemClickListener(itemClickListener);
	}

	public void initViews() {
		headMoneyView = (TextView) findViewById(R.id.withdraw_head_money);
		headRecordsView = (TextView) findViewById(R.id.withdraw_head_records);
	}

	@Override
	public void setupTitle() {
		super.setupTitle();
		setTitleText(R.string.withdraw_jilu);
	}

	public void initData() {
		withdrawCallback = new WithdrawRecordCallback(this);
		// Both tags are registered before any request is sent, so their replies reach this
		// callback.
		withdrawCallback.register(ResultCodes.WITHDRAW_RECORDS);
		withdrawCallback.register(ResultCodes.WITHDRAW_SUMMARY);

		setupList();
		// The first page is requested once the summary has come (see WithdrawRecordCallback)
		loadSummary();
	}

	public void loadSummary() {
		// Without a logged-in user, no summary request is sent and a login error is shown instead.
		if (getApp().getUserBean() == null) {
			showMessageRes(R.string.login_error);
		} else {
			JSONObject jsonBody = new JSONObject();
			RequestManager.getInstance().queryWithdrawSummary(ResultCodes.WITHDRAW_SUMMARY, withdrawCallback, jsonBody);
		}

	}

	public void loadRecords() {
		// Unlike loadSummary, this method returns silently when there is no user.
		if (getApp().getUserBean() == null) {
			return;
		} else {
			try {
				JSONObject jsonBody = new JSONObject();
				// The page number is read from the PagedList's current state.
				jsonBody.put("page", pagedList.getPage());
				jsonBody.put("size", 20);

				RequestManager.getInstance().queryWithdrawRecords(ResultCodes.WITHDRAW_RECORDS, withdrawCallback, jsonBody);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new WithDrawRecordRefreshListener(this);

	@Override
	public void onDataEmpty() {

	}

	AdapterView.OnItemClickListener itemClickListener = new WithDrawRecordItemClickListener(this);

	@Override
	public void onResume() {
		super.onResume();
	}

	// 根据当前的分页状态更新下拉刷新控件UI
	private void updateLoadState() {

		// The footer shows load-complete on the last page or when the total is zero, and load-more
		// otherwise.
		if (pagedList.isLastPage()) {
			showLoadComplete();
		} else {
			showLoadMore();
		}

		if (pagedList.getTotal() == 0) {
			showLoadComplete();
			return;
		}
	}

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

	/**
	 * Handles both reply tags. Its request-start and error handlers update the activity's UI first
	 * and then pass the event on to SessionCallback.
	 */
	private class WithdrawRecordCallback extends SessionCallback {

		public WithdrawRecordCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int apiCode, Object data, Object tag, Object extra) {
			if (ResultCodes.WITHDRAW_RECORDS.equals(tag)) {
				JSONObject jsonObject = (JSONObject) data;

				try {
					// The reply is nested twice: data.content is an object whose own "content"
					// field is the record array, next to "totalPages".
					jsonObject = jsonObject.getJSONObject("content");
					List<WithdrawApply> items = JsonUtil.parseList(jsonObject.getJSONArray("content"),
							WithdrawApply.class);
					int pageTotal = jsonObject.getInt("totalPages");

					// A null item list leaves the paging state unchanged, but the footer below is
					// still updated.
					if (items != null) {
						pagedList.onPageLoaded();
						pagedList.setTotalPages(pageTotal);
						pagedList.addItems(items);
						notifyListChanged();
					}

					if (pagedList.isLastPage()) {
						showLoadComplete();
					} else {
						showLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (ResultCodes.WITHDRAW_SUMMARY.equals(tag)) {
				JSONObject jsonObject = (JSONObject) data;

				try {
					jsonObject = jsonObject.getJSONObject("content");

					if (jsonObject != null) {
						// optDouble and optInt do not throw on missing keys, so a missing total or
						// count does not stop the step that follows.
						double total = jsonObject.optDouble("total");
						int count = jsonObject.optInt("count");

						// The summary strings go to the adapter; for example, a total of 1234.5
						// and a count of 3 become "1234.50" and "3".
						recordAdapter.setSummary(amountFormat.format(total), String.valueOf(count));
						// Records are requested only after the summary has been set.
						loadRecords();
					} else {
						showLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onRequestStart(Object tag) {
			hideLoading();

			// For record requests, the paged list's loading state is ended and the footer is
			// refreshed.
			if (ResultCodes.WITHDRAW_RECORDS.equals(tag)) {
				pagedList.onLoadFinished();
				updateLoadState();
			}

			super.onRequestStart(tag);
		}

		@Override
		public void onFailure(Object tag, String msg) {
			showMessage(msg);
			super.onFailure(tag, msg);
		}

		@Override
		public void onSessionExpired(Object tag) {
			showMessageRes(R.string.login_error);
			super.onSessionExpired(tag);
		}

		@Override
		public void onServerError(Object tag, String msg) {
			showMessage(msg);
			super.onServerError(tag, msg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().removeListener(withdrawCallback);
	}
}
