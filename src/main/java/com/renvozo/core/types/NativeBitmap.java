package com.renvozo.core.types;

import android.graphics.Bitmap;

/**
 * An image handed to the image engine. The engine's native library is not in this build, so the
 * image is kept as an Android bitmap and there is no native peer (nativeInstance is 0).
 */
public class NativeBitmap {
    private Bitmap image;

    public static NativeBitmap createBitmap() {
        return new NativeBitmap();
    }

    public boolean setImage(Bitmap bitmap) {
        image = bitmap;
        return bitmap != null;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public long nativeInstance() {
        return 0;
    }

    public void recycle() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
