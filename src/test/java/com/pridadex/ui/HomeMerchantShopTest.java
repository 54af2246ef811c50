/*
 * Checks MainActivity's home and merchant pages and the shop detail and edit screens against the
 * local server after logging in. The home test ties the figures to server state: settling a code
 * changes today's sales and the withdrawable amount, which update only when the home tab is shown
 * again, and a refresh_money broadcast redraws them from the session's account. The other tests
 * follow merchant entries to the activities they start, check that an assistant login hides the
 * assistants entry, and save a shop field through ModifyShopInfoActivity.
 */
package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.bean.UserAccount;
import com.pridadex.fragment.pages.SettleAccountFragment;
import com.pridadex.util.BroadcastUtil;

import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home page (J9), merchant page (J10), shop detail and edit (J11) against the stand-in server. */
public class HomeMerchantShopTest extends StandInServerTestBase {

	@Test
	public void homeFiguresFollowServerAfterSettle() throws Exception {
		login("13800000001");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The home figures load asynchronously, so the first value is polled.
		assertTrue(waitFor(() -> "¥128.50".equals(text(main, R.id.tv_withdraw_amount))));
		assertEquals("¥0.00", text(main, R.id.tv_today_sales));

		main.settleAccountTab.performClick();
		View settle = main.getSupportFragmentManager().findFragmentByTag(SettleAccountFragment.TAG).getView();
		((EditText) settle.findViewById(R.id.settle_code)).setText("2001");
		settle.findViewById(R.id.btn_settle).performClick();
		assertTrue(waitFor(() -> shadowOf(main).getNextStartedActivity() != null)); // SettleResultActivity
		// The lifecycle cycle alone does not refresh the figures: today's sales still reads ¥0.00
		// until the home tab is clicked.
		controller.pause().stop().restart().resume();
		assertEquals("¥0.00", text(main, R.id.tv_today_sales));
		main.mainPageTab.performClick();
		assertTrue(waitFor(() -> "¥88.00".equals(text(main, R.id.tv_today_sales))));
		// The withdrawable amount grows by the settled sum: 128.50 + 88.00 = 216.50.
		assertEquals("¥216.50", text(main, R.id.tv_withdraw_amount));

		// A new UserAccount with only today's sales set to 1 replaces the session account, and the
		// broadcast makes the home page show ¥1.00 from it.
		UserAccount pushed = new UserAccount();
		pushed.setCurrentDaySales(1);
		main.getSession().setUserAccount(pushed);
		BroadcastUtil.sendBroadcast(main, "refresh_money");
		assertTrue(waitFor(() -> "¥1.00".equals(text(main, R.id.tv_today_sales))));
	}

	@Test
	public void merchantEntriesOpenTheirScreens() throws Exception {
		login("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.merchant_myself).performClick();
		assertTrue(waitFor(() -> "好味道餐厅".equals(text(main, R.id.tv_shop_name))));
		assertEquals("13800000001", text(main, R.id.tv_login_name));
		// entries and screens are parallel arrays: clicking entries[i] must start screens[i], and
		// both the bill entry and the today-sales layout open MyBillActivity.
		int[] entries = { R.id.merchant_shop, R.id.merchant_card, R.id.merchant_assistant, R.id.merchant_bill,
				R.id.merchant_setting, R.id.layout_today_sales };
		Class<?>[] screens = { ShopDetailActivity.class, MyCardActivity.class, MyAssistantActivity.class,
				MyBillActivity.class, SettingActivity.class, MyBillActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void assistantHasNoAssistantsEntry() throws Exception {
		login("13800000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> "好味道餐厅".equals(text(main, R.id.tv_shop_name))));
		assertEquals(View.GONE, main.findViewById(R.id.merchant_assistant).getVisibility());
	}

	@Test
	public void editedFieldIsOnServerAndShopDetail() throws Exception {
		login("13800000001");
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class).setup().get();
		assertTrue(waitFor(() -> "餐饮美食-中餐".equals(text(detail, R.id.tv_shop_type))));
		detail.findViewById(R.id.layout_shoptelephone).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		ModifyShopInfoActivity modify = Robolectric.buildActivity(ModifyShopInfoActivity.class, edit).setup().get();
		// The edit screen starts filled with the current link phone.
		assertEquals("13800000001", modify.inputEdit.getText().toString());
		modify.inputEdit.setText("13912345678");
		modify.getRightButton().performClick();
		assertTrue(waitFor(modify::isFinishing));

		// linkMan keeps its earlier value, so saving one field leaves the other shop fields
		// unchanged.
		Map<?, ?> shop = (Map<?, ?>) server.account("13800000001").get("shopInfo");
		assertEquals("13912345678", shop.get("linkPhone"));
		assertEquals("张明", shop.get("linkMan"));
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
		// Passing RESULT_OK back to the detail screen makes it show the new phone.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("13912345678", text(detail, R.id.tv_shop_telephone));
	}

	@Test
	public void modifyShopInfoChecksEmptyAndPhone() throws Exception {
		login("13800000001");
		// With type extra 3, the screen applies the empty check and the phone check tested below.
		Intent intent = new Intent().putExtra(ModifyShopInfoActivity.EXTRA_TYPE_NAME, 3);
		ModifyShopInfoActivity modify = Robolectric.buildActivity(ModifyShopInfoActivity.class, intent).setup().get();
		modify.getRightButton().performClick();
		assertEquals("保存的信息不能为空", ShadowToast.getTextOfLatestToast());
		modify.inputEdit.setText("1391234");
		modify.getRightButton().performClick();
		assertEquals(modify.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
		// Neither rejected save changed the server's link phone.
		assertEquals("13800000001", ((Map<?, ?>) server.account("13800000001").get("shopInfo")).get("linkPhone"));
	}
}
