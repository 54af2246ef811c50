/*
 * Covers the bank-card screens against the local server: showing the seeded card and its detail,
 * the bind form's lists and validation, a payment step that either refuses or completes, and
 * reopening the form filled from a bound card. Some tests write the server's seed data file to a
 * temp copy with the card line removed or changed, restart the server on a free port, and point
 * ApiConfig at it before logging in. MobileSecurePayer's paid answer is turned on only inside
 * try/finally, so other tests see the default answer.
 */
package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.api.ApiConfig;
import com.pridadex.bean.CityBean;
import com.pridadex.bean.ProvinceBean;
import com.pridadex.util.pay.MobileSecurePayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** J19 (bound card, card detail) and J20 (bind a card through the payment step). */
public class BankCardTest extends StandInServerTestBase {

	/**
	 * Manager phone used both to log in and to look up the bound card on the server.
	 */
	static final String MANAGER = "13800000001";

	@Test
	public void myCardShowsServerCardAndDetail() throws Exception {
		login(MANAGER);
		MyCardActivity myCard = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		// The card layout only becomes visible after the card request returns. Index 0 of
		// getCompoundDrawables is the left drawable, which must be set for the bank.
		assertTrue(waitFor(() -> myCard.cardLayout.getVisibility() == View.VISIBLE));
		assertEquals("中国建设银行", myCard.cardNameView.getText().toString());
		assertNotNull(myCard.cardNameView.getCompoundDrawables()[0]);
		// Only the last four digits are shown; for example, card 6217000010012345678 gives 5678
		// here.
		assertEquals("尾数5678", myCard.cardInfoView.getText().toString());
		assertEquals(View.GONE, myCard.addCardButton.getVisibility());

		myCard.cardLayout.performClick();
		// The detail screen is built from the intent started by clicking the card layout.
		MyCardDetailActivity detail = Robolectric
				.buildActivity(MyCardDetailActivity.class, shadowOf(myCard).getNextStartedActivity()).setup().get();
		assertEquals("6217000010012345678", detail.cardNumberView.getText().toString());
		assertEquals("张明", detail.cardNameView.getText().toString());
		assertEquals("中国建设银行", detail.bankNameView.getText().toString());
	}

