/*
 * Walks the account screens end to end. Each test builds an activity, fills its fields with
 * type(), presses buttons with click() and follows the screens it starts with start() or next().
 * It then checks the toasts, finishing flags and views, and also the account stored on the server.
 * checks() drives the on-device validation chains: for each step it clicks, expects one prompt and
 * types the value that clears it. Its arguments must therefore follow the order in which the
 * screen validates. SMS codes are read from the server by phone and purpose: 3 for registration, 4
 * for the password resets.
 */
package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.api.ApiConfig;
import com.pridadex.bean.UserBean;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.CacheDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Account jobs against the stand-in server: J3 register, J4/J5 forgotten login and pay passwords,
 * J6/J7 password changes, J12 settings, J13 server address. SMS codes are read from the server.
 */
public class AccountJobsTest extends StandInServerTestBase {

	/**
	 * PHONE is the number that registers a new shop; MANAGER is an account the server already
	 * holds.
	 */
	static final String PHONE = "13900000009", MANAGER = "13800000001";

	/** Types each value into the field whose id comes before it. */
	static void type(Activity a, Object... idValue) {
		// Arguments come in id/value pairs: an odd count throws ArrayIndexOutOfBoundsException on
		// the last id, and a non-Integer id or a non-String value throws ClassCastException.
		for (int i = 0; i < idValue.length; i += 2) {
			((EditText) a.findViewById((Integer) idValue[i])).setText((String) idValue[i + 1]);
		}
	}

	/** Clicks button expecting each message in turn, then types the value that follows it into its field. */
	static void checks(Activity a, int button, Object... msgIdValue) {
		// Arguments come in triples of prompt string id, field id and value; each click must show
		// exactly that prompt before the value is typed, so one triple gets past one validation
		// failure.
		for (int i = 0; i < msgIdValue.length; i += 3) {
			assertEquals(a.getString((Integer) msgIdValue[i]), click(a, button));
			type(a, msgIdValue[i + 1], msgIdValue[i + 2]);
		}
	}

	/** Clicks a view and returns the toast it showed (null for none). */
	static String click(Activity a, int id) {
		// Resetting first means a toast from an earlier click can't be returned for this one.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the activity that from starts, checks its class and creates it. */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) throws Exception {
		Intent intent = nextStarted(from);
		// The class is checked before the activity is built, so a wrong next screen fails here
		// rather than later.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * Same as start() for callers that need only the activity and not its controller for lifecycle
	 * steps.
	 */
	static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		return start(from, cls).get();
	}

