/*
 * LRU map from record keys to millisecond values; without a sizeOf override each entry counts as
 * one, so maxSize is an entry count.
 */
package com.nostra13.universalimageloader.network.analysis;

import android.support.v4.util.LruCache;

public class BaseAnalysisCache extends LruCache<String, Long> {

    public BaseAnalysisCache(int maxSize) {
        super(maxSize);
    }
}
