/*
 * Static entry points into a native GL filter library for loading materials, encrypted images and
 * text, and GLSL programs, and for converting YUV data. Every path-taking method first strips a
 * leading "assets/" prefix so native code receives a path relative to the assets folder.
 */
package com.renvozo.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class NativeLibrary {
	
	static{
		System.loadLibrary("glfilterapi");
    }
	public static boolean ndkInit(Context context){
		// Returns false without calling native code when the context or its AssetManager is null.
		boolean bOK = false;
		if ( context != null ) {
			AssetManager assetManager = context.getAssets();
			if ( assetManager != null ) {
				bOK = nativeNDKInit(context, assetManager);
			}
		}
		return bOK;
	}
	
	public static Bitmap loadMaterial(String localPath, int w, int h, int samplingMode) {
		// The larger of w and h is passed as the last argument; for 640 by 480 it is 640.
		return nativeLoadMaterial( NativeLibrary.replaceAssetsString(localPath), w, h, samplingMode, Math.max(w, h) );
	}

	public static int loadMaterialTexture(String localPath, int w, int h, int samplingMode,int txUnit, int txType) {
		return nativeLoadMaterialTexture(NativeLibrary.replaceAssetsString(localPath), w, h, samplingMode, Math.max(w, h),txUnit,txType);
	}
	// samplingMode
	public static final int TEMPFILE_SCALE_NO = 0;
	public static final int TEMPFILE_SCALE_ALL = 1;
	public static final int TEMPFILE_SCALE_MIDDLE = 2;
	public static final int TEMPFILE_SCALE_LEFT = 3;
	public static final int TEMPFILE_SCALE_RIGHT = 4;
	public static final int TEMPFILE_SCALE_TOP = 5;
	public static final int TEMPFILE_SCALE_BOTTOM = 6;
	public static final int TEMPFILE_SCALE_LEFTTOP = 7;
	public static final int TEMPFILE_SCALE_RIGHTTOP = 8;
	public static final int TEMPFILE_SCALE_LEFTBOTTOM = 9;
	public static final int TEMPFILE_SCALE_RIGHTBOTTOM = 10;
	private static String replaceAssetsString(String localPath) {
		// Paths of seven characters or fewer, or null, are returned as they are, since they cannot
		// hold the prefix plus a name.
		if (localPath == null || localPath.length() <= 7) {
			return localPath;
		}
		if (localPath.substring(0, 7).equals("assets/")){
			// replace removes every occurrence, not only the prefix: "assets/a/assets/b" becomes
			// "a/b".
			return localPath.replace("assets/", "");
		}
		return localPath;
	}
	public static Bitmap loadCryptImage(String filename) {
		// Images are always requested with alpha set to true.
		return nativeLoadCryptImage(replaceAssetsString(filename), true);
	}
	
	public static String loadCryptString(String filename) {
		// The one-argument form passes base64 as false.
		return loadCryptString(filename, false);
	}
	
	public static String loadCryptString(String filename, boolean base64) {
		return nativeLoadCryptFile(replaceAssetsString(filename), base64);
	}
	
	public static int loadGLSLProgram(String vs, String fs, int sizeInput,
			boolean bVertexOnly) {
		return nativeLoadGLSLProgram(replaceAssetsString(vs),
				replaceAssetsString(fs), sizeInput, bVertexOnly);
	}
	private static native boolean nativeNDKInit(Context context,
			AssetManager assetManager);
	private static native Bitmap nativeLoadCryptImage(String filepath, boolean alpha);
	private static native Bitmap nativeLoadMaterial(String filePath, int w, int h, int samplingMode, int max);
	private static native int nativeLoadMaterialTexture(String filePath, int w, int h,int samplingMode, int max,int txUnit, int txType);
	private static native String nativeLoadCryptFile(String filepath, boolean base64);
	private static native int nativeLoadGLSLProgram(String vs, String fs,
			int sizeInput, boolean bVertexOnly);
	public static native void YUVtoARBG(byte[] data, int width, int height,
			int[] rgbBuf);
	public static native void YUVtoRBGA(byte[] data, int width, int height,
			int[] rgbBuf);
}
