/*
 * Forwards each possible result point the ZXing decoder reports while scanning to the viewfinder
 * view, unchanged, through addPossibleResultPoint.
 */
package com.pridadex.qrscan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {
	private final ViewfinderView viewfinder;

	public ViewfinderResultPointCallback(final ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public void foundPossibleResultPoint(final ResultPoint point) {
		viewfinder.addPossibleResultPoint(point);
	}
}
