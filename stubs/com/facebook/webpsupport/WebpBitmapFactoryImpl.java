// Stand-in for Fresco webpsupport's WebpBitmapFactoryImpl (the served package decodes through a
// native library and has no static decode methods, which its callers use). The platform's
// BitmapFactory, which reads WebP itself, does the work.
package com.facebook.webpsupport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public final class WebpBitmapFactoryImpl {

    private WebpBitmapFactoryImpl() {
    }

    public static Bitmap decodeStream(InputStream stream, Rect outPadding, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(stream, outPadding, options);
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options options) {
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }
}
