package com.pridadex.qrscan;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Owns the camera of the scan screen: opens and releases it, runs the preview, hands single
 * preview frames and auto-focus results to handlers, and maps the on-screen scan frame onto the
 * preview image.
 */
public final class CameraManager {

	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 480;

	private static CameraManager cameraManager;

	private final Context context;
	private final PreviewFrameListener previewListener = new PreviewFrameListener();
	private final AutoFocusListener autoFocusListener = new AutoFocusListener();
	private Camera camera;
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens the camera, if not open yet, and shows its preview on the given surface.
	 */
	public void openCamera(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No camera");
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			cameraResolution = new Point(size.width, size.height);
			framingRectInPreview = null;
		}
		camera.setPreviewDisplay(holder);
	}

	public void closeCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewListener.setCallbackTarget(null, 0);
			autoFocusListener.setCallbackTarget(null, 0);
			previewing = false;
		}
	}

	/**
	 * Sends the next preview frame to the handler as message {@code what}: obj is the YUV data,
	 * arg1 and arg2 the frame's width and height.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewListener.setCallbackTarget(handler, what);
			camera.setOneShotPreviewCallback(previewListener);
		}
	}

	/**
	 * Focuses once and sends message {@code what} to the handler 1.5 s after the camera is done.
	 */
	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			autoFocusListener.setCallbackTarget(handler, what);
			camera.autoFocus(autoFocusListener);
		}
	}

	/**
	 * The square on screen, centred, in which the code is to be held; null while no camera is open.
	 */
	public Rect getFramingRect() {
		if (camera == null) {
			return null;
		}
		if (framingRect == null) {
			Point screen = getScreenResolution();
			int size = Math.min(screen.x, screen.y) * 3 / 4;
			if (size < MIN_FRAME_SIZE) {
				size = Math.min(MIN_FRAME_SIZE, Math.min(screen.x, screen.y));
			} else if (size > MAX_FRAME_SIZE) {
				size = MAX_FRAME_SIZE;
			}
			int left = (screen.x - size) / 2;
			int top = (screen.y - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}

	/**
	 * The framing rect in the coordinates of the preview frames.
	 */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			if (frame == null) {
				return null;
			}
			Point screen = getScreenResolution();
			Rect rect = new Rect(frame);
			rect.left = rect.left * cameraResolution.x / screen.x;
			rect.right = rect.right * cameraResolution.x / screen.x;
			rect.top = rect.top * cameraResolution.y / screen.y;
			rect.bottom = rect.bottom * cameraResolution.y / screen.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * Wraps a preview frame, cut down to the framing rect, for the decoder.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}

	private Point getScreenResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
