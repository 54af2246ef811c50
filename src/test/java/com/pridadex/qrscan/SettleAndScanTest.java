/*
 * Drives the settle page and the QR scanner screen under Robolectric, against the server object
 * from the test base class. The settle tests type into the page inside a set-up MainActivity and
 * click. They then build the next started activity from its intent to read its fields, and check
 * the order record on the server. The scanner tests open QRCodeScanActivity with openScanner(),
 * which runs the preview surface callbacks by hand. scan() then feeds a frame drawn by frame()
 * into the shadow camera's preview callback, as if the preview had captured it. A pause and resume
 * of the controller is how these tests make the scanner scan again before the next frame.
 */
package com.pridadex.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.api.ApiConfig;
import com.pridadex.fragment.pages.SettleAccountFragment;
import com.pridadex.ui.AuthResultFailActivity;
import com.pridadex.ui.AuthResultSuccessActivity;
import com.pridadex.ui.MainActivity;
import com.pridadex.ui.SettleResultActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** J14 settle an order by its code or an amount; J15 verify an activity QR code with the camera. */
public class SettleAndScanTest extends StandInServerTestBase {

	/**
	 * Looks the settle page up by its fragment tag; getView is only non-null once the fragment's
	 * view exists, so this is called after the activity's setup().
	 */
	static View settlePage(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag(SettleAccountFragment.TAG).getView();
	}

