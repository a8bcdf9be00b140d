/*
 * Tests the settings screen reached through the me tab: changing the password, sending feedback,
 * the guide and about screens, and logging out. The settings helper creates and logs in a user,
 * opens the main screen and takes two taps to reach the settings activity, which each test then
 * drives. Saved data is checked in the backend store, and local login state through SharePreUtil.
 */
package com.midalin.dudu.activity.personCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.common.util.SharePreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings reached from the me tab: change password, feedback, help and about, log out. */
public class SettingsTest extends AppTest {

	/**
	 * Returns the settings screen started from the main one, and each test passes its own phone
	 * number.
	 */
	private SettingActivity settings(String phone) {
		newUser(phone, "secret1");
		login(phone, "secret1");
		MainQyg main = open(MainQyg.class);
		click(main, R.id.ll_me);
		click(main, R.id.ll_setting);
		return next(main, SettingActivity.class);
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() {
		SettingActivity settings = settings("13900000201");
		click(settings, R.id.textView1_shezhi_xiugaimima);
		ChangepwsActivity change = next(settings, ChangepwsActivity.class);
		type(change, R.id.edt_oldPwd, "wrong11");
		type(change, R.id.edt_newPwd, "newpass1");
		type(change, R.id.edt_confirmPwd, "newpass1");
		click(change, R.id.tv_global_title_right);
		// A wrong old password gives this toast and leaves the screen open, so the old-password
		// field can be typed again.
		assertEquals("旧密码不正确", toast());
		type(change, R.id.edt_oldPwd, "secret1");
		click(change, R.id.tv_global_title_right);
		await(() -> change.isFinishing());

		assertEquals("newpass1", backend.store().user("13900000201").get("u_password"));
		// Clearing the login flag makes the next login a real one, done with the new password.
		SharePreUtil.setIsLogin(change, false);
		login("13900000201", "newpass1");
		assertTrue(SharePreUtil.getIsLogin(change));
		// The new password must not appear in the duduHY preferences.
		assertFalse(change.getSharedPreferences("duduHY", 0).getString("u_password", "").contains("newpass1"));
	}

	@Test
	public void sendFeedback() {
		SettingActivity settings = settings("13900000202");
		click(settings, R.id.textView4_set_fankui);
		UserFeedbackActivity feedback = next(settings, UserFeedbackActivity.class);
		click(feedback, R.id.tv_global_title_right);
		assertEquals("请输入您的反馈内容", toast());
		type(feedback, R.id.edt_feedbackContent, "地图上的车太少");
		click(feedback, R.id.tv_global_title_right);
		await(() -> feedback.isFinishing());
		assertEquals("地图上的车太少", backend.store().feedback().get(0).get("f_content"));
	}

	@Test
	public void helpShowsTheGuideAndAboutCallsTheHotline() {
		SettingActivity settings = settings("13900000203");
		click(settings, R.id.textView3_set_zhinan);
		UseGuideActivity guide = next(settings, UseGuideActivity.class);
		// The guide screen loads a fixed URL into its web view.
		assertEquals("http://guide.example/guide.html",
				shadowOf((WebView) guide.findViewById(R.id.web_showhtml)).getLastLoadedUrl());
		click(settings, R.id.textView5_set_guanyu);
		AboutUsActivity about = next(settings, AboutUsActivity.class);
		click(about, R.id.textView1_kefudianhua);
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void logOutClosesTheAppAndLoggingInAgainOpensItAnew() {
		SettingActivity settings = settings("13900000204");
		MainQyg main = open(MainQyg.class);
		// Waits for the main screen's five fragments, so that screen's finishing can be checked
		// after logout.
		await(() -> main.getFragmentManager().getFragments().size() == 5);
		click(settings, R.id.btn_quit);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> settings.isFinishing());

		// Logging out also finishes the main screen, clears the login flag and removes the user's
		// oauth token in the backend.
		assertTrue(main.isFinishing());
		assertFalse(SharePreUtil.getIsLogin(settings));
		assertNull(backend.store().user("13900000204").get("oauth"));
		// The login screen is started from settings, and logging in there finishes it and starts a
		// new main screen.
		LoginActivity login = next(settings, LoginActivity.class);
		type(login, R.id.edt_login_phone, "13900000204");
		type(login, R.id.edt_login_password, "secret1");
		click(login, R.id.btn_login_enter);
		await(() -> login.isFinishing());
		next(login, MainQyg.class);
	}
}
