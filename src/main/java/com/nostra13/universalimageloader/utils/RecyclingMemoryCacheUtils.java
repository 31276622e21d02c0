/*
 * Wraps the memory cache's clear, remove and put so that each drawable is first passed to
 * UIUtils.checkRecyclingBitmapDrawable, with true when it is stored and false when it leaves. With
 * a null cache each method does nothing and returns null or false.
 */
package com.nostra13.universalimageloader.utils;

import java.util.Collection;
import java.util.Iterator;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.UIUtils;

public class RecyclingMemoryCacheUtils {

	public static void clearMemoryCache(MemoryCache mMemoryCache) {
		if (mMemoryCache != null) {
			// Every cached value is handed to the check with false before the whole cache is
			// cleared in one call.
			Collection<Object> keys = mMemoryCache.keys();
			Iterator<Object> iterator = keys.iterator();
			Object key = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				UIUtils.checkRecyclingBitmapDrawable(mMemoryCache.get(key), false);
			}

			mMemoryCache.clear();
		}
	}

	public static BaseBitmapDrawable remove(MemoryCache mMemoryCache, String memoryCacheKey) {
		BaseBitmapDrawable value = null;
		if (mMemoryCache != null) {
			// The value is looked up and checked before removal. The method returns what remove
			// yields, not the looked-up value.
			value = mMemoryCache.get(memoryCacheKey);
			UIUtils.checkRecyclingBitmapDrawable(value, false);
			value = mMemoryCache.remove(memoryCacheKey);
		}
		return value;
	}

	/**
	 * Marks the drawable as cached and stores it in the memory cache; returns false when the cache or the drawable is null.
	 */
	public static boolean put(MemoryCache mMemoryCache, String key, BaseBitmapDrawable image) {
		boolean putFinished = false;
		if (mMemoryCache != null && image != null) {
			UIUtils.checkRecyclingBitmapDrawable(image, true);
			putFinished = mMemoryCache.put(key, image);
		}
		return putFinished;
	}

}
