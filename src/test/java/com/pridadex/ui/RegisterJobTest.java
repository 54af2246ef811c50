package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.bean.UserBean;
import com.pridadex.storage.LoginStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J3: register a shop, from the login screen's link to the main screen. */
public class RegisterJobTest extends StandInServerTestBase {

	static final String PHONE = "13900000009";

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks a view and returns the toast it showed (null for none). */
	static String click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the activity that from starts, checks its class and creates it. */
	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) throws Exception {
		assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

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
		assertTrue(waitFor(() -> server.smsCode(PHONE, 3) != null && !step1.getCodeBtn.isEnabled()));

		// leaving the screen keeps the countdown
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		first.pause().stop().destroy();
		UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Button codeBtn = again.getCodeBtn;
		assertFalse(codeBtn.isEnabled());
		assertTrue(codeBtn.getText().toString(), codeBtn.getText().toString().matches("5\\ds后重新获取"));

		type(again, R.id.register_phone, PHONE);
		type(again, R.id.register_code, server.smsCode(PHONE, 3));
		type(again, R.id.set_login_pwd, "abc123");
		type(again, R.id.comfirm_pwd, "abc123");
		click(again, R.id.btn_register);
		UserRegisterDetailActivity step2 = next(again, UserRegisterDetailActivity.class);
		assertTrue(waitFor(() -> step2.kindList.size() == 3));
		step2.industrySpinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		step2.kindSpinner.setSelection(1);
		type(step2, R.id.register_shopname, "新店");
		type(step2, R.id.register_constact, "王五");
		type(step2, R.id.register_phone, "13900000010");
		type(step2, R.id.register_address, "北京市海淀区1号");
		type(step2, R.id.trade_pwd, "112233");
		type(step2, R.id.sure_trade_pwd, "112233");
		click(step2, R.id.btn_save);
		RegisterSuccessActivity done = next(step2, RegisterSuccessActivity.class);

		assertEquals("abc123", server.account(PHONE).get("pwd"));
		assertEquals("112233", server.account(PHONE).get("payPwd"));
		@SuppressWarnings("unchecked")
		java.util.Map<String, Object> shop = (java.util.Map<String, Object>) server.account(PHONE).get("shopInfo");
		assertEquals("202", shop.get("catId"));
		FuyidaiApp app = step2.getApp();
		assertEquals(PHONE, app.getUserBean().getLoginName());
		assertEquals(UserBean.TYPE_MANAGER, app.getUserBean().getType());
		assertEquals("abc123", LoginStore.getLoginInfo(app).optString("password"));
		assertTrue(login.isFinishing() && again.isFinishing() && step2.isFinishing());

		click(done, R.id.btn_enter_app);
		MainActivity main = next(done, MainActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity()); // logged in: no login screen
	}

	@Test
	public void registerCheckedErrors() throws Exception {
		UserRegisterActivity step1 = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		assertEquals(step1.getString(R.string.please_input_phone), click(step1, R.id.get_vecode));
		assertEquals(step1.getString(R.string.please_input_phone), click(step1, R.id.btn_register));
		type(step1, R.id.register_phone, "1380000");
		assertEquals(step1.getString(R.string.phone_format_error), click(step1, R.id.btn_register));
		type(step1, R.id.register_phone, "13800000001");
		assertEquals(step1.getString(R.string.ve_code), click(step1, R.id.btn_register));
		type(step1, R.id.register_code, "000000");
		assertEquals(step1.getString(R.string.passwd_less), click(step1, R.id.btn_register));
		type(step1, R.id.set_login_pwd, "ab");
		assertEquals(step1.getString(R.string.passwd_error), click(step1, R.id.btn_register));
		type(step1, R.id.set_login_pwd, "abc123");
		assertEquals(step1.getString(R.string.passwd_not_macth), click(step1, R.id.btn_register));
		// the server refuses a phone already registered and a wrong code
		click(step1, R.id.get_vecode);
		assertTrue(waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
		type(step1, R.id.comfirm_pwd, "abc123");
		click(step1, R.id.btn_register);
		assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(step1).getNextStartedActivity());

		UserRegisterDetailActivity step2 = Robolectric.buildActivity(UserRegisterDetailActivity.class).setup().get();
		int[][] steps = { { R.id.register_shopname, R.string.please_input_shopname },
				{ R.id.register_constact, R.string.please_input_shop_constact },
				{ R.id.register_constact, R.string.truename_format },
				{ R.id.register_phone, R.string.please_input_shop_phone },
				{ R.id.register_phone, R.string.phone_format_error },
				{ R.id.register_address, R.string.please_input_shop_address },
				{ R.id.trade_pwd, R.string.please_input_paypwd }, { R.id.trade_pwd, R.string.passwd_error },
				{ R.id.sure_trade_pwd, R.string.passwd_not_macth } };
		String[] values = { "新店", "Tom", "王五", "139", "13900000010", "地址", "1", "112233", "112234" };
		for (int i = 0; i < steps.length; i++) {
			assertEquals(step2.getString(steps[i][1]), click(step2, R.id.btn_save));
			type(step2, steps[i][0], values[i]);
		}
	}
}
