/*
 * Drives a cold start with no saved session through three screens under Robolectric: the splash
 * screen starts MainActivity, MainActivity built from that intent starts LoginActivity, and the
 * login screen built from that intent must show its login button and phone field. Each step builds
 * the next activity from the intent the previous one started.
 */
package com.pridadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pridadex.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startWithoutSessionEndsOnLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof FuyidaiApp);
		StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// Idling the main looper 1500 ms ahead lets messages the splash screen posted with a delay
		// run before its started intent is read.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertTrue(loginActivity.findViewById(R.id.btn_login).isShown());
		assertTrue(loginActivity.findViewById(R.id.telephone).isShown());
	}
}
