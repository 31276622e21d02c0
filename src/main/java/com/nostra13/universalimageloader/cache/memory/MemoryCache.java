package com.nostra13.universalimageloader.cache.memory;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

import java.util.Collection;

/** Memory cache of decoded images, keyed by memory cache key. */
public interface MemoryCache {
    /** @return false if the value could not be cached */
    boolean put(String key, BaseBitmapDrawable value);

    BaseBitmapDrawable get(Object key);

    BaseBitmapDrawable remove(Object key);

    Collection<Object> keys();

    void clear();
}
