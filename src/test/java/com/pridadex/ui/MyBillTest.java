/*
 * Checks MyBillActivity's bill query against the test server. Each test logs in, builds the
 * activity, clicks img_query and reads the total, count and list rows back from its views. Dates
 * are set in one of two ways: through the calendar dialog via pickMay2024, which pages back from
 * the current month and taps a day cell, or by calling the activity's picker listeners directly.
 * Replies arrive asynchronously, so results are polled with waitFor rather than read once.
 */
package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.bean.UserOrder;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.util.ValidateUtil;
import com.pridadex.view.MyPullRefreshListView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bills by date range (J18) against the stand-in server; its seed orders were settled on 2024-05-01 and 2024-05-02. */
public class MyBillTest extends StandInServerTestBase {

	/** Opens the date's calendar, goes back to May 2024 and taps the given day. */
	static void pickMay2024(MyBillActivity bill, int dateView, String day) {
		// The click opens the calendar dialog and getLatestDialog returns it, so no other dialog
		// may open in between.
		bill.findViewById(dateView).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar now = Calendar.getInstance();
		// The taps equal the months between now and the target month: 12 per year since the target
		// year plus the month difference. This holds even though Calendar months count from zero;
		// for example, August two years on gives 2 × 12 + 3 = 27 taps.
		for (int i = (now.get(Calendar.YEAR) - 2024) * 12 + now.get(Calendar.MONTH) - Calendar.MAY; i > 0; i--) {
			dialog.findViewById(R.id.left_arrow).performClick();
		}
		// Idling lets the grid lay out the shown month's cells, since only laid-out children are
		// scanned below.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) dialog.findViewById(R.id.canendar_gridView);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.item_day);
			// The match is on the whole text, so "2" never hits "12" or "22". If no cell matches,
			// nothing is tapped and the method returns quietly.
			if (day.equals(cell.getText().toString())) {
				cell.performClick();
				return;
			}
		}
	}

	@Test
	public void listAndSumCoverExactlyTheRange() throws Exception {
		login("13800000001");
		MyBillActivity bill = Robolectric.buildActivity(MyBillActivity.class).setup().get();
		// Settling order 2001 now puts one order inside today's range. The wait holds until the
		// server shows the status the settlement sets.
		RequestManager.getInstance().queryShopOrderByCode(ResultCodes.CODE_3, new SessionCallback(bill), new JSONObject().put("code", "2001"));
		assertTrue(waitFor(() -> Integer.valueOf(1).equals(server.order("2001").get("status"))));
		String today = ValidateUtil.formatDate(String.valueOf(System.currentTimeMillis()), ValidateUtil.DATE_FORMAT);
		assertEquals(today, text(bill, R.id.bill_startTime));
		assertEquals(today, text(bill, R.id.bill_endTime));

		// With both fields on today, only that order counts: ¥88.00 over 1 order.
		bill.findViewById(R.id.img_query).performClick();
		assertTrue(waitFor(() -> "¥88.00".equals(text(bill, R.id.tv_bill_total))));
		assertEquals("1", text(bill, R.id.tv_bill_count));

		// Moving the start to the seed's second day adds only that day's seed order, worth 146.50
		// − 88.00 = 58.50. The first day's seed stays outside the range.
		pickMay2024(bill, R.id.bill_startTime, "2");
		assertEquals("2024-5-2", text(bill, R.id.bill_startTime));
		bill.findViewById(R.id.img_query).performClick();
		assertTrue(waitFor(() -> "¥146.50".equals(text(bill, R.id.tv_bill_total))));
		assertEquals("2", text(bill, R.id.tv_bill_count));

		// Idling lets the switch to the detail view take effect before the next query fills the
		// list.
		bill.findViewById(R.id.bill_detail).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		bill.findViewById(R.id.img_query).performClick();
		// The list's adapter is a HeaderViewListAdapter, so the rows are read from the adapter it
		// wraps.
		ListAdapter rows = ((HeaderViewListAdapter) ((MyPullRefreshListView) bill.findViewById(R.id.bill_list))
				.getRefreshableView().getAdapter()).getWrappedAdapter();
		assertTrue(waitFor(() -> rows.getCount() == 2));
		// Today's order 2001 comes ahead of the seed order 1002.
		assertEquals("2001", ((UserOrder) rows.getItem(0)).getOrderCode());
		assertEquals("1002", ((UserOrder) rows.getItem(1)).getOrderCode());
	}

	@Test
	public void startAfterEndIsRefused() throws Exception {
		login("13800000001");
		MyBillActivity bill = Robolectric.buildActivity(MyBillActivity.class).setup().get();
		// The listeners take a slash form and a dash form of the date; setting them directly skips
		// the dialog. Here the start falls after the end.
		bill.startPickerListener.onDateSelected("2024/5/2", "2024-5-2");
		bill.endPickerListener.onDateSelected("2024/5/1", "2024-5-1");
		bill.findViewById(R.id.img_query).performClick();
		assertEquals(bill.getString(R.string.start_end_error), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// The total stays empty after idling, so the refused query filled nothing in.
		assertEquals("", text(bill, R.id.tv_bill_total));
	}

	@Test
	public void calendarCellReusedForAnotherDayLosesTheHighlight() throws Exception {
		login("13800000001");
		MyBillActivity bill = Robolectric.buildActivity(MyBillActivity.class).setup().get();
		bill.findViewById(R.id.bill_startTime).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) dialog.findViewById(R.id.canendar_gridView);
		// The highlighted day is found by its white text. If several cells are white the last one
		// is kept; if none, today stays null and getView gets no view to reuse.
		int white = bill.getResources().getColor(R.color.white);
		View today = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((TextView) grid.getChildAt(i).findViewById(R.id.item_day)).getCurrentTextColor() == white) {
				today = grid.getChildAt(i);
			}
		}
		// the grid hands the highlighted cell back to bind another day
		TextView cell = (TextView) grid.getAdapter().getView(0, today, grid).findViewById(R.id.item_day);
		// Binding another day into the highlighted view must reset its text to main_gary rather
		// than keep the white.
		assertEquals(bill.getResources().getColor(R.color.main_gary), cell.getCurrentTextColor());
	}
}
