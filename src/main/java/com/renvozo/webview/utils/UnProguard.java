package com.renvozo.webview.utils;

/**
 * Marker for classes whose public fields are filled from a page's JSON by name, so they must keep
 * their names.
 */
public interface UnProguard {
}
