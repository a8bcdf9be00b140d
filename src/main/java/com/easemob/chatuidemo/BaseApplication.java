/*
 * Application subclass that publishes itself as a static instance, initialises the chat SDK helper
 * with the application context, and holds the current user's fields through setters.
 */
package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.EMCallBack;

/**
 * 嘟嘟的Application：保存当前用户的信息，初始化环信
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/**
	 * Created together with the application; the base constructor also makes it the HXSDKHelper
	 * singleton.
	 */
	private DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	private String oauth;
	private String avatar;
	private String nick;
	private String eid;
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		instance = this;
		// The application context lives as long as the process, so the notifier can keep it
		// safely.
		hxSDKHelper.onInit(this);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public void setOauth(String oauth) {
		this.oauth = oauth;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 退出环信登录
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		hxSDKHelper.logout(unbindDeviceToken, callback);
	}
}
