package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps drawables up to maxSize bytes of bitmap memory; when full, the least recently used entries
 * are dropped first.
 */
public class LruMemoryCache implements MemoryCache {
    private final LinkedHashMap<String, BaseBitmapDrawable> map = new LinkedHashMap<>(0, 0.75f, true);
    private final int maxSize;
    private int size;

    public LruMemoryCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean put(String key, BaseBitmapDrawable value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        size += sizeOf(value);
        BaseBitmapDrawable previous = map.put(key, value);
        if (previous != null) {
            size -= sizeOf(previous);
        }
        trimToSize(maxSize);
        return true;
    }

    @Override
    public synchronized BaseBitmapDrawable get(Object key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        return map.get(String.valueOf(key));
    }

    @Override
    public synchronized BaseBitmapDrawable remove(Object key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        BaseBitmapDrawable previous = map.remove(String.valueOf(key));
        if (previous != null) {
            size -= sizeOf(previous);
        }
        return previous;
    }

    @Override
    public synchronized Collection<Object> keys() {
        return new ArrayList<Object>(map.keySet());
    }

    @Override
    public void clear() {
        trimToSize(-1);
    }

    private synchronized void trimToSize(int limit) {
        Iterator<Map.Entry<String, BaseBitmapDrawable>> it = map.entrySet().iterator();
        while (size > limit && it.hasNext()) {
            Map.Entry<String, BaseBitmapDrawable> eldest = it.next();
            it.remove();
            size -= sizeOf(eldest.getValue());
        }
        if (map.isEmpty()) {
            size = 0;
        }
    }

    private int sizeOf(BaseBitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
