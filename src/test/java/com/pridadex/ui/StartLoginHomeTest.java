/*
 * Runs the start, login and home screens against the test server and reads the resulting session
 * from the app (getUserBean, getUserAccount) and from LoginStore. splash saves credentials,
 * advances the main looper in 100 ms steps until the splash activity starts something, and returns
 * that intent. loginFromMain follows the screens' own order: MainActivity without a session opens
 * LoginActivity, is paused and stopped under it, and is restarted and resumed once login finishes,
 * so its tabs are built with the session in place. The later tests compare tab state and visible
 * fragments between a manager account and an assistant account.
 */
package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.bean.UserBean;
import com.pridadex.fragment.pages.MainPageFragment;
import com.pridadex.storage.LoginStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J1 start, J2 log in and J8 home tabs against the stand-in server. */
public class StartLoginHomeTest extends StandInServerTestBase {

	/**
	 * The application instance shared by every activity built here; the session state the tests
	 * check is held on it.
	 */
	FuyidaiApp app = (FuyidaiApp) RuntimeEnvironment.getApplication();

	/** The splash with a saved login; returns what it starts after 1.5 s. */
	Intent splash(String phone, String pwd) throws Exception {
		LoginStore.saveLogin(app, phone, pwd, "");
		StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// waitFor's result is ignored; if nothing starts in time, the returned intent is null and
		// the caller fails on getComponent.
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		return shadowOf(splash).getNextStartedActivity();
	}

