/*
 * Small static helpers that turn relative paths into absolute server URLs and start a phone call.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Tools {

	/**
	 * Null stays null; anything not starting with "http" (https included) gets the fixed server
	 * address as a prefix.
	 */
	public static String UrlTool(String url) {
		String result = null;
		if (url == null) {
			result = null;
		} else {
			if (!url.startsWith("http")) {
				result="https://server.example/index.php"+url;
			} else {
				result = url;
			}
		}
		return result;

	}
	public static void callMobile(Context context,String mobile) {
		context.startActivity(new Intent("android.intent.action.CALL", Uri
				.parse("tel:" + mobile)));
	}

}
