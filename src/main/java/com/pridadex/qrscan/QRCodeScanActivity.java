/*
 * Runs the QR scanning screen: it opens the camera on the preview surface, receives decoded text
 * and turns it into a verification request whose answer arrives on apiCallback. initCamera opens
 * the camera either straight from onResume, when the surface already exists, or from
 * surfaceCreated once the surface appears. A CaptureActivityHandler is created only after a
 * successful open, and onPause quits it and closes the camera. handleDecode beeps, vibrates and
 * parses the text as JSON, choosing checkActivity or checkPinActivity by its type field.
 */
package com.pridadex.qrscan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;
import com.pridadex.bean.UserBean;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResultCodes;
import com.pridadex.callback.SessionCallback;
import com.pridadex.ui.AuthResultFailActivity;
import com.pridadex.ui.AuthResultSuccessActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeScanActivity extends BaseFragmentActivity implements
		SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;

	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to open
	 * the camera at once or wait for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private ScanLifecycleTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private Handler resultHandler = new ScanResultHandler(this);
	/**
	 * Type read from the last scanned JSON; it defaults to the pthd type when the field is absent.
	 */
	private int scanType;

	ProgressDialog progressDialog;

	Bitmap scanBitmap;

	/**
	 * Registered for VERIFY and SCAN_VERIFY in onCreate and removed in onDestroy, so it receives
	 * replies to both request kinds.
	 */
	SessionCallback apiCallback = new AuthResultCallback(this, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_capture);
		
		registerApiCallbacks();

		// Runs before onResume, initCamera and onPause call CameraManager.get().
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;

		inactivityTimer = new ScanLifecycleTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// The push-buffer type is needed for camera preview surfaces on older Android releases
			// and is ignored on newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.addCallback(this);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn off the beep; vibration stays on regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

		inactivityTimer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		inactivityTimer.cancel();
		CameraManager.get().closeCamera();
		// The callback was only added when no surface existed at resume; when a surface exists,
		// the callback stays registered so surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	@Override
	protected void onDestroy() {
		RequestManager.getInstance().removeListener(apiCallback);
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = rawResult.getText();

		processScanResult(resultString, barcode);

	}

	private void processScanResult(String resultString, Bitmap bitmap) {
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(QRCodeScanActivity.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {

			showLoading();
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				// A JSON object with no type, or with a type equal to pthd's, goes through
				// checkActivity; any other type goes through checkPinActivity.
				scanType = jsonObject.optInt("type", UserBean.QRCodeType.pthd.getType());
				if(scanType == UserBean.QRCodeType.pthd.getType()){
					RequestManager.getInstance().checkActivity(ResultCodes.VERIFY,
							apiCallback,
							jsonObject);
				} else {					
					RequestManager.getInstance().checkPinActivity(ResultCodes.SCAN_VERIFY, apiCallback, jsonObject);
				}

			} catch (JSONException e) {
				// Text that is not a JSON object, such as a plain URL, ends here: the dialog
				// closes, a toast says the code is invalid and the preview restarts so scanning
				// continues.
				e.printStackTrace();
				dismissProgress();
				showToastRes(R.string.qr_code_invalid);
				captureHandler.sendEmptyMessage(R.id.restart_preview);
			}
		}
	}
	
	void openResultActivity(String result, Class<? extends BaseFragmentActivity> cls){
		// Finishes any live success or failure screen first, so a new result does not stack on an
		// older one.
		if (AuthResultSuccessActivity.activityInstance != null) {
			AuthResultSuccessActivity.activityInstance.finish();
		}
		if(AuthResultFailActivity.activityInstance != null) {
			AuthResultFailActivity.activityInstance.finish();
		}
		Intent intent = new Intent(QRCodeScanActivity.this,
				cls);
		intent.putExtra(BaseFragmentActivity.EXTRA_TEXT, result);
		startActivity(intent);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openCamera(surfaceHolder);
		} catch (IOException ioe) {
			// On failure no CaptureActivityHandler is created, so no decoding runs until a later
			// open succeeds.
			showToastRes(R.string.camera_unavailable);
			return;
		} catch (RuntimeException e) {
			showToastRes(R.string.camera_unavailable);
			return;
		}
		// Keeps one handler while the camera stays open; onPause nulls it, so the next resume
		// creates a fresh one.
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();

	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A failed prepare leaves mediaPlayer null, so playBeepAndVibrate skips the sound.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	/**
	 * Initialized with the other fields at construction, before onCreate runs, so initBeepSound
	 * never sees it null.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepReplayListener(
			this);

	public void registerApiCallbacks() {
		apiCallback.register(ResultCodes.VERIFY);
		apiCallback.register(ResultCodes.SCAN_VERIFY);
	}

	@Override
	public void setupTitle() {
		super.setupTitle();
		setTitleText(R.string.scan_code);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// Home finishes the screen but still falls through to the superclass handler.
		if (id == android.R.id.home) {
			this.finish();

		}
		return super.onOptionsItemSelected(item);
	}
}
