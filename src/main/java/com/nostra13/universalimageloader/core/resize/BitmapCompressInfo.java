/*
 * Holds a bitmap compression format and quality, both set once through the constructor and read
 * back by the getters.
 */
package com.nostra13.universalimageloader.core.resize;

import android.graphics.Bitmap;

public class BitmapCompressInfo {

    // 压缩格式
    protected Bitmap.CompressFormat compressFormat;
    // 压缩质量
    protected int compressQuality;

    /**
     * @param compressFormat 压缩格式
     * @param compressQuality 压缩质量
     */
    public BitmapCompressInfo(Bitmap.CompressFormat compressFormat, int compressQuality) {
        this.compressFormat = compressFormat;
        // Quality is stored as given; no range check is done here.
        this.compressQuality = compressQuality;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressQuality() {
        return compressQuality;
    }
}
