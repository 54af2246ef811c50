/*
 * Covers the push flow. A saved login makes the splash screen start FuyidaiMerchantService, and
 * creating that service binds push and registers the device with the server. A bind-result
 * broadcast stores the push data and registers the user id as a token. A message broadcast posts a
 * notification whose saved intent, delivered to a running MainActivity, shows the message page. A
 * PushMessage with a null read flag survives a Parcel round trip. Broadcasts carry setPackage, so
 * they reach this app's own receivers, and the main looper is idled where queued work has to run
 * before the checks.
 */
package com.pridadex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.pridadex.R;
import com.pridadex.StandInServerTestBase;
import com.pridadex.bean.PushMessage;
import com.pridadex.bean.ShopInfo;
import com.pridadex.bean.UserBean;
import com.pridadex.fragment.pages.MessageFragment;
import com.pridadex.storage.LoginStore;
import com.pridadex.ui.FuyidaiApp;
import com.pridadex.ui.MainActivity;
import com.pridadex.ui.StartUpActivity;
import com.pridadex.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J22: push bind registers the device; a pushed message opens the message page. */
public class PushTest extends StandInServerTestBase {

	@Test
	public void savedLoginStartsPushAndBindRegistersDevice() throws Exception {
		FuyidaiApp app = FuyidaiApp.getInstance();
		LoginStore.saveLogin(app, "13800000001", "123456", "1");
		StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
		// getNextStartedService returns the intent the splash screen passed to startService.
		Intent service = shadowOf(splash).getNextStartedService();
		assertEquals(FuyidaiMerchantService.class.getName(), service.getComponent().getClassName());

		// The service is created from that very intent; registration ends later, so the server's
		// device list is polled until it holds one device.
		Robolectric.buildService(FuyidaiMerchantService.class, service).create();
		assertTrue(waitFor(() -> server.devices().size() == 1));
		// The registered userId is the last value that was saved with the login.
		assertEquals("1", server.devices().get(0).get("userId"));
	}

	@Test
	public void bindKeepsPushAppIdInSavedPushData() throws Exception {
		FuyidaiApp app = FuyidaiApp.getInstance();
		LoginStore.saveLogin(app, "13800000001", "123456", "1");
		// An error code of 0 makes this a successful bind result, carrying an app id, a user id
		// and a channel id.
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_APPID, "4711")
				.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, "u9")
				.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, "c9"));
		assertTrue(waitFor(() -> server.devices().size() == 1));
		SharedPreferences push = app.getSharedPreferences("push_data", Context.MODE_PRIVATE);
		// The bind keeps the app id and the channel id in the push_data preferences, while the
		// user id goes to the server as the device token.
		assertEquals("4711", push.getString("appid", null));
		assertEquals("c9", push.getString("channelId", null));
		assertEquals("u9", server.devices().get(0).get("token"));
	}

	@Test
	public void pushedMessageNotificationOpensMessagePage() throws Exception {
		FuyidaiApp app = FuyidaiApp.getInstance();
		// A manager user with an empty ShopInfo is set directly on the app, so MainActivity can be
		// set up without logging in.
		UserBean manager = new UserBean();
		manager.setType(UserBean.TYPE_MANAGER);
		manager.setShopInfo(new ShopInfo());
		app.setUserBean(manager);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE,
						"{\"type\":2,\"detailType\":10,\"id\":\"m1\",\"title\":\"提现消息\",\"content\":\"提现已到账\"}"));
		// Idled so that the receiver's queued work, including the notification, has run.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// The notification's PendingIntent holds the intent it would fire; delivering that intent
		// as a new intent to the running activity stands in for a tap.
		controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();

		MessageFragment page = (MessageFragment) controller.get().getSupportFragmentManager()
				.findFragmentByTag(MessageFragment.TAG);
		assertTrue(page.isVisible());
		assertEquals("提现已到账", ((TextView) page.getView().findViewById(R.id.message_text)).getText().toString());
	}

	@Test
	public void messageWithoutReadFlagIsParcelled() {
		// The JSON gives isRead as null, so writing and reading the parcel must carry an absent
		// value and return null again.
		PushMessage message = JsonUtil.parseObject("{\"id\":\"m1\",\"title\":\"提现消息\",\"isRead\":null}", PushMessage.class);
		Parcel parcel = Parcel.obtain();
		message.writeToParcel(parcel, 0);
		// The parcel is rewound to position 0 before reading, or createFromParcel would start
		// after the written data.
		parcel.setDataPosition(0);
		PushMessage passed = PushMessage.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		assertEquals("提现消息", passed.getTitle());
		assertNull(passed.getIsRead());
	}
}
