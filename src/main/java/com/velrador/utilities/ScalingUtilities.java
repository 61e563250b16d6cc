/*
 * Decodes and scales bitmaps to fit a target box while keeping the aspect ratio. decodeResource
 * first reads only the image bounds, picks an integer subsample from the limiting side, decodes
 * the smaller bitmap and hands it to createScaledBitmap, which draws it with filtering into a new
 * ARGB_8888 bitmap. FIT is the only ScalingLogic value.
 */
package com.velrador.utilities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ScalingUtilities {

	public static enum ScalingLogic {
		FIT
	}

	private ScalingUtilities() {
	}

	public static Bitmap decodeResource(Resources res, int resId, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inJustDecodeBounds = false;
		// Example: a 2000x1000 source into 400x400 is width-limited, so the sample is 2000/400 =
		// 5; the decoder rounds it down to 4, giving 500x250. Math.max keeps it at 1 when the
		// source is smaller than the target and the division gives 0.
		options.inSampleSize = Math.max(1, fitsBy(options.outWidth, options.outHeight, dstWidth, dstHeight)
				? options.outWidth / dstWidth : options.outHeight / dstHeight);
		return createScaledBitmap(BitmapFactory.decodeResource(res, resId, options), dstWidth, dstHeight,
				scalingLogic);
	}

	// scales src to fit inside dstWidth x dstHeight, keeping its aspect ratio
	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		int w = dstWidth, h = dstHeight;
		// Continuing the example, 500x250 into 400x400 keeps w = 400 and sets h = 400*250/500 =
		// 200; Math.max(1, ...) stops a very thin source from reaching a zero side.
		if (fitsBy(src.getWidth(), src.getHeight(), dstWidth, dstHeight))
			h = Math.max(1, dstWidth * src.getHeight() / src.getWidth());
		else
			w = Math.max(1, dstHeight * src.getWidth() / src.getHeight());
		Bitmap scaled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()),
				new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}

	// true when the width is the limiting side
	private static boolean fitsBy(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		// Equal ratios return false and take the height branch, which then gives the same size.
		return (float) srcWidth / srcHeight > (float) dstWidth / dstHeight;
	}
}
