/*
 * Background service that starts Baidu push work when it is created. It does so only when the
 * stored login info holds a non-empty username and password and the device is not already marked
 * as push-bound. Bound clients get a LocalBinder with no methods of its own. The other overrides
 * just call through to the superclass.
 */
package com.pridadex.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.android.pushservice.PushManager;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.DeviceUtil;
import com.pridadex.util.ValidateUtil;

import org.json.JSONObject;

/**
 * 商户版服务
 */
public class FuyidaiMerchantService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public void onCreate() {
    // The binder is created in onCreate, which runs before any onBind call, so onBind returns it
    // rather than null.
    binder = new LocalBinder();
    startPushIfLoggedIn();
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  private void startPushIfLoggedIn() {
    JSONObject loginInfo = LoginStore.getLoginInfo(this);
    if (loginInfo != null) {
      String username = loginInfo.optString("username");
      String password = loginInfo.optString("password");
      if (!ValidateUtil.isEmpty(username) && !ValidateUtil.isEmpty(password)) {
        if (!DeviceUtil.isPushBound(this)){
          PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
        }
      }
    }
  }

  @Override
  public void unbindService(ServiceConnection conn) {
    super.unbindService(conn);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public class LocalBinder extends Binder {}

  LocalBinder binder;
}
