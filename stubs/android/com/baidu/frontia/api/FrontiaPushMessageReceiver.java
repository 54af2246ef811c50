// Stand-in for the Baidu Push SDK's FrontiaPushMessageReceiver (the SDK is not available here).
// A BroadcastReceiver that turns two broadcasts into the push callbacks:
//   ACTION_MESSAGE (extras "message", "customContent") -> onMessage
//   ACTION_RECEIVE (extras "errorCode", "appid", "userId", "channelId", "requestId") -> onBind
// PushManager.startWork sends ACTION_RECEIVE; a pushed message is an ACTION_MESSAGE broadcast.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Only the MESSAGE and RECEIVE actions reach a callback here, and any other action is ignored, so
 * onUnbind, onSetTags, onDelTags, onListTags and onNotificationClicked are never called from this
 * onReceive. A RECEIVE broadcast without an errorCode extra is passed to onBind as -1.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
  public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
  public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

  public static final String EXTRA_MESSAGE = "message";
  public static final String EXTRA_CUSTOM_CONTENT = "customContent";
  public static final String EXTRA_ERROR_CODE = "errorCode";
  public static final String EXTRA_APPID = "appid";
  public static final String EXTRA_USER_ID = "userId";
  public static final String EXTRA_CHANNEL_ID = "channelId";
  public static final String EXTRA_REQUEST_ID = "requestId";

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (ACTION_MESSAGE.equals(action)) {
      onMessage(context, intent.getStringExtra(EXTRA_MESSAGE),
          intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
    } else if (ACTION_RECEIVE.equals(action)) {
      onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, -1), intent.getStringExtra(EXTRA_APPID),
          intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
          intent.getStringExtra(EXTRA_REQUEST_ID));
    }
  }

  public abstract void onBind(Context context, int errorCode, String appid, String userId,
      String channelId, String requestId);

  public abstract void onUnbind(Context context, int errorCode, String requestId);

  public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
      List<String> failTags, String requestId);

  public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
      List<String> failTags, String requestId);

  public abstract void onListTags(Context context, int errorCode, List<String> tags,
      String requestId);

  public abstract void onMessage(Context context, String message, String customContent);

  public abstract void onNotificationClicked(Context context, String title, String description,
      String customContent);
}
