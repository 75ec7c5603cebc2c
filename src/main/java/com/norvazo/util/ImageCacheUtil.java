/*
 * Decodes an image twice: first only its bounds, to choose a power-of-two sample size, and then
 * its pixels at that size. decode picks the source in a fixed order: a path wins over bytes, and
 * bytes win over the Uri.
 */
package com.norvazo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 按最长边缩小图片，避免大图占满内存
 */
public class ImageCacheUtil {

	/**
	 * 从文件、字节或 Uri（给出哪个用哪个）解码图片
	 * @param maxSize 最长边不超过的像素
	 * @param sample 为 true 时按 2 的幂缩小到 maxSize 以内
	 */
	public static Bitmap getResizedBitmap(String path, byte[] data,
			Context context, Uri uri, int maxSize, boolean sample) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(path, data, context, uri, options);
			int inSampleSize = 1;
			// Example with a long side of 3000 and maxSize 1000: 3000/1 and 3000/2 = 1500 are both
			// over 1000, so inSampleSize doubles to 4, and 3000/4 = 750 ends the loop.
			while (sample && Math.max(options.outWidth, options.outHeight) / inSampleSize > maxSize) {
				inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			return decode(path, data, context, uri, options);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a Uri that cannot be opened, yields null instead of an
			// exception.
			return null;
		}
	}

	private static Bitmap decode(String path, byte[] data, Context context,
			Uri uri, BitmapFactory.Options options) throws Exception {
		if (path != null) {
			return BitmapFactory.decodeFile(path, options);
		}
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
