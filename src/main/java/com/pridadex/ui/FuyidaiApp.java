/*
 * Application object that holds the session user, shop card and account for the activities, plus a
 * static map that carries the password-recovery countdown across screens. onCreate stores the
 * singleton and reads the screen metrics. It then resets the RequestManager and MessageReceiver
 * listeners, adds itself as the message listener, and registers pushCallback for device
 * registration, content messages and account refresh. When push binding reports back, onBindResult
 * registers the device for the stored user. Each pushed message becomes a notification that opens
 * MainActivity.
 */
package com.pridadex.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.pridadex.R;
import com.pridadex.bean.PushMessage;
import com.pridadex.bean.ShopCard;
import com.pridadex.bean.UserAccount;
import com.pridadex.bean.UserBean;
import com.pridadex.callback.RequestManager;
import com.pridadex.callback.ResponseCallback;
import com.pridadex.callback.ResultCodes;
import com.pridadex.service.MessageReceiver;
import com.pridadex.storage.LoginStore;
import com.pridadex.storage.PushDataStore;
import com.pridadex.util.ValidateUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用入口
 */
public class FuyidaiApp extends FrontiaApplication implements
        MessageReceiver.MessageListener {
    /**
     * Log tag, and also the id of the notification channel made in showNotification.
     */
    public static final String TAG = FuyidaiApp.class.getSimpleName();

    // current singleton instance
    public static FuyidaiApp instance = null;

    // enables debug logging
    public static boolean debugMode;

    // saved countdown times of the verification code screen
    public static Map<String, Long> savedTimes;

    public static int pendingCount = 0;

    /** Extra of the notification's MainActivity intent: the pushed message's text. */
    public static final String EXTRA_PUSH_MESSAGE = "push_message";

    /**
     * Set in onCreate; showNotification needs it, so notifications only work after onCreate has
     * run.
     */
    NotificationManager notificationManager;

    /**
     * Returns null until onCreate has run.
     */
    public static FuyidaiApp getInstance() {
        return instance;
    }

    /**
     * 用户包装
     */
    public UserBean userBean = null;

    /**
     * 临时存放的用户对象
     */
    public UserBean cachedUserBean = null;

    public ShopCard shopCard = null;

    public UserAccount userAccount = null;

    /**
     * Reset to false by resetSession.
     */
    private boolean resetFlag = false;

    /**
     * Fallback sizes, overwritten in onCreate with the real display metrics.
     */
    private int screenWidth = 320;
    private int screenHeight = 480;
    private float screenDensity = 1.0f;

    public void onCreate() {
        super.onCreate();
        // Set first, so code run during the rest of startup can reach the app through getInstance.
        instance = this;

        // initialize
        SDKInitializer.initialize(this);

        // get dimension information
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        screenDensity = metric.density;

        // Both listener lists are emptied before this app adds itself and before pushCallback
        // registers below, so at start the app is the only message listener.
        RequestManager.getInstance().clearListeners();
        // remove all listeners
        MessageReceiver.removeAllListeners();
        // register message listener
        MessageReceiver.addListener(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // for device register
        pushCallback.register(ResultCodes.REGISTER_DEVICE);
        pushCallback.register(ResultCodes.CONTENT_MESSAGE);
        pushCallback.register(ResultCodes.ACCOUNT_REFRESH);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Logged in while a user is held, so a login that only sets the user counts as well.
     */
    public boolean isLoggedIn() {
        return userBean != null;
    }

    /**
     * The login state follows the user set just before (see isLoggedIn); there is nothing more to
     * keep.
     */
    public void setLoggedIn(boolean loggedIn) {
    }

    /**
     * Lazily creates the cached user, which is separate from userBean and so does not change
     * isLoggedIn; later calls return the same object.
     */
    public UserBean getOrCreateUserBean() {
        if (cachedUserBean == null) {
            cachedUserBean = new UserBean();
        }
        return cachedUserBean;
    }

    public ShopCard getShopCard() {
        return shopCard;
    }

    public void setShopCard(ShopCard shopCard) {
        this.shopCard = shopCard;
    }

    public boolean isResetFlag() {
        return resetFlag;
    }

    public void setResetFlag(boolean resetFlag) {
        this.resetFlag = resetFlag;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "FuyidaiApp.onTerminate");
    }

    /**
     * Clears the shop card, the reset flag and the user, so isLoggedIn turns false; cachedUserBean
     * and userAccount are left as they are.
     */
    public void resetSession() {
        shopCard = null;
        resetFlag = false;
        userBean = null;

        // debug
        logDebug(" the application resets.");
    }

    /**
     * Same effect as resetSession.
     */
    public void clear() {
        resetSession();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        logDebug("Application.onLowMemory");
    }

    /**
     * Writes only when debugMode is true; logAlways below writes regardless of it.
     */
    public void logDebug(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }

    public void logAlways(String text) {
        Log.d(TAG, text);
    }

    // push
    int pushRetryCount = 3;
    /**
     * Receives the device registration response and the other codes registered in onCreate.
     */
    ResponseCallback pushCallback = new DeviceRegisterCallback(this);

    @Override
    public void onBindResult(int errorCode, String appId, String userId,
                             String channelId, String deviceId) {
        // Builds the device registration payload; nothing is saved or sent unless a stored user id
        // exists.
        JSONObject value = new JSONObject();
        // reset retry count
        pushRetryCount = 3;
        try {
            // The payload holds the OS release, a fixed type string, the push token taken from
            // userId, and the channel and app ids.
            value.put("osVersion", Build.VERSION.RELEASE);
            value.put("type", "2");
            value.put("token", userId);
            // channel id
            value.put("channelId", channelId);
            value.put("appid", appId);
            // user has login
            String phone = LoginStore.getUserId(FuyidaiApp.this);
            // Without a stored user, the payload is dropped here.
            if (!ValidateUtil.isEmpty(phone)) {
                value.put("userId", phone);

                // The stored user id goes into both userId and selfId.
                value.put("selfId", phone);

                // save push data
                PushDataStore.savePushData(this, value);

                RequestManager.getInstance().registerDevice(ResultCodes.REGISTER_DEVICE,
                        pushCallback, value);
                // Decremented once for each request sent, counting down from the 3 set at the top
                // of this method.
                pushRetryCount--;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(String data, String title) {
        try {
            // Malformed data throws JSONException, which is printed, and no notification is shown.
            JSONObject obj = new JSONObject(data);
            int detailType = obj.optInt("detailType");
            String messageId = obj.optString("id");
            int type = obj.optInt("type");
            if (!ValidateUtil.isEmpty(messageId) && type != 1) {
            }

            // every push type is shown the same way, by showNotification below
            if (detailType != PushMessage.PushType.zc.getType()
                    && detailType != PushMessage.PushType.rz.getType()
                    && detailType != PushMessage.PushType.df.getType()
                    && detailType != PushMessage.PushType.xxxf.getType()
                    && detailType != PushMessage.PushType.zdtz.getType()
                    && detailType != PushMessage.PushType.zdyq.getType()
                    && detailType != PushMessage.PushType.hd.getType()
                    && detailType != PushMessage.PushType.gg.getType()
                    && detailType != PushMessage.PushType.tx.getType()) {
                PushMessage.PushType.hk.getType().intValue();
            }
            // Falls back to the app name when the body has no title, and to an empty string when
            // it has no content.
            showNotification(obj.optString("title", getString(R.string.app_name)),
                    obj.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Shows the pushed message; opening it shows MainActivity on the message page. */
    void showNotification(String title, String text) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The message text travels with the intent so MainActivity can read it under
        // EXTRA_PUSH_MESSAGE.
        intent.putExtra(EXTRA_PUSH_MESSAGE, text);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extra always
        // holds the latest message; newer Android releases require a mutability flag such as
        // FLAG_IMMUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
                .setContentText(text).setContentIntent(contentIntent).setAutoCancel(true);
        // Channels exist only from Android O on; creating one again with an id that already exists
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(TAG,
                    getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(TAG);
        }
        // Uses id 0 every time, so a new push replaces the previous notification rather than
        // adding another.
        notificationManager.notify(0, builder.build());
    }

}
