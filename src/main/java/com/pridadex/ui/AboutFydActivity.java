/*
 * Shows the about screen with the app's installed version name formatted into the version_info
 * string. The static instance field points at the live screen from onCreate until its own
 * onDestroy. The check in onDestroy keeps an older screen destroyed later from clearing a newer
 * screen's reference.
 */
package com.pridadex.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.base.BaseFragmentActivity;

public class AboutFydActivity extends BaseFragmentActivity {

  public static AboutFydActivity instance;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    setContentView(R.layout.about_fyd);
    initViews();
    initListeners();
  }

  TextView versionText;

  public void initViews() {
    versionText = (TextView) findViewById(R.id.tv_version_info);
    // If the package lookup fails, the text view keeps whatever text the layout gave it.
    try {
      versionText.setText(getString(R.string.version_info,
          getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  public void initListeners() {}

  @Override
  public void setTitleBar() {
    super.setTitleBar();
    setTitleText(R.string.about_fyd);
  }

  @Override
  protected void onDestroy() {
    if (instance == this) {
      instance = null;
    }
    super.onDestroy();
  }

}
