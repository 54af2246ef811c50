/*
 * Exercises the assistant screens against a local server started by the base class: adding an
 * assistant through the form, the paged assistant list, slide-to-delete on a row, form validation
 * toasts, and logging in as the new assistant. Requests go through activities and, in one test,
 * through RequestManager directly, and results are checked by reading the server's account
 * records. Replies arrive asynchronously, so every check that depends on one first polls with
 * waitFor.
 */
package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.bean.ShopManager;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.SessionCallback;
import com.pridadex.view.SlideView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J21: assistants hub, add, paged list, slide to delete; an added assistant logs in. */
public class AssistantJobTest extends StandInServerTestBase {

	/**
	 * Builds a new add-assistant screen, fills phone, name, password and confirmation, and presses
	 * confirm. The controller is returned so a caller can drive the activity's lifecycle later.
	 * Validation toasts must already be showing when this returns, since addAssistantChecks reads
	 * them straight after the call.
	 */
	private ActivityController<AddAssistantActivity> fillAdd(String phone, String name, String pwd, String sure) {
		ActivityController<AddAssistantActivity> controller = Robolectric.buildActivity(AddAssistantActivity.class).setup();
		AddAssistantActivity add = controller.get();
		((EditText) add.findViewById(R.id.register_assistantNo)).setText(phone);
		((EditText) add.findViewById(R.id.register_assistantName)).setText(name);
		((EditText) add.findViewById(R.id.register_assistantPwd)).setText(pwd);
		((EditText) add.findViewById(R.id.register_assistantSurePwd)).setText(sure);
		add.findViewById(R.id.btn_sure_add).performClick();
		return controller;
	}