	@Test
	public void assistantSettlesOrderByCodeAndAmount() throws Exception {
		login("13800000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = settlePage(main);
		assertTrue(page.isShown());

		((EditText) page.findViewById(R.id.settle_code)).setText("2001");
		page.findViewById(R.id.btn_settle).performClick();
		// The settle click starts SettleResultActivity; building that activity from the captured
		// intent is how the result fields are read.
		Intent next = nextStarted(main);
		SettleResultActivity result = Robolectric.buildActivity(SettleResultActivity.class, next).setup().get();
		assertEquals("2001", text(result, R.id.bill_no));
		assertEquals("孙丽", text(result, R.id.consume_payperson));
		assertEquals("李华", text(result, R.id.consume_assistant));
		assertEquals("¥88.00", text(result, R.id.consume_money));
		// On the server, a settled order has status 1.
		assertEquals(1, server.order("2001").get("status"));

		((EditText) page.findViewById(R.id.settle_amount)).setText("15.5");
		page.findViewById(R.id.btn_offline_pay).performClick();
		result = Robolectric.buildActivity(SettleResultActivity.class, nextStarted(main)).setup().get();
		String code = text(result, R.id.bill_no);
		assertEquals("¥15.50", text(result, R.id.consume_money));
		assertEquals(1, server.order(code).get("status"));

		page.findViewById(R.id.btn_scan).performClick();
		// The scan button opens the scanner screen instead of settling.
		assertEquals(QRCodeScanActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void settleCheckedErrors() throws Exception {
		login("13800000002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = settlePage(main);
		page.findViewById(R.id.btn_settle).performClick();
		// With both fields empty, each button shows its own prompt toast.
		assertEquals(main.getString(R.string.please_input_code), ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.btn_offline_pay).performClick();
		assertEquals(main.getString(R.string.please_input_amount), ShadowToast.getTextOfLatestToast());

		((EditText) page.findViewById(R.id.settle_code)).setText("9999");
		page.findViewById(R.id.btn_settle).performClick();
		// A code the server doesn't know gets the server's refusal as a toast, and no result
		// screen is started.
		toastWithin("订单不存在");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** A camera frame holding a QR code that zxing made from text, as the preview gives it (NV21, 640x480). */
	static byte[] frame(String text) throws Exception {
		// The code is rendered as a 200x200 bit matrix, small enough to fit inside the 640x480
		// frame.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// NV21 is a full-size Y plane of 640*480 bytes followed by a half-size interleaved chroma
		// plane, so 640*480*3/2 = 460800 bytes.
		byte[] yuv = new byte[640 * 480 * 3 / 2];
		// Only the luminance plane is made white (255); the chroma bytes are left at 0.
		Arrays.fill(yuv, 0, 640 * 480, (byte) 255);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (qr.get(x, y)) {
					// Dark modules are written as black luminance with the code centred: x offset
					// (640-200)/2 = 220 and y offset (480-200)/2 = 140, so module (0,0) lands at
					// byte 140*640+220 = 89820.
					yuv[(140 + y) * 640 + 220 + x] = 0;
				}
			}
		}
		return yuv;
	}

	/** Shows the camera the frame and returns the screen the scan opens. */
	static Intent scan(QRCodeScanActivity activity, String text) throws Exception {
		// The camera is read from CameraManager's private field so that its shadow can deliver the
		// frame; the field is only usable after openScanner has run the surface callbacks.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		shadowOf(camera).invokePreviewCallback(frame(text));
		return nextStarted(activity);
	}

	static ActivityController<QRCodeScanActivity> openScanner() {
		// phone on silent: no beep (the media player can't play the raw file here), only vibration
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// setup() takes the activity through create, start and resume before the surface callbacks
		// are run.
		ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
		SurfaceView preview = (SurfaceView) controller.get().findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric's SurfaceView has no real surface, so surfaceCreated is called on each
		// registered callback by hand; scan() reads the camera only after this.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return controller;
	}

	@Test
	public void ticketIsValidOnceThenRefused() throws Exception {
		login("13800000001");
		ActivityController<QRCodeScanActivity> controller = openScanner();
		// A ticket is JSON with an id and a check number; scanning the same ticket a second time
		// is refused by the server because it has been used.
		String ticket = "{\"id\":\"5001\",\"checkNo\":\"837261\"}";
		// The first scan passes and opens the success screen.
		Intent ok = scan(controller.get(), ticket);
		assertEquals(AuthResultSuccessActivity.class.getName(), ok.getComponent().getClassName());

		// back from the result screen the scan starts again
		controller.pause().resume();
		Intent refused = scan(controller.get(), ticket);
		AuthResultFailActivity fail = Robolectric.buildActivity(AuthResultFailActivity.class, refused).setup().get();
		assertEquals("该券已使用", text(fail, R.id.auth_result));

		// the scanner left and opened again: its scan opens one result screen
		controller.pause().stop().destroy();
		ActivityController<QRCodeScanActivity> again = openScanner();
		scan(again.get(), "{\"id\":\"5002\",\"checkNo\":\"492018\"}");
		// The destroyed scanner no longer reacts, so the new scanner's frame starts exactly one
		// screen, which scan() took, and nothing further is queued.
		assertNull(shadowOf(again.get()).getNextStartedActivity());
	}

	@Test
	public void pinTicketAndCodeThatIsNotJson() throws Exception {
		login("13800000001");
		ActivityController<QRCodeScanActivity> controller = openScanner();
		// A ticket with type 2 also carries a user id, and it passes like the plain ticket.
		Intent ok = scan(controller.get(), "{\"type\":2,\"id\":\"6001\",\"userId\":\"13900000001\",\"checkNo\":\"715390\"}");
		assertEquals(AuthResultSuccessActivity.class.getName(), ok.getComponent().getClassName());

		controller.pause().resume();
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		// Text that is not JSON is refused on the device with a toast, and no screen is started.
		shadowOf(camera).invokePreviewCallback(frame("not a ticket"));
		toastWithin(controller.get().getString(R.string.qr_code_invalid));
		// After the refused code, the latest dialog shown must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// and it scans again
		Intent next = scan(controller.get(), "{\"id\":\"5002\",\"checkNo\":\"492018\"}");
		assertEquals(AuthResultSuccessActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void beepPlayersAreReleased() throws Exception {
		login("13800000001");
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is collected in creation order, so the first and
		// second players can be checked separately.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// ringer on: the scanner prepares its beep, which the stand-in player first can't read
		DataSource.setFileDescriptorTransform((fd, offset) -> "unreadable beep");
		ShadowMediaPlayer.addException(DataSource.toDataSource("unreadable beep"), new IOException("unreadable"));
		// Any source gets empty media info, so a source without a registered exception can be
		// prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
		// The player that failed was released: its shadow is in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		// once the beep reads, the screen keeps its player until it closes
		DataSource.setFileDescriptorTransform((fd, offset) -> "beep");
		controller.pause().resume();
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(players.get(1)).getState());
		controller.pause().stop().destroy();
		// Destroying the screen releases the kept player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	/** A camera that another app holds: opening it fails as Camera.open does then. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraIsReported() throws Exception {
		login("13800000001");
		// a scanner of an earlier test that was never paused still holds the camera
		if (CameraManager.get() != null) {
			// Closing the held camera first makes this scanner's own open go through the failing
			// shadow.
			CameraManager.get().closeCamera();
		}
		ActivityController<QRCodeScanActivity> controller = openScanner();
		toastWithin(controller.get().getString(R.string.camera_unavailable));
	}

	@Test
	public void scansAgainAfterTheServerCouldNotBeReached() throws Exception {
		login("13800000001");
		ActivityController<QRCodeScanActivity> controller = openScanner();
		// Port 1 on the loopback address has nothing listening, so the verify request fails to
		// connect.
		ApiConfig.setBaseApiPath("127.0.0.1:1");
		// The toast count is taken before the frame, so any toast that appears afterwards shows
		// the error was reported.
		int toasts = ShadowToast.shownToastCount();
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		shadowOf(camera).invokePreviewCallback(frame("{\"id\":\"5001\",\"checkNo\":\"837261\"}"));
		// the error is shown
		assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts));
		// the network is back: the next scan goes through
		ApiConfig.setBaseApiPath("127.0.0.1:" + server.port());
		Intent ok = scan(controller.get(), "{\"id\":\"5001\",\"checkNo\":\"837261\"}");
		assertEquals(AuthResultSuccessActivity.class.getName(), ok.getComponent().getClassName());
	}
}
