/*
 * Starts a phone call to the given number by delegating to Tools.callMobile.
 */
package com.midalin.dudu.common.util;

import android.content.Context;

/**
 * 拨打电话
 */
public class CallUserUtil {

	public static void callUser(Context context, String phone) {
		Tools.callMobile(context, phone);
	}
}
