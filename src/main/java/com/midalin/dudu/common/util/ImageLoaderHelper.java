/*
 * Sets up the Universal-Image-Loader and supplies the display options used for rounded images.
 * These options cache in memory and on disk and decode into a smaller bitmap format.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载：初始化Universal-Image-Loader，圆角显示的配置
 */
public class ImageLoaderHelper {

	public static ImageLoader getImageLoader(Context context, ImageLoader imageLoader) {
		// Skips initialisation when the loader is already set up, so callers can pass the same
		// instance every time. The application context keeps an activity from being held by the
		// loader.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}

	public static DisplayImageOptions getRoundImageOptions() {
		// RGB_565 takes 2 bytes per pixel instead of 4, which halves bitmap memory but drops
		// alpha. The corners are rounded with a radius of 20 px.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20)).build();
	}
}
