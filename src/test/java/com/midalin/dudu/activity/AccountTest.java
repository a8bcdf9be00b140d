/*
 * Tests registration, login and password reset through the app's screens against the backend. Each
 * flow reads SMS codes from the backend's store and checks the toasts shown, then checks what
 * SharePreUtil kept against the store's user record.
 */
package com.midalin.dudu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midalin.dudu.AppTest;
import com.midalin.dudu.R;
import com.midalin.dudu.common.util.SharePreUtil;

import org.junit.Test;

import stubs.im.ImServer;

/** Register, log in and reset a forgotten password, from the login screen. */
public class AccountTest extends AppTest {

	/**
	 * After registration the screen must finish, the login flag must be set, the user id must
	 * match the store, and the saved chat id and password must be accepted by ImServer.
	 */
	@Test
	public void registerFromTheLoginScreen() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_login_toreg);
		RegActivity reg = next(login, RegActivity.class);
		type(reg, R.id.edt_reg_phone, "13900000001");
		click(reg, R.id.btn_reg_get_phone_code);
		await(() -> "发送成功".equals(toast()));
		// The code is the one the backend's store holds for this phone.
		type(reg, R.id.edt_reg_phone_code, backend.store().smsCode("13900000001"));
		type(reg, R.id.edt_reg_password, "secret1");
		click(reg, R.id.btn_reg);
		await(() -> reg.isFinishing());

		assertTrue(SharePreUtil.getIsLogin(reg));
		assertEquals(backend.store().user("13900000001").get("u_id"), SharePreUtil.getUser_id(reg));
		assertTrue(ImServer.checkPassword(SharePreUtil.getHuanxinId(reg), SharePreUtil.getHuanxinPwd(reg)));
	}

	/**
	 * The test expects the agreement to start ticked: the first tap on it makes registration
	 * refuse, and the second tap lets the request reach the backend, which answers code 0 with an
	 * error toast.
	 */
	@Test
	public void registerNeedsTheAgreementAndTheRightCode() {
		RegActivity reg = open(RegActivity.class);
		click(reg, R.id.tv_reg_agreement_text);
		next(reg, RegAgreementActivity.class);
		type(reg, R.id.edt_reg_phone, "13900000002");
		click(reg, R.id.btn_reg_get_phone_code);
		await(() -> "发送成功".equals(toast()));
		type(reg, R.id.edt_reg_phone_code, "0");
		type(reg, R.id.edt_reg_password, "secret1");
		click(reg, R.id.img_reg_agreement);
		click(reg, R.id.btn_reg);
		// Checked without await, because the test expects this refusal before any request is sent.
		assertEquals("请同意协议", toast());
		click(reg, R.id.img_reg_agreement);
		click(reg, R.id.btn_reg);
		await(() -> "验证码错误".equals(toast()));
		assertFalse(SharePreUtil.getIsLogin(reg));
	}

	/**
	 * The empty-phone refusal comes before any request. The wrong password is refused by the
	 * backend. A real login then has to store the oauth token and chat id that the store holds for
	 * the user.
	 */
	@Test
	public void logInStoresTheLoginAndRefusesAWrongPassword() {
		newUser("13900000003", "secret1");
		LoginActivity screen = open(LoginActivity.class);
		click(screen, R.id.btn_login_enter);
		assertEquals("手机号不能为空", toast());
		type(screen, R.id.edt_login_phone, "13900000003");
		type(screen, R.id.edt_login_password, "wrong12");
		click(screen, R.id.btn_login_enter);
		await(() -> "密码错误".equals(toast()));
		assertFalse(SharePreUtil.getIsLogin(screen));

		login("13900000003", "secret1");
		assertTrue(SharePreUtil.getIsLogin(screen));
		assertEquals(backend.store().user("13900000003").get("oauth"), SharePreUtil.getOauth(screen));
		assertEquals(backend.store().user("13900000003").get("eid"), SharePreUtil.getHuanxinId(screen));
	}

	@Test
	public void resetAForgottenPasswordThenLogInWithIt() {
		newUser("13900000004", "secret1");
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_login_forget_psw);
		ForgetPassActivity forget = next(login, ForgetPassActivity.class);
		type(forget, R.id.edt_forgetpass_phone, "13900000004");
		click(forget, R.id.btn_fogetpass_get_phone_code);
		await(() -> "发送成功".equals(toast()));
		type(forget, R.id.edt_forgetpass_phone_code, backend.store().smsCode("13900000004"));
		// The same button is pressed first with the code alone and then again with the passwords;
		// a mismatch is refused before any request.
		click(forget, R.id.btn_forgetpass_yes);
		type(forget, R.id.edt_forgetpass_password, "newpass1");
		type(forget, R.id.edt_forgetpass_password_confirm, "newpass2");
		click(forget, R.id.btn_forgetpass_yes);
		assertEquals("请保持密码一致", toast());
		type(forget, R.id.edt_forgetpass_password_confirm, "newpass1");
		click(forget, R.id.btn_forgetpass_yes);
		await(() -> forget.isFinishing());

		login("13900000004", "newpass1");
		assertTrue(SharePreUtil.getIsLogin(forget));
	}
}