	@Test
	public void addedAssistantIsListedSlidesToDeleteAndLogsInOnSettleTab() throws Exception {
		login("13800000001");
		MyAssistantActivity hub = Robolectric.buildActivity(MyAssistantActivity.class).setup().get();
		hub.findViewById(R.id.add_assistant).performClick();
		assertEquals(AddAssistantActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		ActivityController<AddAssistantActivity> addController = fillAdd("13900000077", "王芳", "abc123", "abc123");
		final AddAssistantActivity add = addController.get();
		// Polling isFinishing waits for the asynchronous add to complete before the started intent
		// is inspected.
		assertTrue(waitFor(() -> add.isFinishing()));
		Intent listIntent = shadowOf(add).getNextStartedActivity();
		assertEquals(AssistantListActivity.class.getName(), listIntent.getComponent().getClassName());
		// The stored type must be 2; it is read through Number because the boxed type of a parsed
		// JSON number is not fixed.
		assertEquals(2, ((Number) server.account("13900000077").get("type")).intValue());

		ActivityController<AssistantListActivity> listController = Robolectric.buildActivity(AssistantListActivity.class, listIntent).setup();
		final AssistantListActivity list = listController.get();
		// A total of 2 with the new account at index 1 means the list holds one earlier assistant
		// and puts the added one after it.
		assertTrue(waitFor(() -> list.shopPager.getTotal() == 2));
		ShopManager added = list.shopPager.getItems().get(1);
		assertEquals("13900000077", added.getLoginName());
		ListView listView = (ListView) list.findViewById(R.id.list_content);
		// The result is ignored: this wait only gives the ListView time to lay out rows, so the
		// SlideView has a position for the touch events below.
		waitFor(() -> listView.getChildCount() > 2);
		SlideView row = added.getSlideView();
		assertEquals("王芳", ((TextView) row.findViewById(R.id.assistant_name)).getText().toString());

		// Drag the row left past the delete button's width: the button shows, a tap removes the row.
		float y = row.getTop() + 10;
		// Starting 10 px from the right edge and moving 40 px left on each of ten moves drags 400
		// px in all, enough to pass the delete button's width.
		int x = listView.getWidth() - 10;
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		listView.onTouchEvent(down);
		for (int i = 1; i <= 10; i++) {
			listView.onTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
		}
		assertTrue(row.isOpen());
		row.findViewById(R.id.holder).performClick();
		// This is checked with no wait, so the removal must show in the pager as soon as the click
		// returns.
		assertEquals(1, list.shopPager.getTotal());

		// both screens left, a second assistant added: one list screen opens
		addController.pause().stop().destroy();
		listController.pause().stop().destroy();
		AddAssistantActivity second = fillAdd("13900000078", "赵强", "abc123", "abc123").get();
		assertTrue(waitFor(second::isFinishing));
		assertEquals(AssistantListActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		// A second null result shows that no duplicate list intent was queued by the earlier,
		// destroyed screens.
		assertNull(shadowOf(second).getNextStartedActivity());

		// Logging in with the new assistant's credentials makes MainActivity open on the settle
		// tab with the home tab disabled.
		login("13900000077", "abc123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.settle_account)).isChecked());
		assertFalse(main.findViewById(R.id.main_page).isEnabled());
	}

	@Test
	public void longListLoadsPageByPage() throws Exception {
		login("13800000001");
		// A one-element array lets the anonymous callback increment a counter owned by the
		// enclosing method.
		final int[] added = {0};
		SessionCallback cb = new SessionCallback(RuntimeEnvironment.getApplication()) {
			@Override
			public void onSuccess(int id, Object data, Object tag, Object extra) {
				// Only replies carrying tag 999, the tag passed to each addAssistant call below,
				// are counted.
				if (Integer.valueOf(999).equals(tag)) {
					added[0]++;
				}
			}
		};
		// i runs from 10 to 34, giving 25 distinct phones, 13900000010 to 13900000034.
		for (int i = 10; i < 35; i++) {
			JSONObject p = new JSONObject().put("loginName", "139000000" + i).put("pwd", "123456")
					.put("name", "助理" + i).put("shopId", "1");
			RequestManager.getInstance().addAssistant(999, cb, p);
		}
		assertTrue(waitFor(() -> added[0] == 25));

		final AssistantListActivity list = Robolectric.buildActivity(AssistantListActivity.class).setup().get();
		final ListView listView = (ListView) list.findViewById(R.id.list_content);
		final TextView footer = (TextView) list.findViewById(R.id.footer_text);
		// 25 added plus the one already on the server makes 26, so a first page of 20 leaves 6 for
		// the next page.
		assertTrue(waitFor(() -> list.shopPager.getTotal() == 20));
		assertEquals(list.getString(R.string.list_load_more), footer.getText().toString());

		// Scrolling to the end asks for page 1 once; reaching the end again sends nothing more (the
		// footer would read "loading" while a request is out).
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 10; j++) {
				listView.scrollListBy(400);
			}
			waitFor(() -> list.shopPager.getTotal() == 26);
		}
		assertEquals(26, list.shopPager.getTotal());
		Set<String> names = new HashSet<>();
		for (ShopManager m : list.shopPager.getItems()) {
			names.add(m.getLoginName());
		}
		// 26 distinct login names show the second page repeated nothing from the first.
		assertEquals(26, names.size());
		assertEquals(list.getString(R.string.list_no_more), footer.getText().toString());
	}

	@Test
	public void addAssistantChecks() throws Exception {
		// Each row is phone, name, password, confirmation, and the expected toast resource. For
		// example, a 10-digit phone gives phone_format_error and a 5-character password gives
		// passwd_error.
		Object[][] cases = {
				{ "", "王芳", "abc123", "abc123", R.string.please_input_assistantNo },
				{ "13900000077", "", "abc123", "abc123", R.string.please_input_assistantName },
				{ "13900000077", "王芳", "", "", R.string.please_input_assistantPwd },
				{ "1390000007", "王芳", "abc123", "abc123", R.string.phone_format_error },
				{ "13900000077", "王芳", "abc12", "abc12", R.string.passwd_error },
				{ "13900000077", "王芳", "abc123", "", R.string.please_input_assistantSurePwd },
				{ "13900000077", "王芳", "abc123", "abc124", R.string.passwd_not_macth } };
		// With no login user the list sends nothing and says so.
		Robolectric.buildActivity(AssistantListActivity.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_error), ShadowToast.getTextOfLatestToast());

		login("13800000001");
		for (Object[] c : cases) {
			AddAssistantActivity add = fillAdd((String) c[0], (String) c[1], (String) c[2], (String) c[3]).get();
			assertEquals(add.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
			// A failed check leaves the form open.
			assertFalse(add.isFinishing());
		}
		// None of the rejected attempts created the account on the server.
		assertEquals(null, server.account("13900000077"));

		// The server refuses a phone that already has an account; its message is shown.
		final AddAssistantActivity add = fillAdd("13800000002", "李华", "abc123", "abc123").get();
		// The refusal arrives with the server's reply, so toastWithin waits for it instead of
		// reading the latest toast at once.
		toastWithin("该手机号已注册");
		assertFalse(add.isFinishing());
	}
}
