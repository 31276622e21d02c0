/*
 * Builds and parses memory cache keys so that every size of one image can be found and dropped
 * together; uriOf is the parser behind both the comparator and the URI look-up.
 */
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Memory cache keys: an image URI plus the target size, "uri_WIDTHxHEIGHT"; the loader adds "_gif"
 * or "_not_gif" to tell an animation's first frame from a still image.
 */
public final class MemoryCacheUtils {
    private static final String URI_AND_SIZE_SEPARATOR = "_";
    private static final String WIDTH_AND_HEIGHT_SEPARATOR = "x";

    private MemoryCacheUtils() {
    }

    public static String generateKey(String imageUri, ImageSize targetSize) {
        return imageUri + URI_AND_SIZE_SEPARATOR + targetSize.getWidth() + WIDTH_AND_HEIGHT_SEPARATOR + targetSize.getHeight();
    }

    /** Keys are equal when they name the same URI, whatever the size. */
    public static Comparator<String> createFuzzyKeyComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return uriOf(key1).compareTo(uriOf(key2));
            }
        };
    }

    private static String uriOf(String key) {
        String k = key;
        // "_not_gif" is tested first because it also ends with "_gif"; the other order would leave
        // "_not" behind.
        if (k.endsWith("_not_gif")) {
            k = k.substring(0, k.length() - "_not_gif".length());
        } else if (k.endsWith("_gif")) {
            k = k.substring(0, k.length() - "_gif".length());
        }
        int separator = k.lastIndexOf(URI_AND_SIZE_SEPARATOR);
        return separator < 0 ? k : k.substring(0, separator);
    }

    public static List<String> findCacheKeysForImageUri(String imageUri, MemoryCache memoryCache) {
        List<String> values = new ArrayList<>();
        // Keys are compared as strings through String.valueOf; a null imageUri matches nothing.
        for (Object key : memoryCache.keys()) {
            String k = String.valueOf(key);
            if (uriOf(k).equals(imageUri)) {
                values.add(k);
            }
        }
        return values;
    }

    /** Removes every size of the image from the cache. */
    public static void removeFromCache(String imageUri, MemoryCache memoryCache) {
        // Matching keys are collected first, so removal does not run while the cache's keys are
        // being walked.
        for (String key : findCacheKeysForImageUri(imageUri, memoryCache)) {
            memoryCache.remove(key);
        }
    }
}
