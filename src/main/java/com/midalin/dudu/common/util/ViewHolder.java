/*
 * Caches an adapter row's child views and offers chained setters for text, images, check boxes and
 * progress bars. The constructor stores the holder as the row view's tag, so get can recover it
 * from a recycled view. getView looks each id up once through findViewById, then serves it from a
 * SparseArray. Remote images go through a lazily created ImageLoader, and the first constructor
 * also creates a process-wide LruCache of bitmaps.
 */
package com.midalin.dudu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ViewHolder {

	private SparseArray<View> mViews;
	private View mConvertView;
	/**
	 * Static, so it holds the context of the most recently constructed holder, shared by get and
	 * the image loader.
	 */
	private static Context context;
	ImageLoader imageLoader;

	@SuppressLint("NewApi")
	public ViewHolder(Context context, View convertView) {
		mConvertView = convertView;
		this.context = context;
		mViews = new SparseArray<View>();
		convertView.setTag(this);

		if (mCache == null) {
			// 获取最大可用内存
			final int maxMemory = (int) Runtime.getRuntime().maxMemory();
			// Capacity is in bytes because sizeOf returns byte counts; e.g. a 256 MB heap limit
			// gives a 32 MB cache.
			final int cacheSize = maxMemory / 8;
			mCache = new LruCache<String, Bitmap>(cacheSize) {

				// 主要是测量位图的大小
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}
	}

	public static ViewHolder get(View convertView) {
		if (convertView == null)
			return new ViewHolder(context, convertView);
		else
			return (ViewHolder) convertView.getTag();
	}

	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}

		// Unchecked cast: the caller's target type must match the real view class, or the
		// assignment at the call site throws ClassCastException.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageResource(int viewId, String url, int defualtResId,
			int errorImageId) {
		ImageView view = getView(viewId);
		setImageResource(view, url, defualtResId, errorImageId);
		return this;
	}

	public ViewHolder setImageResource(ImageView view, String url,
			int defualtResId, int errorImageId) {
		if (imageLoader == null) {
			imageLoader = ImageLoaderHelper.getImageLoader(context,
					ImageLoader.getInstance());
		}

		imageLoader.displayImage(url, view, getDisplayBuild(defualtResId)
				.build());
		return this;
	}

	/**
	 * One resource serves as the loading, empty-URI and failure placeholder; RGB_565 stores two
	 * bytes per pixel.
	 */
	public static DisplayImageOptions.Builder getDisplayBuild(int imgId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.showImageOnLoading(imgId);
		builder.showImageForEmptyUri(imgId);
		builder.showImageOnFail(imgId);
		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		return builder;
	}

	@SuppressLint("NewApi")
	public static void addBitmapToCache(String key, Bitmap bitmap) {
		if (getBitmapFromCache(key) == null) {
			if (bitmap != null)
				mCache.put(key, bitmap);
		}
	}

	@SuppressLint("NewApi")
	public static Bitmap getBitmapFromCache(String key) {
		return mCache.get(key);
	}

	private static LruCache<String, Bitmap> mCache;

	public ViewHolder setCheckBox(int viewId, boolean state) {
		CheckBox box = getView(viewId);
		box.setChecked(state);
		return this;
	}

	public ViewHolder setProgressBar(int viewId, int progress) {
		ProgressBar pb = getView(viewId);
		pb.setProgress(progress);
		return this;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public void clear() {
		
	}
	

}
