/*
 * Static registry of activities that can be finished together, plus a helper that empties the
 * image loader's memory cache.
 */
package com.midalin.dudu.common.util;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组可以一起关闭的界面；释放图片占用的内存
 */
public class ActivityUtil {
	/**
	 * Holds strong references until closeAllActivities clears the list.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void closeAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	public static void recycleAllBitmap() {
		// Skips the cache call when the loader was never initialised.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
