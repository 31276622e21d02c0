/*
 * Supplies GIF decoder bitmaps from a pool of at most two, reusing a pooled bitmap only if it is
 * still live and matches the requested width, height and config. Released bitmaps go back into the
 * pool. Byte and int arrays are handled the same way as in the single-slot provider.
 */
package com.nostra13.universalimageloader.core.provider;

import android.graphics.Bitmap;
import android.support.v4.util.Pools;

import com.nostra13.universalimageloader.core.decode.GifDecoder;

public class CustomBitmapProviderPool implements GifDecoder.BitmapProvider {

    BitmapPool mBitmapPool = new BitmapPool();

    byte[] data;

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config format) {
        // Pooled bitmaps are reused only when their size and config match the request.
        Bitmap bitmap = mBitmapPool.acquire();
        // A pooled bitmap that fails this check is dropped rather than returned to the pool, and a
        // new one is created.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width
                || bitmap.getHeight() != height || bitmap.getConfig() != format) {
            bitmap = Bitmap.createBitmap(width,
                    height,
                    format);
        }
        return bitmap;
    }

    @Override
    public void release(Bitmap bitmap) {
        // SimplePool refuses the bitmap when two are already held, and throws
        // IllegalStateException if this same instance is already in the pool.
        mBitmapPool.release(bitmap);
    }

    @Override
    public byte[] obtainByteArray(int size) {
        if (data == null || data.length < size) {
            byte[] result = new byte[size];
            return result;
        }
        return data;
    }

    @Override
    public void release(byte[] bytes) {
        data = null;
    }

    @Override
    public int[] obtainIntArray(int size) {
        int[] result = new int[size];
        return result;
    }

    @Override
    public void release(int[] array) {

    }

    class BitmapPool extends Pools.SimplePool<Bitmap> {

        public BitmapPool() {
            // Two slots by default.
            super(2);
        }

        public BitmapPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
