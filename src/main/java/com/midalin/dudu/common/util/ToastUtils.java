/*
 * Shows text messages as Android toasts, either as a fresh toast on the application instance or
 * through one shared, reusable Toast. The Context/len overloads start a short-lived thread whose
 * only job is to post to a main-looper Handler, so the shared toast is always created and shown on
 * the UI thread. There, under synObj, a new message cancels and replaces the one on screen.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.midalin.dudu.config.Link;
import com.easemob.chatuidemo.BaseApplication;

public class ToastUtils {

	/**
	 * Returns true, after a long toast of toastMsg, when data is null or empty; e.g. "" gives
	 * true, while "a" gives false and shows nothing.
	 */
	public static boolean checkFormEmpty(String data, String toastMsg) {
		boolean result = false;
		if (TextUtils.isEmpty(data)) {
			ToastUtils.showMessage(toastMsg, null);
			result = true;
		}
		return result;
	}

	public static void showMessage(Context act, String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * The context argument is ignored and the application instance is used, so showNoDatas and the
	 * showJsonErr overloads can pass null.
	 */
	public static void showMessage(String msg, Context context) {
		Context mContext = BaseApplication.getInstance();
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	public static void showMessageL(String msg) {
		Context mContext = BaseApplication.getInstance();

		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	private static final CharSequence MSG_NO_ACCESS = "对不起，您无权限操作";

	public static void showNoAccess() {
		Context mContext = BaseApplication.getInstance();

		Toast.makeText(mContext, MSG_NO_ACCESS, Toast.LENGTH_SHORT).show();
	}

	public static void showNoDatas() {
		showMessage("没有获取到数据", null);
	}

	public static void showMessageLong(Context act, String msg) {
		showMessage(act, msg, Toast.LENGTH_LONG);
	}

	public static void showMessage(Context act, int msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessageLong(Context act, int msg) {
		showMessage(act, msg, Toast.LENGTH_LONG);
	}

	static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created with the context of the first threaded call; later calls only change its text and
	 * duration.
	 */
	static Toast toast = null;
	static Object synObj = new Object();

	public static void showMessage(final Context act, final int msg,
			final int len) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (synObj) {
							// Cancelling first makes the new text replace the visible toast
							// instead of queuing behind it.
							if (toast != null) {
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
							} else {
								toast = Toast.makeText(act, msg, len);
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	public static void showMessage(final Context act, final String msg,
			final int len) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
							} else {
								toast = Toast.makeText(act, msg, len);
							}
							toast.show();
						}
					}
				});
			}
		}).start();

	}

	public static void cancelCurrentToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * Shows only when Link.DEBUG is set; the overload taking errinfo shows regardless.
	 */
	public static void showJsonErr() {
		if(Link.DEBUG){
		showMessage("数据错误json:", null);
		}
	}
	public static void showJsonErr(String errinfo){
		showMessage("数据错误json:"+errinfo, null);
	}

	public static String message_action = "com.ceyuim.message.new";

	public static String localDataPath = Environment.getExternalStorageDirectory().getPath()
			+ "/.scheduling_audio/";
}
