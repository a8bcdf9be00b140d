/*
 * Opens the system picker for images. getImg then checks the result and decodes the chosen image
 * down to at most about 1280 px on its longer side. It shows the image on the ImageView and saves
 * an 80 percent JPEG copy in the dudu folder on external storage. deleteDuduFiles empties and
 * removes that folder.
 */
package com.midalin.dudu.common.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从相册选取图片: 显示在ImageView上,并压缩保存一份到 <sd卡>/dudu 下用于上传
 */
public class SelectPhotosUtil {

	/**
	 * Must match the requestCode the activity passes on to getImg, or the result is ignored.
	 */
	private static final int REQUEST_CODE_PICK = 300;
	/**
	 * Longest side, in pixels, that the decoded bitmap may exceed by less than a factor of two.
	 */
	private static final int MAX_SIZE = 1280;

	private static File getDuduDir() {
		return new File(Environment.getExternalStorageDirectory(), "dudu");
	}

	/**
	 * 打开系统相册
	 */
	public static void selectPhotos(Activity activity, ImageView target) {
		// The result arrives in the activity's onActivityResult, which must call getImg.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_PICK);
	}

	/**
	 * 处理相册返回的图片: 显示在target上, 返回压缩后的文件; 未选取时返回null
	 */
	public static File getImg(int requestCode, int resultCode, Intent data, ImageView target) {
		// Returns null for another request code, a cancelled pick or an empty result.
		if (requestCode != REQUEST_CODE_PICK || resultCode != Activity.RESULT_OK || data == null
				|| data.getData() == null) {
			return null;
		}
		try {
			Uri uri = data.getData();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = target.getContext().getContentResolver().openInputStream(uri);
			// The first pass only reads the image's size into options. The stream is then used up,
			// so it is reopened for the real decode.
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles the sample size until the longer side fits. For 4000x3000: 4000 > 1280 gives
			// 2, 2000 > 1280 gives 4, and 1000 fits, so the image decodes to about 1000x750.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = target.getContext().getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			target.setImageBitmap(bitmap);
			File dir = getDuduDir();
			dir.mkdirs();
			// The current time in milliseconds names the file, so each pick gets its own file.
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除 <sd卡>/dudu 下保存的图片
	 */
	public static void deleteDuduFiles() {
		File dir = getDuduDir();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		// Only files directly inside are deleted. The folder itself is removed only if that leaves
		// it empty.
		dir.delete();
	}
}
