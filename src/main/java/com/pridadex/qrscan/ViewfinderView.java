/*
 * Draws the scanning overlay above the camera preview, placed by the framing rectangle that
 * CameraManager reports. Each onDraw darkens everything outside that rectangle. While no result
 * bitmap is set, it also draws green corners, a moving scan line, hint text and candidate points,
 * then schedules a redraw of the rectangle 10 ms later, which keeps the animation running. Added
 * points show large on the next frame, small on the one after, then vanish.
 */
package com.pridadex.qrscan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.pridadex.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the scan line
 * animation and result points.
 */
public final class ViewfinderView extends View {

	private Paint paint;

	private final int maskColor;
	private final int resultColor;
	private final int possibleResultColor;

	private int cornerLength;

	/**
	 * Static, so the most recently constructed view sets the value used by every instance.
	 */
	private static float density;

	private Collection<ResultPoint> possibleResultPoints;

	/**
	 * Points drawn in the previous frame, kept for one more frame as a fading trail; null when
	 * that frame had none.
	 */
	private Collection<ResultPoint> lastPossibleResultPoints;

	private Bitmap resultBitmap;

	private int scanLineY;

	private int frameBottom;

	/**
	 * Set on the first draw with a non-null frame, so scanLineY starts at the frame's top once and
	 * then keeps moving.
	 */
	boolean initialized;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// 15 dp converted to pixels, for example 30 px at density 2.0.
		cornerLength = (int) (15 * density);

		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		possibleResultColor = resources.getColor(R.color.possible_result_points);

		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			// With no frame, nothing is drawn and no redraw is scheduled, so the animation waits
			// for another invalidation.
			return;
		}
		if (!initialized) {
			initialized = true;
			scanLineY = frame.top;
			frameBottom = frame.bottom;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The +1 treats the frame's right and bottom edges as inside it. With a frame of
		// (100,200,500,600), the side bands span y 200 to 601 and the bottom band starts at 601.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			// Draw the corner marks of the framing rect
			paint.setColor(Color.GREEN);
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
					frame.top + 5, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + 5, frame.top
					+ cornerLength, paint);
			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
					frame.top + 5, paint);
			canvas.drawRect(frame.right - 5, frame.top, frame.right, frame.top
					+ cornerLength, paint);
			canvas.drawRect(frame.left, frame.bottom - 5, frame.left
					+ cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength,
					frame.left + 5, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerLength, frame.bottom - 5,
					frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - 5, frame.bottom - cornerLength,
					frame.right, frame.bottom, paint);

			// Move the scan line bitmap down the frame, wrapping at the bottom
			scanLineY += 5;
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}
			Rect scanLine = new Rect();
			scanLine.left = frame.left;
			scanLine.right = frame.right;
			scanLine.top = scanLineY;
			scanLine.bottom = scanLineY + 18;
			Bitmap scanBitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.qrcode_scan_line)).getBitmap();

			canvas.drawBitmap(scanBitmap, null, scanLine, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(16 * density);
			paint.setAlpha(0x40);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			String text = getResources().getString(R.string.scan_text);
			float textWidth = paint.measureText(text);
			canvas.drawText(text, (width - textWidth) / 2, frame.bottom
					+ 30 * density, paint);

			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// A new set receives points added from now on, while the old set is drawn once
				// here and then kept as the previous frame's points.
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(0xFF);
				paint.setColor(possibleResultColor);
				for (ResultPoint point : currentPossible) {
					// Point coordinates are relative to the frame, so they are offset by its
					// top-left corner.
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(0x7F);
				paint.setColor(possibleResultColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 3.0f, paint);
				}
			}

			// Redraw only the framing rect area after 10 ms
			postInvalidateDelayed(10L, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		// Redrawing with no result bitmap takes the animated branch, which restarts the 10 ms
		// redraw loop.
		invalidate();
	}

	/**
	 * Adds a possible result point.
	 * 
	 * @param point
	 *            a point of interest in the preview image
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		// The set is a HashSet, so an equal point added twice within one frame is drawn once.
		possibleResultPoints.add(point);
	}
}
