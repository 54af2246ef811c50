package com.pridadex.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pridadex.bean.UserBean;
import com.pridadex.fragment.base.BaseFragment;
import com.pridadex.ui.FuyidaiApp;

import java.text.DecimalFormat;

/**
 * Base of all screens: the action-bar title, the back and right buttons, toasts, one progress
 * dialog, a fragment container and access to the session held by FuyidaiApp. onCreate is left to
 * the platform, so a screen may still request window features after super.onCreate.
 */
public abstract class BaseFragmentActivity extends SherlockFragmentActivity {

	/** Extra under which a result text is handed to the next screen. */
	public static final String EXTRA_TEXT = "extra_key";

	public DecimalFormat moneyFormat = new DecimalFormat("0.00");

	ProgressDialog progressDialog;

	Button rightButton;

	View.OnClickListener backClickListener;

	boolean menuVisible = true;

	int fragmentContainerId;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initTitle();
	}

	// ========== title bar ==========

	/**
	 * The title-bar hook, run once at the end of setContentView. Screens override it under one of
	 * five names; each name calls the next, and setupTitle holds the default body.
	 */
	public void initTitle() {
		initTitleBar();
	}

	public void initTitleBar() {
		setTitleBar();
	}

	public void setTitleBar() {
		initActionBar();
	}

	public void initActionBar() {
		setupTitle();
	}

	public void setupTitle() {
		setBackEnabled(true);
	}

	public void setTitleRes(int resId) {
		setTitle(resId);
	}

	public void setTitleText(int resId) {
		setTitle(resId);
	}

	public void setHeaderTitle(int resId) {
		setTitle(resId);
	}

	public void setActionBarTitle(int resId) {
		setTitle(resId);
	}

	public void setMainTitle(int resId) {
		setTitle(resId);
	}

	public void setHeaderText(String text) {
		setTitle(text);
	}

	/** Shows or hides the back (home-as-up) arrow; a screen without an action bar ignores it. */
	public void setBackEnabled(boolean enabled) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(enabled);
		}
	}

	/** Replaces the back action, which otherwise finishes the screen. */
	public void setBackClickListener(View.OnClickListener listener) {
		backClickListener = listener;
	}

	/** The button at the right of the action bar, created on first use. */
	public Button getRightButton() {
		if (rightButton == null) {
			rightButton = new Button(this);
			getSupportActionBar().setCustomView(rightButton,
					new ActionBar.LayoutParams(Gravity.RIGHT | Gravity.CENTER_VERTICAL));
			getSupportActionBar().setDisplayShowCustomEnabled(true);
		}
		return rightButton;
	}

	public void setMenuVisible(boolean visible) {
		menuVisible = visible;
	}

	public void initTitleBar(boolean menuVisible) {
		setMenuVisible(menuVisible);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return menuVisible;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (backClickListener != null) {
				backClickListener.onClick(null);
			} else {
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** No screen has a drawer menu, so it is never showing. */
	public static class SlidingMenu {
		public boolean isMenuShowing() {
			return false;
		}
	}

	public SlidingMenu getSlidingMenu() {
		return new SlidingMenu();
	}

	// ========== feedback ==========

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToastRes(int resId) {
		showToast(resId);
	}

	public void showMessage(String text) {
		showToast(text);
	}

	public void showMessageRes(int resId) {
		showToast(resId);
	}

	/** Shows the one progress dialog of this screen; showing it again changes nothing. */
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.show();
	}

	public void showLoading() {
		showProgress();
	}

	public void showProgressDialog() {
		showProgress();
	}

	/** Dismisses the progress dialog; does nothing when it is not showing. */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void dismissLoading() {
		dismissProgress();
	}

	public void hideLoading() {
		dismissProgress();
	}

	/** Disables the view against a double submit and enables it again a second later. */
	public void postViewEnableRunnable(final View view) {
		view.setEnabled(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 1000);
	}

	public void setViewVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	// ========== fragments ==========

	public void setFragmentContainer(int containerId) {
		fragmentContainerId = containerId;
	}

	public int getFragmentContainerId() {
		return fragmentContainerId;
	}

	/** Replaces the fragment in the container, under its tag. */
	public void switchFragment(BaseFragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(fragmentContainerId, fragment, fragment.getFragmentTag());
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	// ========== session ==========

	/** The application object holds the session: user, account and bank card. */
	public FuyidaiApp getApp() {
		return (FuyidaiApp) getApplication();
	}

	public FuyidaiApp getSession() {
		return getApp();
	}

	public FuyidaiApp getUserStore() {
		return getApp();
	}

	public UserBean getUserBean() {
		return getApp().getUserBean();
	}

	public UserBean getCurrentUser() {
		return getUserBean();
	}

	public UserBean getLoginUser() {
		return getUserBean();
	}
}
