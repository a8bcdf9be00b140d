/*
 * Base wrapper around the chat SDK. The most recently constructed instance becomes the
 * process-wide singleton, onInit creates the message notifier, and logout forwards the SDK's
 * logout result to an optional caller callback.
 */
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK的封装：保存唯一实例、新消息提醒器，退出登录
 */
public abstract class HXSDKHelper {
	private static HXSDKHelper me;

	protected HXNotifier notifier;

	public HXSDKHelper() {
		// Each new instance overwrites the static field, so getInstance returns null until a
		// subclass has been constructed.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 在Application的onCreate里调用
	 */
	public void onInit(Context context) {
		notifier = new HXNotifier(context);
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/**
	 * 退出环信登录，callback可以为null
	 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		// Wraps the caller's callback so that each SDK event is forwarded only when callback is
		// non-null.
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}
}