	@Test
	public void registerShopAndEnterApp() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_register);
		ActivityController<UserRegisterActivity> first = start(login, UserRegisterActivity.class);
		UserRegisterActivity step1 = first.get();
		type(step1, R.id.register_phone, PHONE);
		click(step1, R.id.get_vecode);
		// The test waits both for the server to hold the code and for the code button to be
		// disabled, as it is while its countdown runs.
		assertTrue(waitFor(() -> server.smsCode(PHONE, 3) != null && !step1.getCodeBtn.isEnabled()));

		// leaving the screen keeps the countdown
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		first.pause().stop().destroy();
		UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		// Five seconds pass before the screen is closed and one second after it reopens; the new
		// screen's button is still disabled and must read a two-digit count starting with 5, which
		// holds only if the countdown outlived the first screen.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Button codeBtn = again.getCodeBtn;
		assertFalse(codeBtn.isEnabled());
		assertTrue(codeBtn.getText().toString(), codeBtn.getText().toString().matches("5\\ds后重新获取"));

		type(again, R.id.register_phone, PHONE, R.id.register_code, server.smsCode(PHONE, 3), R.id.set_login_pwd, "abc123",
				R.id.comfirm_pwd, "abc123");
		click(again, R.id.btn_register);
		UserRegisterDetailActivity step2 = next(again, UserRegisterDetailActivity.class);
		// The kind list is loaded from the server; the industry is picked and the looper idled
		// before a kind is picked.
		assertTrue(waitFor(() -> step2.kindList.size() == 3));
		step2.industrySpinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		step2.kindSpinner.setSelection(1);
		type(step2, R.id.register_shopname, "新店", R.id.register_constact, "王五", R.id.register_phone, "13900000010",
				R.id.register_address, "北京市海淀区1号", R.id.trade_pwd, "112233", R.id.sure_trade_pwd, "112233");
		click(step2, R.id.btn_save);
		RegisterSuccessActivity done = next(step2, RegisterSuccessActivity.class);

		// The server stores both passwords and the category id of the kind that was picked.
		assertEquals("abc123", server.account(PHONE).get("pwd"));
		assertEquals("112233", server.account(PHONE).get("payPwd"));
		assertEquals("202", ((Map<?, ?>) server.account(PHONE).get("shopInfo")).get("catId"));
		FuyidaiApp app = step2.getApp();
		assertEquals(PHONE, app.getUserBean().getLoginName());
		assertEquals(UserBean.TYPE_MANAGER, app.getUserBean().getType());
		// The login saved on the device carries the new password.
		assertEquals("abc123", LoginStore.getLoginInfo(app).optString("password"));
		// Both earlier screens and the first register step are finishing, leaving the success
		// screen.
		assertTrue(login.isFinishing() && again.isFinishing() && step2.isFinishing());

		click(done, R.id.btn_enter_app);
		MainActivity main = next(done, MainActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity()); // logged in: no login screen
	}

	@Test
	public void registerCheckedErrors() throws Exception {
		UserRegisterActivity step1 = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		assertEquals(step1.getString(R.string.please_input_phone), click(step1, R.id.get_vecode));
		// The triples follow the screen's checks: empty phone, a short number (format), no code,
		// an empty password (passwd_less), "ab" (passwd_error), then an empty confirmation; the
		// code 000000 passes the device and is refused by the server.
		checks(step1, R.id.btn_register, R.string.please_input_phone, R.id.register_phone, "1380000",
				R.string.phone_format_error, R.id.register_phone, "13800000001", R.string.ve_code, R.id.register_code, "000000",
				R.string.passwd_less, R.id.set_login_pwd, "ab", R.string.passwd_error, R.id.set_login_pwd, "abc123",
				R.string.passwd_not_macth, R.id.comfirm_pwd, "abc123");
		click(step1, R.id.btn_register);
		toastWithin("验证码错误"); // the server refuses a wrong code
		assertNull(shadowOf(step1).getNextStartedActivity());

		UserRegisterDetailActivity step2 = Robolectric.buildActivity(UserRegisterDetailActivity.class).setup().get();
		// "Tom" fails the contact name check and "139" the phone format; the last value is typed
		// with no click after it, so step two never submits.
		checks(step2, R.id.btn_save, R.string.please_input_shopname, R.id.register_shopname, "新店",
				R.string.please_input_shop_constact, R.id.register_constact, "Tom", R.string.truename_format,
				R.id.register_constact, "王五", R.string.please_input_shop_phone, R.id.register_phone, "139",
				R.string.phone_format_error, R.id.register_phone, "13900000010", R.string.please_input_shop_address,
				R.id.register_address, "地址", R.string.please_input_paypwd, R.id.trade_pwd, "1", R.string.passwd_error,
				R.id.trade_pwd, "112233", R.string.passwd_not_macth, R.id.sure_trade_pwd, "112234");
	}

	@Test
	public void closedScreensDropTheirStaticHandles() throws Exception {
		// Each screen keeps a static field for itself; after pause, stop and destroy that field
		// must be null, so no destroyed screen stays reachable from a static.
		Robolectric.buildActivity(UserRegisterActivity.class).setup().pause().stop().destroy();
		assertNull(UserRegisterActivity.instance);
		Robolectric.buildActivity(ForgetPayPwdFirstActivity.class).setup().pause().stop().destroy();
		assertNull(ForgetPayPwdFirstActivity.activityInstance);
		Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
		assertNull(LoginActivity.instance);
		Robolectric.buildActivity(MyPwdActivity.class).setup().pause().stop().destroy();
		assertNull(MyPwdActivity.instance);
		Robolectric.buildActivity(AboutFydActivity.class).setup().pause().stop().destroy();
		assertNull(AboutFydActivity.instance);
		Robolectric.buildActivity(ChangeLoginPwdActivity.class).setup().pause().stop().destroy();
		assertNull(ChangeLoginPwdActivity.activityInstance);
		Robolectric.buildActivity(ChangePayPwdActivity.class).setup().pause().stop().destroy();
		assertNull(ChangePayPwdActivity.activityInstance);
		Robolectric.buildActivity(MyAssistantActivity.class).setup().pause().stop().destroy();
		assertNull(MyAssistantActivity.instance);
		Robolectric.buildActivity(AssistantListActivity.class).setup().pause().stop().destroy();
		assertNull(AssistantListActivity.activityInstance);
		Robolectric.buildActivity(AddAssistantActivity.class).setup().pause().stop().destroy();
		assertNull(AddAssistantActivity.instance);
		Robolectric.buildActivity(MyCardActivity.class).setup().pause().stop().destroy();
		assertNull(MyCardActivity.instance);
		Robolectric.buildActivity(MyCardDetailActivity.class).setup().pause().stop().destroy();
		assertNull(MyCardDetailActivity.instance);
		Robolectric.buildActivity(AddCardDetailActivity.class).setup().pause().stop().destroy();
		assertNull(AddCardDetailActivity.instance);
		Robolectric.buildActivity(SettleResultActivity.class).setup().pause().stop().destroy();
		assertNull(SettleResultActivity.instance);
		Robolectric.buildActivity(AuthResultSuccessActivity.class).setup().pause().stop().destroy();
		assertNull(AuthResultSuccessActivity.activityInstance);
		Robolectric.buildActivity(AuthResultFailActivity.class).setup().pause().stop().destroy();
		assertNull(AuthResultFailActivity.activityInstance);
	}

	/** Sends an SMS code for purpose 4 from a first step screen, types it and goes on. */
	void phoneAndCode(Activity first) throws Exception {
		type(first, R.id.input_telephone, MANAGER);
		click(first, R.id.get_vecode);
		// The test waits both for the server to hold the purpose 4 code and for the code button to
		// be disabled.
		assertTrue(waitFor(() -> server.smsCode(MANAGER, 4) != null && !first.findViewById(R.id.get_vecode).isEnabled()));
		type(first, R.id.input_vecode, server.smsCode(MANAGER, 4));
		click(first, R.id.btn_next);
	}

	@Test
	public void forgotLoginPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A login with a password is saved first, so the test can check that the reset empties it.
		LoginStore.saveLogin(login, MANAGER, "123456", "1");
		click(login, R.id.tv_find_pwd);
		ForgetPwdFirstActivity first = next(login, ForgetPwdFirstActivity.class);
		phoneAndCode(first);
		ForgetPwdSecondActivity second = next(first, ForgetPwdSecondActivity.class);
		type(second, R.id.set_pwd, "newpwd1", R.id.confirm_pwd, "newpwd1");
		click(second, R.id.btn_submit);
		Intent back = nextStarted(second);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("newpwd1", server.account(MANAGER).get("pwd"));
		// After the reset, the saved password is empty.
		assertEquals("", LoginStore.getLoginInfo(login).optString("password"));
	}

	@Test
	public void forgotPayPassword() throws Exception {
		ChangePayPwdActivity change = Robolectric.buildActivity(ChangePayPwdActivity.class).setup().get();
		click(change, R.id.tv_find_payPwd);
		ForgetPayPwdFirstActivity first = next(change, ForgetPayPwdFirstActivity.class);
		phoneAndCode(first);
		ForgetPayPwdSecondActivity second = next(first, ForgetPayPwdSecondActivity.class);
		type(second, R.id.set_pwd, "778899", R.id.confirm_pwd, "778899");
		click(second, R.id.btn_submit);
		toastWithin("修改成功");
		assertEquals("778899", server.account(MANAGER).get("payPwd"));
		// Both reset screens close, while the change screen they came from stays open.
		assertTrue(first.isFinishing() && second.isFinishing() && !change.isFinishing());
	}

	@Test
	public void forgotPasswordCheckedErrors() throws Exception {
		for (Class<? extends Activity> cls : new Class[] { ForgetPwdFirstActivity.class, ForgetPayPwdFirstActivity.class }) {
			Activity first = Robolectric.buildActivity(cls).setup().get();
			assertEquals(first.getString(R.string.please_input_phone), click(first, R.id.get_vecode));
			// On both first screens, the code 000000 passes the device checks and is refused by
			// the server.
			checks(first, R.id.btn_next, R.string.please_input_phone, R.id.input_telephone, MANAGER, R.string.ve_code,
					R.id.input_vecode, "000000");
			click(first, R.id.btn_next);
			toastWithin("验证码错误"); // the server refuses a wrong code
			assertNull(shadowOf(first).getNextStartedActivity());
		}
		for (Class<? extends Activity> cls : new Class[] { ForgetPwdSecondActivity.class, ForgetPayPwdSecondActivity.class }) {
			// The second screens get the phone under "extra", and the server refuses the reset
			// because no code was verified.
			Activity second = Robolectric.buildActivity(cls, new Intent().putExtra("extra", MANAGER)).setup().get();
			// "ab" in both fields makes passwd_error come from the password rule and not from an
			// empty field.
			checks(second, R.id.btn_submit, R.string.please_input_pwd, R.id.set_pwd, "ab", R.string.please_input_confirm_pwd,
					R.id.confirm_pwd, "ab", R.string.passwd_error, R.id.set_pwd, "abc123", R.string.passwd_not_macth,
					R.id.confirm_pwd, "abc123");
			click(second, R.id.btn_submit);
			toastWithin("请先验证手机号"); // no verified code: the server refuses the reset
		}
		// After all the refused attempts, the login password on the server is unchanged.
		assertEquals("123456", server.account(MANAGER).get("pwd"));
	}

	@Test
	public void changeLoginPassword() throws Exception {
		login(MANAGER);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(setting, R.id.modify_passwd);
		MyPwdActivity menu = next(setting, MyPwdActivity.class);
		click(menu, R.id.change_login_pwd);
		ChangeLoginPwdActivity change = next(menu, ChangeLoginPwdActivity.class);
		type(change, R.id.old_pwd, "123456", R.id.new_pwd, "abc456", R.id.confirm_pwd, "abc456");
		click(change, R.id.sure_submit);
		// Finishing is awaited because the change reply arrives later; the next started screen is
		// then the login screen.
		assertTrue(waitFor(() -> change.isFinishing()));
		Intent back = shadowOf(change).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("abc456", server.account(MANAGER).get("pwd"));
		// Changing the login password empties the saved password.
		assertEquals("", LoginStore.getLoginInfo(change).optString("password"));
	}

	@Test
	public void changePayPasswordWrongOldThenRight() throws Exception {
		login(MANAGER);
		MyPwdActivity menu = Robolectric.buildActivity(MyPwdActivity.class).setup().get();
		click(menu, R.id.change_pay_pwd);
		ActivityController<ChangePayPwdActivity> first = start(menu, ChangePayPwdActivity.class);
		ChangePayPwdActivity change = first.get();
		type(change, R.id.old_pwd, "111111", R.id.new_pwd, "246810", R.id.confirm_pwd, "246810");
		click(change, R.id.sure_submit);
		// A wrong old pay password is refused by the server, and the screen stays open for another
		// try.
		toastWithin("原支付密码错误");
		assertFalse(change.isFinishing());
		type(change, R.id.old_pwd, "654321");
		click(change, R.id.sure_submit);
		assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && change.isFinishing()));
		assertEquals("246810", server.account(MANAGER).get("payPwd"));

		// opened again, a -100 reply there opens one login screen
		first.pause().stop().destroy();
		click(menu, R.id.change_pay_pwd);
		ChangePayPwdActivity again = next(menu, ChangePayPwdActivity.class);
		// A new server starts on the same port, so the client's address stays valid while the
		// server starts afresh.
		server.stop();
		server = standin.StandInServer.start(server.port());
		type(again, R.id.old_pwd, "246810", R.id.new_pwd, "135790", R.id.confirm_pwd, "135790");
		click(again, R.id.sure_submit);
		start(again, LoginActivity.class);
		// The start() call took one LoginActivity intent; a second one would still be queued here.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void changePasswordCheckedErrors() throws Exception {
		for (Class<? extends Activity> cls : new Class[] { ChangeLoginPwdActivity.class, ChangePayPwdActivity.class }) {
			Activity change = Robolectric.buildActivity(cls).setup().get();
			// "ab" fills the new and confirm fields so that passwd_error comes from the password
			// rule, not from an empty field.
			checks(change, R.id.sure_submit, R.string.please_input_oldpwd, R.id.old_pwd, "123456",
					R.string.please_input_newpwd, R.id.new_pwd, "ab", R.string.please_input_confirm_pwd, R.id.confirm_pwd, "ab",
					R.string.passwd_error, R.id.new_pwd, "abc123", R.string.passwd_not_macth, R.id.confirm_pwd, "abc123",
					R.string.login_error, R.id.old_pwd, "123456"); // the last: no session
		}
	}

	@Test
	public void settingsClearCacheAboutAndLogOut() throws Exception {
		login(MANAGER);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.merchant_myself);
		click(main.get(), R.id.merchant_setting);
		main.pause().stop(); // as under any screen it opens
		SettingActivity setting = next(main.get(), SettingActivity.class);
		assertTrue(setting.findViewById(R.id.layout_clear_cache).isShown());

		// A nested directory and a top-level file check that clearing deletes recursively and
		// leaves the cache directory empty.
		File sub = new File(CacheDirs.CACHE_DIR, "sub");
		sub.mkdirs();
		assertTrue(new File(sub, "a.png").createNewFile() && new File(CacheDirs.CACHE_DIR, "b.png").createNewFile());
		click(setting, R.id.clear_cache);
		ClearCacheActivity clear = next(setting, ClearCacheActivity.class);
		click(clear, R.id.btn_clear_cache);
		// The clear button only opens a dialog; it is the dialog's own button that deletes the
		// files and closes the dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_clear_cache).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, new File(CacheDirs.CACHE_DIR).list().length);
		assertEquals(clear.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());

		click(setting, R.id.about_fyd);
		AboutFydActivity about = next(setting, AboutFydActivity.class);
		assertEquals("版本号：V1.0", ((TextView) about.findViewById(R.id.tv_version_info)).getText().toString());

		click(setting, R.id.btn_exit);
		Intent toLogin = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		// Logging out drops the app's user and turns off auto login.
		assertNull(setting.getApp().getUserBean());
		assertFalse(LoginStore.isAutoLogin(setting));
		List<String> actions = new ArrayList<>();
		for (Intent i : shadowOf(setting.getApplication()).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		// Both broadcasts are sent, so the merchant and main screens hear of the logout.
		assertTrue(actions.toString(), actions.containsAll(Arrays.asList("update_merchant", "update_main")));
		ShadowLooper.idleMainLooper();
		// Once the looper has processed the broadcasts, the main activity's fragments field is
		// null.
		assertNull(main.get().fragments);
	}

	@Test
	public void assistantSeesNoManagerRows() throws Exception {
		login("13800000002");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// For an assistant the clear cache and about rows are hidden, while the password row stays
		// shown.
		assertEquals(View.GONE, setting.findViewById(R.id.layout_clear_cache).getVisibility());
		assertEquals(View.GONE, setting.findViewById(R.id.layout_about_fyd).getVisibility());
		assertTrue(setting.findViewById(R.id.modify_passwd).isShown());
	}

	@Test
	public void logoOpensServerAddressChoice() throws Exception {
		// The address is static, so it is saved here and restored in finally, letting later tests
		// reach the server again.
		String before = ApiConfig.baseApiPath;
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(login, R.id.icon_shouye);
			CustomIpActivity pick = next(login, CustomIpActivity.class);
			// Index 1 picks the second preset address.
			pick.ipSpinner.setSelection(1);
			click(pick, R.id.btn_sure);
			assertTrue(pick.isFinishing());
			assertEquals("/203.0.113.2:8187/fyd", ApiConfig.baseApiPath);
			// The upload URL equals http:/ followed by the stored path and /upload, since the
			// stored path begins with one slash.
			assertEquals("http://203.0.113.2:8187/fyd/upload", ApiConfig.getUploadUrl());
		} finally {
			ApiConfig.baseApiPath = before; // nothing is sent to the chosen address
		}
	}
}
