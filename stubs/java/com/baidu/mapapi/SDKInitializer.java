package com.baidu.mapapi;

import android.content.Context;

import stubs.baidu.Geography;

/**
 * Stand-in for the Baidu Map SDK's SDKInitializer: keeps the application context, through which the map and search
 * stand-ins (a renderer and Baidu's servers) read the app's region data.
 */
public class SDKInitializer {
	public static void initialize(Context context) {
		Geography.setContext(context);
	}
}
