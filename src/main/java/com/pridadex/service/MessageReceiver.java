/*
 * Receives Baidu push callbacks and passes them on to listeners held in one static list that every
 * receiver instance shares. A successful bind (errorCode 0) goes to each listener's onBindResult.
 * A pass-through message that is neither null nor the text "null" marks the device as push-bound
 * and goes to each listener's onMessageReceived. A successful unbind clears the bound mark. The
 * tag and notification-click callbacks only log what they receive, and listeners stay registered
 * until removeAllListeners, since the class offers no way to remove a single one.
 */
package com.pridadex.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.pridadex.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaiduPush消息接收器
 */
public class MessageReceiver extends FrontiaPushMessageReceiver {
  public static int count = 0;
  /** TAG to Log */
  public static final String TAG = MessageReceiver.class.getSimpleName();
  public int limit = 3;

  public interface MessageListener {
    public void onMessageReceived(String message, String customContent);

    public void onBindResult(int errorCode, String appid, String userId, String channelId,
        String requestId);
  }

  /**
   * Static, so every receiver instance sees the same listeners; a listener added twice is notified
   * twice per event.
   */
  private static List<MessageListener> listeners = new ArrayList<MessageListener>();
  
  public static void addListener(MessageListener listener) {
    listeners.add(listener);
  }
  
  public static void removeAllListeners() {
    Log.d(TAG, "MessageReceiver.removeAll");
    listeners.clear();
  }

  /**
   * 绑定请求的回调，errorCode为0时通知所有监听器。
   */
  @Override
  public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
      String requestId) {
    if (errorCode == 0) {
      // Listeners run one after another in the order they were added, on the thread delivering the
      // callback, and one that throws stops those after it.
      for (int i = 0; i < listeners.size(); i++) {
        listeners.get(i).onBindResult(errorCode, appid, userId, channelId, requestId);
      }
    }
  }

  /**
   * 接收透传消息的函数，记录已绑定并通知所有监听器。
   * 
   * @param context 上下文
   * @param message 推送的消息
   * @param customContent 自定义内容
   */
  @Override
  public void onMessage(Context context, String message, String customContent) {
    if (message != null && !"null".equals(message)) {
      DeviceUtil.setPushBound(context, true);
      for (int i = 0; i < listeners.size(); i++) {
        listeners.get(i).onMessageReceived(message, customContent);
      }
    }
  }

  /**
   * 接收通知点击的函数。
   * 
   * @param context 上下文
   * @param title 推送的通知的标题
   * @param description 推送的通知的描述
   * @param customContent 自定义内容，为空或者json字符串
   */
  @Override
  public void onNotificationClicked(Context context, String title, String description,
      String customContent) {
    String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description
        + "\" customContent=" + customContent;
    Log.d(TAG, notifyString);

    // 自定义内容获取方式，mykey为自定义内容中的键
    if (!TextUtils.isEmpty(customContent)) {
      JSONObject customJson;
      try {
        customJson = new JSONObject(customContent);
        String myvalue = null;
        // isNull is true both for an absent key and for a JSON null, so getString is reached only
        // when mykey holds a value.
        if (!customJson.isNull("mykey")) {
          myvalue = customJson.getString("mykey");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * setTags() 的回调函数。
   */
  @Override
  public void onSetTags(Context context, int errorCode, List<String> sucessTags,
      List<String> failTags, String requestId) {
    String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
        + " failTags=" + failTags + " requestId=" + requestId;
    Log.d(TAG, responseString);
  }

  /**
   * delTags() 的回调函数。
   */
  @Override
  public void onDelTags(Context context, int errorCode, List<String> sucessTags,
      List<String> failTags, String requestId) {
    String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
        + " failTags=" + failTags + " requestId=" + requestId;
    Log.d(TAG, responseString);
  }

  /**
   * listTags() 的回调函数。
   */
  @Override
  public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
    Log.d(TAG, responseString);
  }

  /**
   * 解绑的回调函数，errorCode为0时记录为未绑定。
   */
  @Override
  public void onUnbind(Context context, int errorCode, String requestId) {
    // A failed unbind leaves the bound mark as it was.
    if (errorCode == 0) {
      DeviceUtil.setPushBound(context, false);
    }
  }

}
