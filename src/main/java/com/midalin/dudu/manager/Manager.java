/*
 * Keeps process-wide static state: the current LoginActivity, a login flag and two Handlers, each
 * of which can be set only while it is still null. A single instance comes from a lazy holder
 * class through getInstance.
 */
package com.midalin.dudu.manager;

import android.os.Handler;

import com.midalin.dudu.activity.LoginActivity;

/**
 * 管理类
 */
public class Manager
{
	/**
	 * This is the shared instance. It is null until getInstance runs, and setmMainActivityHandler
	 * reads it.
	 */
	private static Manager			manager			= null;
	private static LoginActivity	login			= null;
	private static boolean			isLogin			= false;
	private static Handler			mLoginHandler	= null;
	private static Handler			mMainActivityHandler	= null;
	
	public static LoginActivity getLogin()
	{
		return login;
	}
	
	public static void setLogin(LoginActivity l)
	{
		login = l;
	}
	
	public static boolean isLogin()
	{
		return isLogin;
	}
	
	/**
	 * This overload of setLogin takes a boolean and sets only the login flag. The other overload
	 * stores the activity.
	 */
	public static void setLogin(boolean l)
	{
		isLogin = l;
	}
	
	public static Handler getmLoginHandler()
	{
		return mLoginHandler;
	}
	
	// 设置登录handler
	public static void setmLoginHandler(Handler mHandler)
	{
		// Only the first non-null handler is kept. Later calls are ignored until the field is null
		// again.
		if (mLoginHandler == null)
			mLoginHandler = mHandler;
	}
	public Handler getmMainActivityHandler() {
		return mMainActivityHandler;
	}
	public void setmMainActivityHandler(Handler mMainActivityHandler) {
		// The call reads the static manager field, so getInstance must have run before it. The
		// handler follows the same first-one-wins rule as the login handler.
		if(manager.mMainActivityHandler== null)
			manager.mMainActivityHandler = mMainActivityHandler;
	}

	public static Manager getInstance() {
		if (manager == null) {
			// The holder class loads on first access, so the single instance is created lazily by
			// class initialization.
			manager = MDMInfoHolder.INSTANCE;
		}
		return manager;
	}

	private static class MDMInfoHolder {
		private static final Manager INSTANCE = new Manager();
	}
}
