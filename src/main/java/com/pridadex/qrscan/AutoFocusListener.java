package com.pridadex.qrscan;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Forwards the camera's auto-focus result to a handler after a delay.
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {

  private static final String logTag = AutoFocusListener.class.getSimpleName();

  private Handler handler;
  private int message;

  void setCallbackTarget(Handler handler, int message) {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    if (handler != null) {
      Message msg = handler.obtainMessage(message, success);
      // Deliver the result after 1.5 seconds, then drop the handler
      handler.sendMessageDelayed(msg, 1500L);
      handler = null;
    } else {
      Log.d(logTag, "Got auto-focus callback, but no handler for it");
    }
  }

}
