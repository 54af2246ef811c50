package com.pridadex.ui;

import static com.pridadex.ui.RegisterJobTest.click;
import static com.pridadex.ui.RegisterJobTest.next;
import static com.pridadex.ui.RegisterJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.storage.LoginStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J4 forgot login password, J5 forgot pay password, J6 change login password, J7 change pay password. */
public class PasswordJobsTest extends StandInServerTestBase {

	static final String MANAGER = "13800000001";

	/** Logs in through the login screen and returns it (finished once the session is in). */
	static LoginActivity login(String phone) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.telephone, phone);
		type(login, R.id.password, "123456");
		click(login, R.id.btn_login);
		assertTrue(waitFor(() -> login.getApp().getUserAccount() != null && login.isFinishing()));
		return login;
	}

	/** Sends an SMS code for purpose 4 from a first step screen, types it and goes on. */
	void phoneAndCode(Activity first) throws Exception {
		type(first, R.id.input_telephone, MANAGER);
		click(first, R.id.get_vecode);
		assertTrue(waitFor(() -> server.smsCode(MANAGER, 4) != null && !first.findViewById(R.id.get_vecode).isEnabled()));
		type(first, R.id.input_vecode, server.smsCode(MANAGER, 4));
		click(first, R.id.btn_next);
	}

	@Test
	public void forgotLoginPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginStore.saveLogin(login, MANAGER, "123456", "1");
		click(login, R.id.tv_find_pwd);
		ForgetPwdFirstActivity first = next(login, ForgetPwdFirstActivity.class);
		phoneAndCode(first);
		ForgetPwdSecondActivity second = next(first, ForgetPwdSecondActivity.class);
		type(second, R.id.set_pwd, "newpwd1");
		type(second, R.id.confirm_pwd, "newpwd1");
		click(second, R.id.btn_submit);
		assertTrue(waitFor(() -> shadowOf(second).peekNextStartedActivity() != null));
		Intent back = shadowOf(second).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("newpwd1", server.account(MANAGER).get("pwd"));
		assertEquals("", LoginStore.getLoginInfo(login).optString("password"));
	}

	@Test
	public void forgotPayPassword() throws Exception {
		ChangePayPwdActivity change = Robolectric.buildActivity(ChangePayPwdActivity.class).setup().get();
		click(change, R.id.tv_find_payPwd);
		ForgetPayPwdFirstActivity first = next(change, ForgetPayPwdFirstActivity.class);
		phoneAndCode(first);
		ForgetPayPwdSecondActivity second = next(first, ForgetPayPwdSecondActivity.class);
		type(second, R.id.set_pwd, "778899");
		type(second, R.id.confirm_pwd, "778899");
		click(second, R.id.btn_submit);
		assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("778899", server.account(MANAGER).get("payPwd"));
		assertTrue(first.isFinishing() && second.isFinishing() && !change.isFinishing());
	}

	@Test
	public void forgotPasswordCheckedErrors() throws Exception {
		for (Class<? extends Activity> cls : new Class[] { ForgetPwdFirstActivity.class, ForgetPayPwdFirstActivity.class }) {
			Activity first = Robolectric.buildActivity(cls).setup().get();
			assertEquals(first.getString(R.string.please_input_phone), click(first, R.id.get_vecode));
			assertEquals(first.getString(R.string.please_input_phone), click(first, R.id.btn_next));
			type(first, R.id.input_telephone, "13900000077");
			assertEquals(first.getString(R.string.ve_code), click(first, R.id.btn_next));
			// the server refuses an unknown phone and a wrong code
			click(first, R.id.get_vecode);
			assertTrue(waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
			type(first, R.id.input_vecode, "000000");
			click(first, R.id.btn_next);
			assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
			assertNull(shadowOf(first).getNextStartedActivity());
		}
		for (Class<? extends Activity> cls : new Class[] { ForgetPwdSecondActivity.class, ForgetPayPwdSecondActivity.class }) {
			Activity second = Robolectric.buildActivity(cls, new Intent().putExtra("extra", MANAGER)).setup().get();
			assertEquals(second.getString(R.string.please_input_pwd), click(second, R.id.btn_submit));
			type(second, R.id.set_pwd, "ab");
			assertEquals(second.getString(R.string.please_input_confirm_pwd), click(second, R.id.btn_submit));
			type(second, R.id.confirm_pwd, "ab");
			assertEquals(second.getString(R.string.passwd_error), click(second, R.id.btn_submit));
			type(second, R.id.set_pwd, "abc123");
			assertEquals(second.getString(R.string.passwd_not_macth), click(second, R.id.btn_submit));
			// without a verified code the server refuses the reset
			type(second, R.id.confirm_pwd, "abc123");
			click(second, R.id.btn_submit);
			assertTrue(waitFor(() -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast())));
		}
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
		type(change, R.id.old_pwd, "123456");
		type(change, R.id.new_pwd, "abc456");
		type(change, R.id.confirm_pwd, "abc456");
		click(change, R.id.sure_submit);
		assertTrue(waitFor(() -> change.isFinishing()));
		Intent back = shadowOf(change).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("abc456", server.account(MANAGER).get("pwd"));
		assertEquals("", LoginStore.getLoginInfo(change).optString("password"));
	}

	@Test
	public void changePayPasswordWrongOldThenRight() throws Exception {
		login(MANAGER);
		MyPwdActivity menu = Robolectric.buildActivity(MyPwdActivity.class).setup().get();
		click(menu, R.id.change_pay_pwd);
		ChangePayPwdActivity change = next(menu, ChangePayPwdActivity.class);
		type(change, R.id.old_pwd, "111111");
		type(change, R.id.new_pwd, "246810");
		type(change, R.id.confirm_pwd, "246810");
		click(change, R.id.sure_submit);
		assertTrue(waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(change.isFinishing());
		type(change, R.id.old_pwd, "654321");
		click(change, R.id.sure_submit);
		assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && change.isFinishing()));
		assertEquals("246810", server.account(MANAGER).get("payPwd"));
	}

	@Test
	public void changePasswordCheckedErrors() throws Exception {
		for (Class<? extends Activity> cls : new Class[] { ChangeLoginPwdActivity.class, ChangePayPwdActivity.class }) {
			Activity change = Robolectric.buildActivity(cls).setup().get();
			assertEquals(change.getString(R.string.please_input_oldpwd), click(change, R.id.sure_submit));
			type(change, R.id.old_pwd, "123456");
			assertEquals(change.getString(R.string.please_input_newpwd), click(change, R.id.sure_submit));
			type(change, R.id.new_pwd, "ab");
			assertEquals(change.getString(R.string.please_input_confirm_pwd), click(change, R.id.sure_submit));
			type(change, R.id.confirm_pwd, "ab");
			assertEquals(change.getString(R.string.passwd_error), click(change, R.id.sure_submit));
			type(change, R.id.new_pwd, "abc123");
			assertEquals(change.getString(R.string.passwd_not_macth), click(change, R.id.sure_submit));
			type(change, R.id.confirm_pwd, "abc123");
			assertEquals(change.getString(R.string.login_error), click(change, R.id.sure_submit)); // no session
		}
	}
}
