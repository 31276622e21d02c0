// Stand-in for the Sina Weibo SDK's BaseMediaObject (the SDK is not served by any registry here),
// with the short field and method names its callers use: a shared web page or piece of music.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    /** Link the object opens. */
    public String a;
    /** Identifier of this object. */
    public String c;
    /** Title. */
    public String d;
    /** Description. */
    public String e;
    /** Thumbnail, JPEG-encoded. */
    public byte[] f;

    /** Sets the thumbnail; a null bitmap leaves none. */
    public void a(Bitmap thumb) {
        if (thumb == null) {
            f = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        f = out.toByteArray();
    }
}
