/*
 * Exposes native image filters. The static block loads both native libraries the first time the
 * class is used, before any native call. applyLutFilter forwards to the private LUT call and
 * passes no preset-LUT flag array.
 */
package com.renvozo.image.core;

import android.content.Context;
import android.graphics.Bitmap;

public class EffectTool {
	
	static {
        System.loadLibrary("android-image");
        System.loadLibrary("chatimage");
    }
	
	public static native void nativeInit(Context context);

	public static native boolean nativeGaussianBlur(Bitmap bitmap, int nRadius);
	
	private static native boolean nativeImageLutFilter(Bitmap bitmap,
			String filename, boolean bDither, boolean bGridHasBlack,
			boolean[] bUsePresetLUT, float fAlpha, float fTextureAlpha);

	public static boolean applyLutFilter(Bitmap bitmap, String filename,
			boolean bDither, boolean bGridHasBlack, float fAlpha,
			float fTextureAlpha) {
		return nativeImageLutFilter(bitmap, filename, bDither, bGridHasBlack,
				null, fAlpha, fTextureAlpha);
	}
}
