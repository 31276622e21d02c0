/*
 * Each instance gets a unique handle. createBitmap records that handle in a static registry of
 * weak references, so fromInstance can map a handle back to its object without keeping the object
 * alive.
 */
package com.renvozo.core.types;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An image handed to the image engine. The engine's native library is not in this build, so the
 * image is kept as an Android bitmap: the engine's own copy (setImage copies in, getImage copies
 * out, as the native side did), found by its handle (nativeInstance) by the natives written in Java.
 */
public class NativeBitmap {
    private static final AtomicLong lastInstance = new AtomicLong();
    private static final Map<Long, WeakReference<NativeBitmap>> instances = new ConcurrentHashMap<>();
    /**
     * incrementAndGet starts at 1, so no instance ever has handle 0.
     */
    private final long nativeInstance = lastInstance.incrementAndGet();
    private Bitmap image;

    /**
     * Only objects made here are registered; one built with the default constructor has a handle
     * that fromInstance cannot find.
     */
    public static NativeBitmap createBitmap() {
        NativeBitmap bitmap = new NativeBitmap();
        instances.put(bitmap.nativeInstance, new WeakReference<>(bitmap));
        return bitmap;
    }

    /** The image of a handle, or null once it is recycled. */
    public static NativeBitmap fromInstance(long nativeInstance) {
        WeakReference<NativeBitmap> bitmap = instances.get(nativeInstance);
        // Also returns null when the handle was never registered, or when the object was garbage
        // collected before recycle removed its entry.
        return bitmap == null ? null : bitmap.get();
    }

    public boolean setImage(Bitmap bitmap) {
        // A null bitmap, or a copy that fails, leaves no image and returns false.
        image = bitmap == null ? null : bitmap.copy(bitmap.getConfig(), true);
        return image != null;
    }

    public Bitmap getImage() {
        // Each call returns a new copy, which the caller owns and may recycle.
        return image == null ? null : image.copy(image.getConfig(), true);
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public long nativeInstance() {
        return nativeInstance;
    }

    public void recycle() {
        instances.remove(nativeInstance);
        // A second recycle finds image null and frees nothing more.
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
