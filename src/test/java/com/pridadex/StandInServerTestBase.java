package com.pridadex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pridadex.api.ApiConfig;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
