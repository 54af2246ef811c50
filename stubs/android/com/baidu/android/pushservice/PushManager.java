// Stand-in for the Baidu Push SDK's PushManager (the SDK is not available here).
// startWork binds this device: it makes an appid from the API key, a userId and channelId kept
// for this install, and a fresh requestId, and delivers a successful bind (errorCode 0) to the
// app's own push receiver by sending FrontiaPushMessageReceiver.ACTION_RECEIVE to this package.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.UUID;

public class PushManager {
  private static final String PREFS = "push_stand_in";

  public static void startWork(Context context, int loginType, String apiKey) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String userId = prefs.getString("userId", null);
    String channelId = prefs.getString("channelId", null);
    if (userId == null || channelId == null) {
      userId = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
      channelId = String.valueOf(UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE);
      prefs.edit().putString("userId", userId).putString("channelId", channelId).commit();
    }
    String appid = String.valueOf(String.valueOf(apiKey).hashCode() & Integer.MAX_VALUE);

    Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
    intent.setPackage(context.getPackageName());
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APPID, appid);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, userId);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
    context.sendBroadcast(intent);
  }
}
