/*
 * Drives RequestManager and CallbackDispatcher under Robolectric against a JDK HttpServer on a
 * free loopback port. Each server test sets reply, sends a request with a ResultCodes tag, then
 * idles the main looper through waitFor until a hook records a result. The last two tests call a
 * dispatcher directly, without the server.
 */
package com.pridadex.callback;

import static com.pridadex.StandInServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pridadex.api.ApiConfig;
import com.pridadex.ui.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests through RequestManager against an HTTP server on 127.0.0.1 that answers what the test
 * sets.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

	HttpServer server;
	/**
	 * The handler reads reply at request time, so a test sets it before sending; query and form
	 * hold only the latest request's raw query and body.
	 */
	String reply, query, form;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every path under /fyd/ with status 200 and reply in UTF-8, whatever resultCode
		// it holds.
		server.createContext("/fyd/", exchange -> {
			query = exchange.getRequestURI().getRawQuery();
			form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		ApiConfig.setBaseApiPath("127.0.0.1:" + server.getAddress().getPort());
		ApiConfig.sessionCookie = null;
		// A fresh activity for each test; it is static so the static Recorder class can pass it to
		// SessionCallback, and the first test reads the login screen it starts.
		screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static class Recorder extends SessionCallback {
		Object tag;
		String result;

		Recorder() {
			super(screen);
		}

		@Override
		public void onSessionExpired(Object request) {
			tag = request;
			result = "expired";
		}

		@Override
		public void onFailure(Object request, String message) {
			tag = request;
			result = "failure " + message;
		}
	}

	static Activity screen;

	/**
	 * Registers the tag only when asked, then sends and waits; waitFor's result is not checked
	 * here, so a reply that never came shows up as a null result.
	 */
	Recorder send(Integer tag, boolean register) throws Exception {
		Recorder recorder = new Recorder();
		if (register) {
			recorder.register(tag);
		}
		RequestManager.getInstance().querySalesAndWithdraw(tag, recorder, new JSONObject());
		waitFor(() -> recorder.result != null);
		return recorder;
	}

	@Test
	public void refusedRepliesReachTheirHooksOnlyWhenRegistered() throws Exception {
		reply = "{\"resultCode\":0,\"resultMsg\":\"密码错误\"}";
		Recorder recorder = send(ResultCodes.CODE_75, true);
		// A resultCode of 0 reaches onFailure with resultMsg, tagged with the request's tag.
		assertEquals(ResultCodes.CODE_75, recorder.tag);
		assertEquals("failure 密码错误", recorder.result);

		// This recorder never registers, and the test expects neither failure nor expiry to reach
		// it.
		Recorder unregistered = new Recorder();
		RequestManager.getInstance().querySalesAndWithdraw(ResultCodes.CODE_75, unregistered, new JSONObject());
		// The test expects resultCode -100 to reach onSessionExpired and to start LoginActivity
		// from screen.
		reply = "{\"resultCode\":-100,\"resultMsg\":\"请先登录\"}";
		assertEquals("expired", send(ResultCodes.CODE_75, true).result);
		assertNull(unregistered.result);
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void passwordAndSmsCodeGoInTheBodyNotTheUrl() throws Exception {
		reply = "{\"resultCode\":0,\"resultMsg\":\"密码错误\"}";
		Recorder login = new Recorder();
		login.register(ResultCodes.LOGIN);
		RequestManager.getInstance().login(ResultCodes.LOGIN, login,
				new JSONObject().put("loginName", "13800000001").put("pwd", "123456"));
		waitFor(() -> login.result != null);
		// getRawQuery gives null when the URL has no query, so the fields went only into the body,
		// in the order they were put.
		assertNull(query);
		assertEquals("loginName=13800000001&pwd=123456", form);

		Recorder verify = new Recorder();
		verify.register(ResultCodes.VERIFY_SMS_CODE);
		RequestManager.getInstance().verifySmsCode(ResultCodes.VERIFY_SMS_CODE, verify,
				new JSONObject().put("phone", "13800000001").put("sms", "482913"));
		waitFor(() -> verify.result != null);
		assertNull(query);
		assertEquals("phone=13800000001&sms=482913", form);
	}

	@Test
	public void aDamagedCompressedReplyStillReachesTheScreen() throws Exception {
		// HttpServer picks the context with the longest matching path, so this handler answers
		// instead of the /fyd/ one, and reply can stay unset.
		server.createContext("/fyd/api/v1/shop/shopBill/querySalesAndWithdraw", exchange -> {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write("{\"resultCode\":1,\"content\":{}}".getBytes(StandardCharsets.UTF_8));
			}
			// The reply breaks off before the end of the compressed body.
			byte[] body = Arrays.copyOf(zipped.toByteArray(), 10);
			// A GZIPOutputStream header is 10 bytes, so the cut body holds that header and no
			// compressed data, yet it is still marked as gzip.
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		Recorder recorder = new Recorder() {
			@Override
			public void onServerError(Object request, String message) {
				tag = request;
				result = "server error";
			}
		};
		recorder.register(ResultCodes.CODE_75);
		RequestManager.getInstance().querySalesAndWithdraw(ResultCodes.CODE_75, recorder, new JSONObject());
		waitFor(() -> recorder.result != null);
		assertEquals(ResultCodes.CODE_75, recorder.tag);
		assertEquals("server error", recorder.result);
	}

	/** Records the replies a callback hears. */
	static class Heard extends TransactionCallback {
		int replies;

		@Override
		public void onSuccess(int method, Object data, Object context, Object userData) {
			replies++;
		}
	}

	@Test
	public void callbacksMadeLaterStillHearReplies() throws Exception {
		CallbackDispatcher dispatcher = new CallbackDispatcher();
		dispatcher.addListener(new Heard());
		// These callbacks are built and dropped between the two added listeners; later must still
		// get the message exactly once.
		for (int i = 0; i < 65535; i++) {
			new TransactionCallback();
		}
		Heard later = new Heard();
		dispatcher.addListener(later);
		dispatcher.onTransactionMessage(1, new JSONObject(), ResultCodes.CODE_75, null);
		// Lets whatever the dispatcher posted to the main looper run before counting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, later.replies);
	}

	@Test
	public void listenersClearedWhileAReplyIsHandedOutDoNotBreakIt() throws Exception {
		CallbackDispatcher dispatcher = new CallbackDispatcher();
		Thread[] clearing = new Thread[1];
		// The screen clears the listeners just as the engine's thread has found the list not empty.
		dispatcher.listeners = new LinkedList<TransactionCallback>() {
			@Override
			public boolean isEmpty() {
				// Computed before the clearing thread runs, so the dispatcher is told the list has
				// entries after they are gone.
				boolean empty = super.isEmpty();
				if (clearing[0] == null) {
					clearing[0] = new Thread(dispatcher::clearListeners);
					clearing[0].start();
					try {
						// Waits at most 500 ms; if clearListeners is still blocked then, isEmpty
						// returns anyway and the join below waits it out.
						clearing[0].join(500);
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
				return empty;
			}
		};
		// One listener, so isEmpty reports false and the dispatcher goes on to hand out the reply.
		dispatcher.listeners.add(new Heard());
		dispatcher.onTransactionMessage(1, new JSONObject(), ResultCodes.CODE_75, null);
		clearing[0].join();
		assertNull(dispatcher.listeners);
	}
}
