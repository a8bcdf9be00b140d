/*
 * Mirrors the build type's DEBUG flag for use by the app.
 */
package com.midalin.dudu.config;

import com.midalin.dudu.BuildConfig;

public class Link {
	public static final boolean DEBUG = BuildConfig.DEBUG;
}
