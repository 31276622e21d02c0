/*
 * Reports a placeholder image to a loading listener on its own thread instead of decoding the uri.
 * When the options' complete-fail flag is set, the first non-null of the empty-uri, fail and
 * loading drawables is turned into a bitmap and wrapped in a BaseBitmapDrawable. Otherwise the
 * listener receives null. The callback comes from run, so it runs on this thread when started with
 * start.
 */
package com.nostra13.universalimageloader.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载本地图片
 */
public class LoadLocalImageTask extends Thread {

    final String uri;

    final Resources resources;

    final View view;

    final DisplayImageOptions options;

    final ImageLoadingListener loadingListener;

    public LoadLocalImageTask(Resources res, String imageUri, View imageView, DisplayImageOptions options, ImageLoadingListener loadingListener) {
        this.resources = res;
        this.uri = imageUri;
        this.view = imageView;
        this.loadingListener = loadingListener;
        this.options = options;
    }


    @Override
    public void run() {
        // With the fail option set, the empty-uri, fail and loading images are tried in that
        // order; if all are null, the listener receives null.
        if (options.isCompleteFailBitmap()) {
            Drawable drawable = options.getImageForEmptyUri(resources);
            if (drawable == null) {
                drawable = options.getImageOnFail(resources);
            }
            if (drawable == null) {
                drawable = options.getImageOnLoading(resources);
            }
            loadingListener.onLoadingComplete(uri, view, drawable == null ? null : new BaseBitmapDrawable(resources, drawableToBitmap(drawable)));
        } else {
            loadingListener.onLoadingComplete(uri, view, null);
        }
    }

    private boolean isTaskInterrupted() {
        return Thread.interrupted();
    }

    /**
     * Returns false if the thread's interrupt flag was set; Thread.interrupted also clears the
     * flag, so an immediate second call returns true.
     */
    private boolean fireProgressEvent(final int current, final int total) {
        if (isTaskInterrupted()) return false;
        return true;
    }

    /**
     * A BitmapDrawable that holds a bitmap is returned as-is; any other drawable is painted onto a
     * new ARGB_8888 bitmap of its intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap;
        // A non-positive width or height falls back to 1x1; for example, a ColorDrawable reports
        // -1 and becomes a single pixel of its colour.
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas before draw, or the drawable paints into whatever bounds it
        // had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
