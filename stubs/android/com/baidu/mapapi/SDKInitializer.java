// Stand-in for the Baidu Map SDK's SDKInitializer (the SDK is not available here).
// The app shows no map, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
  public static void initialize(Context context) {
  }
}
