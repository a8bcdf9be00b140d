/*
 * ImageView for viewing a picture whole, scaled to fit inside the view with its aspect ratio kept.
 */
package com.midalin.dudu.common.view.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 查看大图用的ImageView: 图片按比例居中显示
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
