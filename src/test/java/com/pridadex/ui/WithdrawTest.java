/*
 * Tests MainActivity's withdraw tab and the withdrawal records screen against the test server, as
 * the manager account. Each test first calls openWithdrawTab, which logs in, opens the tab and
 * fills the shared main and page fields; withdraw then types into page and taps its button without
 * waiting. A submission is checked in three places: the success screen it opens, the server's
 * stored withdrawals, and, after the result returns to MainActivity, the refreshed balance. The
 * records screen loads pages of 20 as the list end is reached, and the tests drive this by calling
 * its scroll listener by hand.
 */
package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.bean.WithdrawApply;
import com.pridadex.fragment.pages.WithdrawFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J16 withdraw from tab 2; J17 the withdrawal records, page by page. */
public class WithdrawTest extends StandInServerTestBase {

	/**
	 * This account starts with a balance of ¥128.50 and a single earlier withdrawal on the server.
	 */
	static final String MANAGER = "13800000001";

	/**
	 * Set by openWithdrawTab; page is the withdraw fragment's root view, found by its tag.
	 */
	MainActivity main;
	View page;

	/** Logs the manager in and opens tab 2. */
	void openWithdrawTab() throws Exception {
		login(MANAGER);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.withdraw).performClick();
		page = main.getSupportFragmentManager().findFragmentByTag(WithdrawFragment.TAG).getView();
		// The balance text appearing marks the account data as loaded, so later checks start from
		// ¥128.50.
		assertTrue(waitFor(() -> text(page, R.id.withdraw_balance).equals("¥128.50")));
	}

	/** Submits a withdrawal on the page. */
	void withdraw(String amount, String payPwd) {
		((EditText) page.findViewById(R.id.withdraw_amount)).setText(amount);
		((EditText) page.findViewById(R.id.withdraw_pay_pwd)).setText(payPwd);
		page.findViewById(R.id.btn_withdraw).performClick();
	}

	/** Lets any reply still on its way arrive. */
	static void settle() throws Exception {
		// A plain poll cannot show that nothing more arrives, so a fixed pause lets late replies
		// land before the looper is idled and a count is checked.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void withdrawalLowersHomeFigureAndIsInRecords() throws Exception {
		openWithdrawTab();
		// The right button shows on this tab; later it opens the records screen.
		assertEquals(View.VISIBLE, main.getRightButton().getVisibility());
		assertTrue(text(page, R.id.withdraw_card).endsWith("5678"));

		// branch of the bound card's bank in the chosen city (北京市), by part of its name
		((EditText) page.findViewById(R.id.branch_name)).setText("朝阳");
		// Searching by part of the branch name returns a single branch, which the spinner selects.
		page.findViewById(R.id.btn_branch_search).performClick();
		Spinner branches = (Spinner) page.findViewById(R.id.spinner_branch);
		assertTrue(waitFor(() -> branches.getCount() == 1));
		assertEquals("中国建设银行北京朝阳支行", branches.getSelectedItem());

		// 654321 is the accepted pay password here, so this opens WithDrawSuccessActivity.
		withdraw("20", "654321");
		Intent success = nextStarted(main);
		assertEquals(WithDrawSuccessActivity.class.getName(), success.getComponent().getClassName());
		ActivityController<WithDrawSuccessActivity> shown = Robolectric.buildActivity(WithDrawSuccessActivity.class, success).setup();
		assertEquals("¥20.00", text(shown.get().getWindow().getDecorView(), R.id.withdraw_money));
		// The server lists withdrawals newest first, so index 0 is the one just made.
		Map<String, Object> stored = server.withdrawals(MANAGER).get(0);
		assertEquals("105100000025", stored.get("prcptcd"));

		// Returning RESULT_OK from the success screen makes MainActivity reload the account,
		// giving 128.50 − 20 = 108.50 in both the app's account and the tab.
		shadowOf(main).receiveResult(success, Activity.RESULT_OK, null);
		assertTrue(waitFor(() -> main.getApp().getUserAccount().getWithdrawAmount() == 108.5));
		assertTrue(waitFor(() -> text(page, R.id.withdraw_balance).equals("¥108.50")));

		// The right button opens the records, which hold the earlier withdrawal and the new one,
		// newest first.
		main.getRightButton().performClick();
		WithDrawRecordDetailActivity records = Robolectric
				.buildActivity(WithDrawRecordDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> records.pagedList.getTotal() == 2));
		assertEquals(stored.get("orderCode"), records.pagedList.getItems().get(0).getOrderCode());
	}

	@Test
	public void recordsLoadPageByPageEachOnce() throws Exception {
		openWithdrawTab();
		// 21 withdrawals of ¥1 plus the earlier one make 22 records. nextStarted takes each
		// success intent so it is not mistaken for the next loop's.
		for (int i = 0; i < 21; i++) {
			withdraw("1", "654321");
			nextStarted(main);
		}
		WithDrawRecordDetailActivity records = Robolectric.buildActivity(WithDrawRecordDetailActivity.class).setup().get();
		List<WithdrawApply> shown = records.pagedList.getItems();
		// The first page holds 20, and after settling it still does, so the screen asked for that
		// page only once.
		assertTrue(waitFor(() -> shown.size() >= 20));
		settle();
		assertEquals(20, shown.size());

		// the header of the month shows the summary
		ListView list = records.getContentListView();
		// The header at position 0 carries the month's summary that the checks below read.
		View header = records.recordAdapter.getHeaderView(0, null, list);
		assertEquals("¥71.00", text(header, R.id.withdraw_head_money));
		assertEquals("22", text(header, R.id.withdraw_head_records));

		// a row expands on a tap
		View row = records.recordAdapter.getView(0, null, list);
		// Tapping a row's click view reveals its target view.
		row.findViewById(R.id.item_record_clickView).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_record_target).getVisibility());

		// the last row shows: the next page, then nothing more
		for (int i = 0; i < 2; i++) {
			// Reporting all rows visible, then an idle scroll state, triggers the next page. The
			// first pass brings the last 2 records; the second finds none and must not add them
			// again.
			records.getRefreshView().onScroll(list, 0, list.getCount(), list.getCount());
			records.getRefreshView().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertTrue(waitFor(() -> shown.size() == 22));
		}
		settle();
		assertEquals(22, shown.size());
		// Once the server has nothing more, the footer shows list_no_more.
		assertEquals(records.getString(R.string.list_no_more), text(records.getWindow().getDecorView(), R.id.footer_text));
		List<Object> codes = new ArrayList<Object>();
		// Row order matches the server's own order, one by one.
		for (Map<String, Object> w : server.withdrawals(MANAGER)) {
			codes.add(w.get("orderCode"));
		}
		for (int i = 0; i < 22; i++) {
			assertEquals(codes.get(i), shown.get(i).getOrderCode());
		}
		// the seed withdrawal of an earlier year comes last, under its year and month
		assertEquals("2024年6月", text(records.recordAdapter.getHeaderView(21, null, list), R.id.withdraw_head_index));
	}

	@Test
	public void withdrawCheckedErrors() throws Exception {
		openWithdrawTab();
		// An empty amount and an empty pay password are refused on the device, so the toast is
		// already there when read.
		withdraw("", "654321");
		assertEquals(main.getString(R.string.please_input_amount), ShadowToast.getTextOfLatestToast());
		withdraw("10", "");
		assertEquals(main.getString(R.string.please_input_paypwd), ShadowToast.getTextOfLatestToast());
		// The server refuses a wrong pay password: no success screen opens and only the earlier
		// withdrawal is stored.
		withdraw("10", "111111");
		toastWithin("支付密码错误");
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals(1, server.withdrawals(MANAGER).size());

		// the records screen shows a failed request's message
		server.stop();
		Robolectric.buildActivity(WithDrawRecordDetailActivity.class).setup();
		toastWithin("网络连接失败");
	}

	@Test
	public void recordRowReusedForARecordWithoutCardShowsNoCard() throws Exception {
		openWithdrawTab();
		WithDrawRecordDetailActivity records = Robolectric.buildActivity(WithDrawRecordDetailActivity.class).setup().get();
		List<WithdrawApply> shown = records.pagedList.getItems();
		// Only the earlier withdrawal is on the server; a record with just an order code is added
		// after it.
		assertTrue(waitFor(() -> shown.size() == 1));
		WithdrawApply noCard = new WithdrawApply();
		noCard.setOrderCode("W-nocard");
		shown.add(noCard);

		ListView list = records.getContentListView();
		View row = records.recordAdapter.getView(0, null, list);
		assertTrue(text(row, R.id.item_record_card).endsWith("5678"));
		// Rebinding the row that showed a card to the record without one must clear the card and
		// bank fields rather than keep the old text.
		records.recordAdapter.getView(1, row, list);
		assertEquals("W-nocard", text(row, R.id.withdraw_code));
		assertEquals("", text(row, R.id.item_record_card));
		assertEquals("", text(row, R.id.bank_name));
	}
}