	/**
	 * Opens MainActivity without a session and logs in on the login screen it opens, with MainActivity
	 * paused and stopped under it; it restarts when the login screen finishes.
	 */
	ActivityController<MainActivity> loginFromMain(String phone, String pwd) throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// With no session, MainActivity has already asked for LoginActivity, and this intent is
		// used to build it.
		Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		login.phoneInput.setText(phone);
		login.pwdInput.setText(pwd);
		login.loginButton.performClick();
		// The login screen finishes only after the server's reply arrives, hence the poll.
		assertTrue(waitFor(login::isFinishing));
		return main.restart().resume();
	}

	@Test
	public void j1AutoLoginPutsServerUserInSessionBeforeMain() throws Exception {
		LoginStore.saveLogin(app, "13800000001", "123456", "");
		StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// Auto-login puts the user in the session while the splash is still showing, before it
		// starts anything.
		assertTrue(waitFor(() -> app.getUserBean() != null));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// The session's user id is the server's id for the account, and the same id is saved in
		// LoginStore.
		assertEquals(server.account("13800000001").get("id"), app.getUserBean().getId());
		assertEquals(app.getUserBean().getId(), LoginStore.getUserId(app));

		// Advancing 1.5 s fires the splash's delayed start of MainActivity and finishes the
		// splash.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// With a session, MainActivity starts no login screen and opens on the home tab.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.mainPageTab.isChecked());
	}

	@Test
	public void j1RefusedOrFailedAutoLoginGoesToMainWithoutSession() throws Exception {
		// A refused password still leads to MainActivity, only without a session.
		Intent next = splash("13800000001", "wrong1");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(app.getUserBean());

		// With the server stopped, the splash shows the connection failure toast and still moves
		// on to MainActivity.
		server.stop();
		next = splash("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		assertNull(app.getUserBean());
	}

	@Test
	public void j2LoginStoresUserAndAccountAndMainBuildsManagerPages() throws Exception {
		MainActivity main = loginFromMain("13800000001", "123456").get();
		// This account logs in as a manager, and its account data come back with a withdrawable
		// 128.5.
		assertEquals(UserBean.TYPE_MANAGER, app.getUserBean().getType());
		assertEquals(128.5, app.getUserAccount().getWithdrawAmount(), 0.001);
		// The password is stored and auto-login is turned on, so the next splash can log in by
		// itself.
		assertEquals("123456", LoginStore.getLoginInfo(app).optString("password"));
		assertTrue(LoginStore.isAutoLogin(app));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "dologin".equals(i.getAction())));

		ShadowLooper.idleMainLooper();
		// For a manager the home tab starts checked, the home and withdraw tabs are enabled, and
		// the first fragment is the one shown.
		assertTrue(main.mainPageTab.isChecked() && main.mainPageTab.isEnabled() && main.withdrawTab.isEnabled());
		assertFalse(main.fragments[0].isHidden());
		assertEquals(main.getString(R.string.main_page), main.getTitle().toString());

		// The update_main broadcast makes MainActivity drop its fragments array and the home
		// fragment.
		app.sendBroadcast(new Intent("update_main"));
		ShadowLooper.idleMainLooper();
		assertNull(main.fragments);
		assertNull(main.getSupportFragmentManager().findFragmentByTag(MainPageFragment.TAG));
	}

	@Test
	public void j2CheckedErrorsAndServerMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row holds a phone, a password and the expected toast. All three are refused on the
		// device before any request: empty phone, empty password, then a seven-digit phone.
		String[][] cases = { { "", "123456", login.getString(R.string.please_input_phone) },
				{ "13800000001", "", login.getString(R.string.please_input_pwd) },
				{ "1380000", "123456", login.getString(R.string.phone_format_error) } };
		for (String[] c : cases) {
			login.phoneInput.setText(c[0]);
			login.pwdInput.setText(c[1]);
			login.loginButton.performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		}
		login.pwdInput.setText("654321");
		login.phoneInput.setText("13800000001");
		login.loginButton.performClick();
		// The server refuses a wrong password and its message appears as a toast; no session is
		// set and the screen stays open.
		toastWithin("密码错误");
		assertNull(app.getUserBean());
		assertFalse(login.isFinishing());

		// With the server stopped, the same login now ends in the connection failure toast.
		server.stop();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		login.pwdInput.setText("123456");
		login.loginButton.performClick();
		toastWithin("网络连接失败");
	}

	@Test
	public void j8AssistantTabsAndBackKey() throws Exception {
		// The second account is an assistant: it opens on the settlement tab with the home and
		// withdraw tabs disabled.
		ActivityController<MainActivity> controller = loginFromMain("13800000002", "123456");
		MainActivity main = controller.get();
		ShadowLooper.idleMainLooper();
		assertTrue(main.settleAccountTab.isChecked());
		assertFalse(main.mainPageTab.isEnabled() || main.withdrawTab.isEnabled());
		assertFalse(main.fragments[1].isHidden());

		// With the merchant tab tapped, a message update brings up the fifth fragment.
		main.merchantTab.performClick();
		main.onMessageUpdate("新消息");
		ShadowLooper.idleMainLooper();
		assertFalse(main.fragments[4].isHidden());
		// Back from there returns to the settlement fragment and tab rather than leaving.
		back(main);
		assertTrue(main.fragments[4].isHidden() && !main.fragments[1].isHidden() && main.settleAccountTab.isChecked());
		// Tapping the merchant tab again now shows the fourth fragment.
		main.merchantTab.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(main.fragments[3].isHidden());

		// On a top-level fragment the first back only shows back_down_message; the second finishes
		// the activity.
		back(main);
		assertEquals(main.getString(R.string.back_down_message), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		// Destroying MainActivity clears the session.
		controller.pause().stop().destroy();
		assertNull(app.getUserBean());
	}

	@Test
	public void j8SessionExpiredReplyShowsLogin() throws Exception {
		MainActivity main = loginFromMain("13800000001", "123456").get();
		shadowOf(main).clearNextStartedActivities();
		server.stop();
		// The new server on the same port is reachable at the app's address but did not make the
		// app's login. requestMainData therefore gets a reply that sends the app to LoginActivity
		// with login_error.
		server = standin.StandInServer.start(server.port());
		main.requestMainData();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertEquals(main.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
	}

	static void back(MainActivity main) {
		// Both a down and an up event are sent so the activity sees a whole key press. Idling then
		// runs any fragment change and toast the press causes.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}
}
