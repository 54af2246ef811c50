package com.pridadex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridadex.api.ApiConfig;
import com.pridadex.callback.RequestManager;
import com.pridadex.ui.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Base of the job tests: the stand-in API server runs in-process on a free loopback port and the
 * app's ApiConfig points at it, as the start command's setting does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTestBase {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		ApiConfig.setBaseApiPath("127.0.0.1:" + server.port());
		ApiConfig.sessionCookie = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The dispatcher hands every reply to every callback, so a test's screens must not hear the next
	 * test's.
	 */
	@After
	public void dropCallbacks() {
		RequestManager.getInstance().clearListeners();
	}

	/**
	 * Replies come on HttpEngine's worker and are posted to the main looper, so this idles the main
	 * looper until the condition holds (10 s at most) and returns whether it did.
	 */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/**
	 * Logs in through a new login screen; it finishes once the session holds the server's user and
	 * account.
	 */
	protected static void login(String phone, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.telephone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(waitFor(() -> login.getApp().isLoggedIn() && login.getApp().getUserAccount() != null
				&& login.isFinishing()));
	}

	/** Logs in with the seed accounts' password. */
	protected static void login(String phone) throws Exception {
		login(phone, "123456");
	}

	/** Waits for the activity that from starts and returns its intent. */
	protected static Intent nextStarted(Activity from) throws Exception {
		assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits until the latest toast reads text. */
	protected static void toastWithin(String text) throws Exception {
		assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
