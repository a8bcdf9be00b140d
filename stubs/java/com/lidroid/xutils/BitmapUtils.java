package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for xUtils 2 BitmapUtils: shows an image from the app's assets ("assets/name") in a view. */
public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public <T extends View> void display(T container, String uri) {
		try {
			// Decodes on the calling thread; xUtils loads in the background.
			InputStream in = context.getAssets().open(uri.replaceFirst("^assets/", ""));
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (container instanceof ImageView) {
				((ImageView) container).setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			// the image is missing: the view keeps what it shows
		}
	}
}
