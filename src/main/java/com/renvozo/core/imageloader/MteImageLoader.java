/*
 * Static facade that forwards each image call to one shared IImageLoader, created lazily on first
 * use. instance() looks up MteSkiaImageLoader by reflection and falls back to AndroidImageLoader
 * when that class is absent. It calls init with the application context before publishing the
 * loader, so MteApplication.getContext() must be ready by the first call. Later calls reuse the
 * same loader without taking the lock.
 */
package com.renvozo.core.imageloader;

import android.graphics.Bitmap;

import com.renvozo.core.MteApplication;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class MteImageLoader {
    /**
     * volatile lets the unlocked first check in instance() see a loader whose fields init has
     * already set.
     */
    private static volatile IImageLoader imageLoader = null;
    /**
     * Lock object that serializes the one-time creation in instance().
     */
    private static Object sync = new Object();

    /**
     * Double-checked creation on a volatile field, published only after init. If neither class can be found,
     * imageLoader stays null and every facade call then throws NullPointerException.
     */
    private static IImageLoader instance(){
        if (imageLoader == null) {
            synchronized (sync) {
                if (imageLoader == null) {
                    Class<?> clazz = null;
                    try {
                        // 判断是否集成了Skia库
                        clazz = Class.forName("com.renvozo.core.imageloader.MteSkiaImageLoader");
                    } catch (ClassNotFoundException e) {
                        try {
                            // Tried only when the Skia class cannot be found.
                            clazz = Class.forName("com.renvozo.core.imageloader.AndroidImageLoader");
                        } catch (ClassNotFoundException e1) {
                        }
                    }

                    if (clazz != null) {
                        IImageLoader loader = null;
                        try {
                            // newInstance needs an accessible no-argument constructor. If it
                            // fails, loader stays null, and the block below logs a warning and
                            // falls back to a new AndroidImageLoader.
                            loader = (IImageLoader) clazz.newInstance();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        if (loader == null) {
                            NDebug.e("imgloader", "警告: 无法找到skia 加载库, 现在使用的是系统图片加载方法。");
                            loader = new AndroidImageLoader();
                        }// if
                        // 初始化assetManager
                        loader.init(MteApplication.getContext());
                        imageLoader = loader;
                    }// if
                }// if
            }// sync
        }

        return imageLoader;
    }

    /**
     * Each facade method calls instance() and passes its arguments through unchanged; results,
     * including null returns, come straight from the chosen loader.
     */
    public static NativeBitmap loadImageFromFileToNativeBitmap(String filename, int scaleDown, boolean exifExpected, boolean needColorAlpha) {
        return instance().loadImageFromFileToNativeBitmap(filename, scaleDown, exifExpected, needColorAlpha);
    }

    public static Bitmap loadImageFromFileToBitmap(String filename, int scaleDown, boolean exifExpected, boolean needColorAlpha) {
        return instance().loadImageFromFileToBitmap(filename, scaleDown, exifExpected, needColorAlpha);
    }

    public static NativeBitmap loadImageFromMemoryToNativeBitmap(byte[] buf, int scaleDown, boolean exifExpected, boolean needColorAlpha) {
        return instance().loadImageFromMemoryToNativeBitmap(buf, scaleDown, exifExpected, needColorAlpha);
    }

    public static Bitmap loadImageFromMemoryToBitmap(byte[] buf, int scaleDown, boolean exifExpected, boolean needColorAlpha) {
        return instance().loadImageFromMemoryToBitmap(buf, scaleDown, exifExpected, needColorAlpha);
    }

    /**
     * With AndroidImageLoader this overload saves as JPEG.
     */
    public static boolean saveImageToDisk(NativeBitmap bitmap, String filename, int quality) {
        return instance().saveImageToDisk(bitmap, filename, quality);
    }

    public static boolean saveImageToDisk(NativeBitmap bitmap, String filename, int quality, ImageInfo.ImageFormat format) {
        return instance().saveImageToDisk(bitmap, filename, quality, format);
    }

    public static boolean saveImageToDisk(Bitmap bitmap, String filename, int quality, ImageInfo.ImageFormat format) {
        return instance().saveImageToDisk(bitmap, filename, quality, format);
    }

    public static ImageInfo readImageInfo(String filename, boolean exifExpected) {
        return instance().readImageInfo(filename, exifExpected);
    }

    public static ImageInfo readImageInfo(byte[] buf, boolean exifExpected) {
        return instance().readImageInfo(buf, exifExpected);
    }
}// Loader
