// Stand-in for the Baidu Frontia SDK's FrontiaApplication (the SDK is not available here).
// The app only uses plain Application behaviour from it, so it is an empty Application subclass.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
