/*
 * Rewinds the beep player after each playback, so the next start plays the sound from the
 * beginning.
 */
package com.pridadex.qrscan;

import android.media.MediaPlayer;

class BeepReplayListener implements MediaPlayer.OnCompletionListener {
	final QRCodeScanActivity activity;

	BeepReplayListener(final QRCodeScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(final MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
