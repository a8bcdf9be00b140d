/*
 * Base class for Robolectric tests that drive the app's screens against a local backend. Before
 * each test it starts the backend, sends HTTP and HTTPS through it with JVM proxy properties, sets
 * the device location properties and clears static app state. After each test it logs out of chat,
 * waits on ImServer and stops the backend. Helpers open screens, follow the intents they start,
 * type, click and wait by idling the main looper; post and newUser call the backend directly as
 * another client.
 */
package com.midalin.dudu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.database.DuduChatDao;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import stubs.backend.Backend;
import stubs.im.ImServer;

/**
 * Runs the app against the backend stand-in: every request reaches it through the http proxy settings.
 * The device stands in Beijing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * One backend per test, started in startBackend and stopped in stopBackend; newUser and the
	 * tests read SMS codes and users from its store.
	 */
	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		// HTTPS goes through network so tests can switch it later; the HTTP proxy stays on port()
		// whichever way network is called.
		network(true);
		// HttpsURLConnection's default socket factory comes from the backend's SSL context, so
		// HTTPS requests made that way use it.
		HttpsURLConnection.setDefaultSSLSocketFactory(Backend.sslContext().getSocketFactory());
		System.setProperty("dudu.location.lat", "39.915");
		System.setProperty("dudu.location.lng", "116.404");
		// the app keeps these in static fields: a new install starts without them
		DuduChatDao.mInstance = null;
		LoginActivity.acs.clear();
		try {
			// The field is private, so it is cleared by reflection; if the field is missing, setup
			// fails here instead of keeping old preferences.
			Field prefs = SharePreUtil.class.getDeclaredField("mSharedp");
			prefs.setAccessible(true);
			prefs.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void stopBackend() {
		EMChatManager.getInstance().logout(new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		ImServer.awaitIdle();
		backend.stop();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void await(Callable<Boolean> condition) {
		// Allows 60 seconds. Each pass idles the main looper first, so posted callbacks run before
		// the check, then sleeps 10 ms. An exception thrown by the condition fails the test at
		// once.
		long end = System.currentTimeMillis() + 60000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** Cuts the device off the network, or puts it back on. */
	protected void network(boolean on) {
		// Off points the HTTPS proxy at port 1 on the loopback host instead of the backend's HTTPS
		// port; the HTTP proxy is left as it is.
		System.setProperty("https.proxyPort", on ? String.valueOf(backend.httpsPort()) : "1");
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// The screen is built from the intent that was started, so its extras reach it; a
		// different target class fails with that class's name.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return open(expected, intent);
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull("no view " + id, view);
		// Idling runs what the click posted to the main thread; work on other threads still needs
		// await.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A request to the backend as another phone would send it, e.g. post("user", "getauth", "u_phone", "139..."). */
	protected static JsonObject post(String c, String m, String... params) {
		try {
			StringBuilder body = new StringBuilder();
			// Params are name, value pairs, and only the values are URL-encoded: post("user",
			// "getauth", "u_phone", "139", "type", "1") sends u_phone=139&type=1. An odd count
			// throws, which becomes an AssertionError.
			for (int i = 0; i < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL("https://api.example/index.php?c=" + c + "&m=" + m).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// An error status makes getInputStream throw, and a reply that is not a JSON object
			// makes parsing throw; either one fails the test.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;) {
				buf.write(b);
			}
			return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a user from another phone; returns the register answer (u_id, oauth, eid, epwd). */
	protected JsonObject newUser(String phone, String password) {
		// getauth comes first so the backend's store holds a code for the phone, which register
		// then sends.
		post("user", "getauth", "u_phone", phone, "type", "1", "client_type", "1");
		return post("user", "register", "u_phone", phone, "u_password", password, "code", backend.store().smsCode(phone),
				"client_type", "1", "u_lng", "116.404", "u_lat", "39.915");
	}

	/** Logs in through the login screen. */
	protected static void login(String phone, String password) {
		LoginActivity screen = open(LoginActivity.class);
		type(screen, R.id.edt_login_phone, phone);
		type(screen, R.id.edt_login_password, password);
		click(screen, R.id.btn_login_enter);
		// Success means the login screen finishes; a refused login waits out the 60 seconds and
		// fails.
		await(() -> screen.isFinishing());
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
