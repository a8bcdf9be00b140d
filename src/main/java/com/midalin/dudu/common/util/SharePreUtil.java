/*
 * Stores login and profile values in one private preferences file, and each setter commits
 * synchronously. The SharedPreferences object is cached in a static field the first time any
 * Context is passed. The login password is never stored as given: setLoginPassword writes a random
 * 16-byte salt and a PBKDF2 digest, and isLoginPassword derives the digest again from that salt to
 * compare. getU_name and getLoginName read the same key with different defaults.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SharePreUtil {
	private static final String isLogin = "IS_Login";
	private static final String loginName = "u_name";
	private static final String loginPassword = "u_password";
	private static final String mobilePhone = "u_phone";
	private static final String avatar = "u_avatar";
	private static final String user_id = "u_id";
	private static final String oauth = "oauth";
	private static final String u_name = "u_name";// 昵称
	private static final String e_pwd = "e_pwd";
	private static final String e_id = "e_id";
	private static final String isFirstIn = "isFirstIn";

	private static SharedPreferences mSharedp;

	public static void setU_name(Context paramContext, String userName) {
		getSharedPreferences(paramContext).edit()
				.putString("u_name", userName).commit();
	}

	/**
	 * Returns null when unset, while getLoginName on the same key returns an empty string.
	 */
	public static String getU_name(Context paramContext) {
		return getSharedPreferences(paramContext).getString("u_name", null);
	}

	public static void setHuanxinPwd(Context paramContext, String huaxinPwd) {
		getSharedPreferences(paramContext).edit()
				.putString("e_pwd", huaxinPwd).commit();
	}

	public static String getHuanxinPwd(Context paramContext) {
		return getSharedPreferences(paramContext).getString("e_pwd", null);
	}

	public static void setHuanxinId(Context paramContext, String huaxinId) {
		getSharedPreferences(paramContext).edit().putString("e_id", huaxinId)
				.commit();
	}

	public static String getHuanxinId(Context paramContext) {
		return getSharedPreferences(paramContext).getString("e_id", null);
	}

	public static void setFirstIn(Context paramContext, boolean bool) {
		SharedPreferences.Editor mEditor = getSharedPreferences(paramContext)
				.edit();
		mEditor.putBoolean("isFirstIn", bool);
		mEditor.commit();
	}

	public static boolean getFirstIn(Context paramContext) {
		// Defaults to true, so a fresh install reads as first launch until setFirstIn(false) is
		// stored.
		return getSharedPreferences(paramContext).getBoolean("isFirstIn", true);
	}

	public static String getU_avatar(Context paramContext) {
		return getSharedPreferences(paramContext).getString("u_avatar", "");
	}

	public static void setU_avatar(Context paramContext, String u_avatar) {
		getSharedPreferences(paramContext).edit()
				.putString("u_avatar", u_avatar).commit();
	}

	public static String getUser_id(Context paramContext) {
		return getSharedPreferences(paramContext).getString("u_id", "");
	}

	public static void setUser_id(Context paramContext, String user_id) {
		getSharedPreferences(paramContext).edit().putString("u_id", user_id)
				.commit();
	}

	public static String getOauth(Context paramContext) {
		return getSharedPreferences(paramContext).getString("oauth", "");
	}

	public static void setOauth(Context paramContext, String oauth) {
		getSharedPreferences(paramContext).edit()
				.putString("oauth", oauth).commit();
	}

	public static void setIsLogin(Context paramContext, boolean islogin) {
		getSharedPreferences(paramContext).edit()
				.putBoolean("IS_Login", islogin).commit();
	}

	public static boolean getIsLogin(Context paramContext) {
		// Defaults to false, so an empty preferences file reads as logged out.
		return getSharedPreferences(paramContext).getBoolean("IS_Login", false);
	}

	public static String getLoginName(Context paramContext) {
		return getSharedPreferences(paramContext).getString("u_name", "");
	}

	public static void setLoginName(Context paramContext, String loginname) {
		getSharedPreferences(paramContext).edit()
				.putString("u_name", loginname).commit();
	}

	public static String getLoginPassword(Context paramContext) {
		return getSharedPreferences(paramContext).getString("u_password", "");
	}

	/** 只保存登录密码的加盐摘要：盐:摘要 */
	public static void setLoginPassword(Context paramContext, String password) {
		// A new salt on every call, so saving the same password twice stores different strings.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		getSharedPreferences(paramContext).edit()
				.putString("u_password", Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + digest(password, salt)).commit();
	}

	/** 输入的密码是否就是保存的登录密码 */
	public static boolean isLoginPassword(Context paramContext, String password) {
		// Base64 never contains a colon, so a value from setLoginPassword splits into exactly salt
		// and digest; any other shape, including the unset empty default, gives false.
		String[] saved = getLoginPassword(paramContext).split(":");
		// Decodes the stored salt, derives the digest again with the same parameters, and compares
		// the Base64 strings.
		return saved.length == 2 && saved[1].equals(digest(password, Base64.decode(saved[0], Base64.NO_WRAP)));
	}

	private static String digest(String password, byte[] salt) {
		try {
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output; changing any of these
			// makes every stored entry fail to match.
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(key, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Turns checked security errors into an unchecked exception, so callers need no
			// handling.
			throw new IllegalStateException(e);
		}
	}

	public static String getMobile(Context paramContext) {
		return getSharedPreferences(paramContext).getString("u_phone", "");
	}

	public static void setMobile(Context paramContext, String mobileNumber) {
		getSharedPreferences(paramContext).edit()
				.putString("u_phone", mobileNumber).commit();
	}

	private static SharedPreferences getSharedPreferences(Context paramContext) {
		// Cached after the first call, so later contexts are ignored; mode 0 is MODE_PRIVATE.
		if (mSharedp == null) {
			mSharedp = paramContext.getSharedPreferences("duduHY", 0);
		}
		return mSharedp;
	}

	/**
	 * Logs out by writing empty values over the fields instead of removing them. The password
	 * entry gets a new salt with the digest of the empty string, and the login flag becomes false.
	 * The first-launch flag and the e_id and e_pwd values are kept.
	 */
	public static void deleteSharedInfo(Context context) {
		setLoginName(context, "");
		setOauth(context, "");
		setUser_id(context, "");
		setU_avatar(context, "");
		setMobile(context, "");
		setLoginPassword(context, "");
		setIsLogin(context, false);
	}

}
