// Stand-in for the Sina Weibo SDK's ImageObject (the SDK is not served by any registry here), with
// the short method name its callers use.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    /** The image, JPEG-encoded. */
    public byte[] imageData;

    /** Sets the image to share. */
    public void b(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
