package com.nostra13.universalimageloader.cache.memory.impl;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

import java.util.Collection;
import java.util.Comparator;

/**
 * Holds at most one size of each image: putting a key drops the keys the comparator finds equal
 * (the same URI at another size).
 */
public class FuzzyKeyMemoryCache implements MemoryCache {
    private final MemoryCache cache;
    private final Comparator<String> keyComparator;

    public FuzzyKeyMemoryCache(MemoryCache cache, Comparator<String> keyComparator) {
        this.cache = cache;
        this.keyComparator = keyComparator;
    }

    @Override
    public boolean put(String key, BaseBitmapDrawable value) {
        synchronized (cache) {
            String keyToRemove = null;
            for (Object cacheKey : cache.keys()) {
                if (keyComparator.compare(key, String.valueOf(cacheKey)) == 0) {
                    keyToRemove = String.valueOf(cacheKey);
                    break;
                }
            }
            if (keyToRemove != null) {
                cache.remove(keyToRemove);
            }
        }
        return cache.put(key, value);
    }

    @Override
    public BaseBitmapDrawable get(Object key) {
        return cache.get(key);
    }

    @Override
    public BaseBitmapDrawable remove(Object key) {
        return cache.remove(key);
    }

    @Override
    public Collection<Object> keys() {
        return cache.keys();
    }

    @Override
    public void clear() {
        cache.clear();
    }
}
