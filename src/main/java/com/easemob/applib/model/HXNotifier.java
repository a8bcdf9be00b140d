/*
 * Alerts for a new message by vibrating once with a fixed pattern, using the context given at
 * construction.
 */
package com.easemob.applib.model;

import android.content.Context;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;

/**
 * 新消息提醒：振动
 */
public class HXNotifier {
	private static final long[] VIBRATION_PATTERN = new long[] { 0, 180, 80, 120 };

	private Context appContext;

	public HXNotifier(Context context) {
		appContext = context;
	}

	public void viberateAndPlayTone(EMMessage message) {
		Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern entries are delay, on, off, on in milliseconds; repeat index -1 plays it once.
		vibrator.vibrate(VIBRATION_PATTERN, -1);
	}
}
