package com.pridadex.ui;

import static com.pridadex.ui.PasswordJobsTest.login;
import static com.pridadex.ui.RegisterJobTest.click;
import static com.pridadex.ui.RegisterJobTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.api.ApiConfig;
import com.pridadex.storage.LoginStore;
import com.pridadex.util.CacheDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J12 settings (rows by role, clear cache, about, log out) and J13 server address. */
public class SettingJobsTest extends StandInServerTestBase {

	@Test
	public void settingsClearCacheAboutAndLogOut() throws Exception {
		login("13800000001");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(setting.findViewById(R.id.layout_clear_cache).isShown());

		File sub = new File(CacheDirs.CACHE_DIR, "sub");
		sub.mkdirs();
		assertTrue(new File(sub, "a.png").createNewFile() && new File(CacheDirs.CACHE_DIR, "b.png").createNewFile());
		click(setting, R.id.clear_cache);
		ClearCacheActivity clear = next(setting, ClearCacheActivity.class);
		click(clear, R.id.btn_clear_cache);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_clear_cache).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, new File(CacheDirs.CACHE_DIR).list().length);
		assertEquals(clear.getString(R.string.clear_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		click(setting, R.id.about_fyd);
		AboutFydActivity about = next(setting, AboutFydActivity.class);
		assertEquals("版本号：V1.0", ((TextView) about.findViewById(R.id.tv_version_info)).getText().toString());

		click(setting, R.id.btn_exit);
		Intent toLogin = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertNull(setting.getApp().getUserBean());
		assertFalse(LoginStore.isAutoLogin(setting));
		List<String> actions = new ArrayList<>();
		for (Intent i : shadowOf(setting.getApplication()).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		assertTrue(actions.toString(), actions.containsAll(java.util.Arrays.asList("update_merchant", "update_main")));
	}

	@Test
	public void assistantSeesNoManagerRows() throws Exception {
		login("13800000002");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, setting.findViewById(R.id.layout_clear_cache).getVisibility());
		assertEquals(View.GONE, setting.findViewById(R.id.layout_about_fyd).getVisibility());
		assertTrue(setting.findViewById(R.id.modify_passwd).isShown());
	}

	@Test
	public void logoOpensServerAddressChoice() throws Exception {
		String before = ApiConfig.baseApiPath;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.icon_shouye);
		CustomIpActivity pick = next(login, CustomIpActivity.class);
		click(pick, R.id.dialog_close);
		assertTrue(pick.isFinishing());
		assertEquals(before, ApiConfig.baseApiPath);

		click(login, R.id.icon_shouye);
		pick = next(login, CustomIpActivity.class);
		pick.ipSpinner.setSelection(1);
		click(pick, R.id.btn_sure);
		assertTrue(pick.isFinishing());
		assertEquals("/203.0.113.2:8187/fyd", ApiConfig.baseApiPath);
		ApiConfig.baseApiPath = before; // nothing was sent to the chosen address
	}
}
