/*
 * Image helpers. A lazily created singleton subclass of xUtils BitmapUtils displays images bundled
 * in assets, while remote URLs go through Universal Image Loader with round-image options. The
 * singleton keeps the first Context it was given.
 */
package com.midalin.dudu.common.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoadUtil extends BitmapUtils{
	
	private static LoadUtil bitmapUtil;
	
	private static ImageLoader imgLoader;
	
	private LoadUtil(Context context) {
		super(context);
	}
	
	public static LoadUtil getInstance(Context context){
		// Created without locking on first call; the context given on later calls is ignored.
		if(bitmapUtil == null){
			bitmapUtil = new LoadUtil(context);
		}
		return bitmapUtil;
	}

	public static void loadImage(Context context,final ImageView resource,String imgUrl) {
		// A null or empty URL is skipped, leaving the view's current image in place.
		if (imgUrl != null && imgUrl.length() != 0) {
			imgLoader = ImageLoader.getInstance();
			ImageLoaderHelper.getImageLoader(context, imgLoader);
			imgLoader.displayImage(imgUrl, resource, ImageLoaderHelper.getRoundImageOptions());
		}
	}
	
	/**
	 * 获取导航上的用户头像(本地图片)
	 * @param context
	 * @param resource
	 * @param imgPath
	 */
	public static void getNaviBitmap(Context context,View resource,String imgPath){
		// The assets/ prefix makes BitmapUtils read the file from the app's assets folder.
		getInstance(context).display(resource, "assets/"+imgPath);
	}
	 
}
