/*
 * Loads an image from a URL into an ImageView without blocking the caller, through the loader
 * ImageLoaderHelper returns for the shared ImageLoader instance.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片异步加载到ImageView
 */
public class BitmapUtil {

	public static void getNetBitmap(Context context, ImageView imageView, String url) {
		ImageLoaderHelper.getImageLoader(context, ImageLoader.getInstance()).displayImage(url, imageView);
	}
}
