package com.pridadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridadex.api.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host (not a test; surefire's default patterns skip it):
 *
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dapi.host=127.0.0.1:18187
 *
 * Robolectric creates FuyidaiApp from the manifest; this launches the manifest's launcher with
 * ApiConfig pointed at api.host, follows the activities started (as the system would) until the
 * screen settles, prints the top screen's title and visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String host = System.getProperty("api.host");
		if (host != null && !host.isEmpty()) {
			ApiConfig.setBaseApiPath(host);
		}
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		List<ActivityController<? extends Activity>> stack = new ArrayList<>();
		stack.add(Robolectric.buildActivity(activityClass(launch), launch).setup());
		// replies come on the network worker, so real time passes along with the looper's clock
		for (int quiet = 0; quiet < 100; quiet++) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
				top.pause();
				stack.add(Robolectric.buildActivity(activityClass(next), next).setup());
				top.stop();
				quiet = 0;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i).pause().stop().destroy();
					if (wasTop && !stack.isEmpty()) {
						stack.get(stack.size() - 1).restart().resume();
					}
					quiet = 0;
				}
			}
		}
		if (stack.isEmpty()) {
			System.out.println("The app has finished.");
			return;
		}
		Activity top = stack.get(stack.size() - 1).get();
		View window = top.getWindow().getDecorView();
		StringBuilder report = new StringBuilder("Screen: " + top.getClass().getName() + "\nServer: http:/" + ApiConfig.baseApiPath
				+ "\nTitle: " + top.getTitle() + "\nTexts:");
		texts(window, report);
		System.out.println(report);
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window: " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** The shown TextViews' texts (an empty field's hint in brackets), in layout order. */
	private static void texts(View v, StringBuilder report) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) {
				report.append("\n  ").append(t.getText());
			} else if (t instanceof EditText && t.getHint() != null) {
				report.append("\n  [").append(t.getHint()).append(']');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), report);
			}
		}
	}
}