	@Test
	public void unpaidEndsInDialogWithCardNotBound() throws Exception {
		AddCardDetailActivity form = openFormWithoutCard();
		fill(form, "6225880012345678", "张明", "654321", "110101198001010011");
		form.saveButton.performClick();
		// ProgressDialog extends AlertDialog, so it is excluded; otherwise the progress dialog
		// shown during the request would satisfy the wait.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
		assertEquals("支付服务在此不可用",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// An unpaid answer stores nothing, either on the server or in the session.
		assertNull(server.card(MANAGER));
		assertNull(form.getSession().getShopCard());
	}

	@Test
	public void paidBindsCardAndMyCardShowsIt() throws Exception {
		AddCardDetailActivity form = openFormWithoutCard();
		form.bankSpinner.setSelection(9); // 招商银行
		selectProvince(form, "河北省", "石家庄市");
		form.citySpinner.setSelection(5); // 保定市
		// a card number whose prefix the server doesn't know: the bank is the one chosen
		fill(form, "6214830012345678", "张明", "654321", "110101198001010011");
		// Switched back in finally so a failing assertion cannot leave later tests with a paid
		// answer.
		MobileSecurePayer.setAnswerPaid(true);
		try {
			form.saveButton.performClick();
			assertTrue(waitFor(() -> form.isFinishing()));
		} finally {
			MobileSecurePayer.setAnswerPaid(false);
		}
		Map<String, Object> card = server.card(MANAGER);
		// The stored record follows the spinner choices above: bank index 9, the chosen province,
		// and city index 5.
		assertEquals("招商银行", card.get("bankName"));
		assertEquals("河北省", card.get("province"));
		assertEquals("保定市", card.get("city"));
		assertEquals(form.getString(R.string.cardbin_success), ShadowToast.getTextOfLatestToast());
		// After binding, the form starts MyCardActivity, which is then built from that intent to
		// show the new card.
		Intent back = shadowOf(form).getNextStartedActivity();
		assertEquals(MyCardActivity.class.getName(), back.getComponent().getClassName());
		MyCardActivity myCard = Robolectric.buildActivity(MyCardActivity.class, back).setup().get();
		assertEquals("招商银行", myCard.cardNameView.getText().toString());
		assertEquals("尾数5678", myCard.cardInfoView.getText().toString());
		assertEquals(View.VISIBLE, myCard.cardLayout.getVisibility());

		// the detail opens the form again, filled from the bound card
		myCard.cardLayout.performClick();
		MyCardDetailActivity detail = Robolectric
				.buildActivity(MyCardDetailActivity.class, shadowOf(myCard).getNextStartedActivity()).setup().get();
		assertEquals("保定市", detail.bankAddressView.getText().toString());
		detail.applyChangeButton.performClick();
		AddCardDetailActivity change = Robolectric
				.buildActivity(AddCardDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The change form fills its spinners asynchronously, so the city selection is polled until
		// it matches the saved city.
		assertTrue(waitFor(() -> "保定市".equals(((CityBean) change.citySpinner.getSelectedItem()).getCity())));
		assertEquals("招商银行", change.bankSpinner.getSelectedItem());
		assertEquals("6214830012345678", change.cardNoInput.getText().toString());
	}

	@Test
	public void changeFormRestoresSavedCityWhenSpinnersSelectAfterLayout() throws Exception {
		// Restarts the server with the seed card's location changed from one province and city to
		// another, so the change form must load a different city list. Port 0 lets the server
		// choose a free port, which is read back through server.port().
		server.stop();
		Path data = Files.createTempFile("data", ".txt");
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/standin/data.txt"));
		Files.write(data, lines.stream().map(l -> l.startsWith("card|") ? l.replace("|北京市|北京市", "|河北省|保定市") : l)
				.collect(Collectors.toList()));
		server = StandInServer.start(0, data.toString());
		ApiConfig.setBaseApiPath("127.0.0.1:" + server.port());
		login(MANAGER);
		MyCardActivity myCard = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		assertTrue(waitFor(() -> myCard.cardLayout.getVisibility() == View.VISIBLE));
		myCard.cardLayout.performClick();
		MyCardDetailActivity detail = Robolectric
				.buildActivity(MyCardDetailActivity.class, shadowOf(myCard).getNextStartedActivity()).setup().get();
		detail.applyChangeButton.performClick();
		// as on a device: a spinner tells its listener of a selection after it is laid out
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			AddCardDetailActivity change = Robolectric
					.buildActivity(AddCardDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
			// Idling 100 ms lets the posted spinner selection callbacks run before the selections
			// are read.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals("河北省", ((ProvinceBean) change.provinceSpinner.getSelectedItem()).getProvince());
			// 11 cities for the saved province shows the city list was reloaded before the saved
			// city was selected.
			assertEquals(11, change.cities.size());
			assertEquals("保定市", ((CityBean) change.citySpinner.getSelectedItem()).getCity());
		} finally {
			// Clearing the property keeps the real-device spinner behaviour limited to this test.
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	@Test
	public void formListsAndCheckedErrors() throws Exception {
		login(MANAGER);
		AddCardDetailActivity form = Robolectric.buildActivity(AddCardDetailActivity.class).setup().get();
		// The bank and province lists are fixed at 15 and 34 entries.
		assertEquals(15, form.bankSpinner.getCount());
		assertEquals(34, form.provinceSpinner.getCount());
		// a municipality lists its districts
		selectProvince(form, "上海市", "黄浦区");

		// Each row is card number, name, pay password, ID number, and the name of the expected
		// string resource. 11 and 20 digits both fail the card format while 12 pass; a Latin name
		// fails truename_format, and a 17-character ID fails id_card_format.
		String[][] cases = { { "", "张明", "654321", "110101198001010011", "bankcard_info" },
				{ "62258800123", "张明", "654321", "110101198001010011", "bankcard_format" },
				{ "62258800123456789012", "张明", "654321", "110101198001010011", "bankcard_format" },
				{ "622588001234", "", "654321", "110101198001010011", "input_truename" },
				{ "622588001234", "Zhang", "654321", "110101198001010011", "truename_format" },
				{ "622588001234", "张明", "", "110101198001010011", "please_input_paypwd" },
				{ "622588001234", "张明", "654321", "", "please_input_idcard" },
				{ "622588001234", "张明", "654321", "11010119800101001", "id_card_format" } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2], c[3]);
			form.saveButton.performClick();
			// The resource id is looked up from its name, and that name is the assertion message,
			// so a failing row is named in the report.
			int res = form.getResources().getIdentifier(c[4], "string", form.getPackageName());
			assertEquals(c[4], form.getString(res), ShadowToast.getTextOfLatestToast());
		}
		// no session
		fill(form, "622588001234", "张明", "654321", "110101198001010011");
		// Clearing the user bean removes the session, so saving must stop with login_error.
		form.getSession().setUserBean(null);
		form.saveButton.performClick();
		assertEquals(form.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		// the server refuses a wrong pay password; its message is shown
		login(MANAGER);
		fill(form, "622588001234", "张明", "111111", "110101198001010011");
		form.saveButton.performClick();
		toastWithin("支付密码错误");
	}

	/** Restarts the server without the seed card; MyCardActivity then offers add_card, which opens the form. */
	AddCardDetailActivity openFormWithoutCard() throws Exception {
		server.stop();
		Path data = Files.createTempFile("data", ".txt");
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/standin/data.txt"));
		// Dropping every line that starts with "card|" leaves the manager with no bound card.
		Files.write(data, lines.stream().filter(l -> !l.startsWith("card|")).collect(Collectors.toList()));
		server = StandInServer.start(0, data.toString());
		ApiConfig.setBaseApiPath("127.0.0.1:" + server.port());
		login(MANAGER);
		MyCardActivity myCard = Robolectric.buildActivity(MyCardActivity.class).setup().get();
		assertTrue(waitFor(() -> myCard.addCardButton.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, myCard.cardLayout.getVisibility());
		myCard.addCardButton.performClick();
		return Robolectric.buildActivity(AddCardDetailActivity.class, shadowOf(myCard).getNextStartedActivity())
				.setup().get();
	}

	/** Selects the province and waits until the city spinner shows firstCity. */
	static void selectProvince(AddCardDetailActivity form, String name, String firstCity) throws Exception {
		// get() throws when no province has that name, which fails the test.
		ProvinceBean province = form.provinces.stream().filter(p -> p.getProvince().equals(name)).findFirst().get();
		// Selecting by the index in form.provinces relies on the spinner's items being in the same
		// order.
		form.provinceSpinner.setSelection(form.provinces.indexOf(province));
		assertTrue(waitFor(() -> firstCity.equals(((CityBean) form.citySpinner.getSelectedItem()).getCity())));
	}

	/**
	 * Only sets the four inputs; callers press saveButton themselves.
	 */
	static void fill(AddCardDetailActivity form, String cardNo, String name, String payPwd, String id) {
		form.cardNoInput.setText(cardNo);
		form.openNameInput.setText(name);
		form.payPwdInput.setText(payPwd);
		form.idNumberInput.setText(id);
	}
}
