/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): the push service. There is no push server here,
 * so initialize() has nothing to connect to and does nothing.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
	}
}
