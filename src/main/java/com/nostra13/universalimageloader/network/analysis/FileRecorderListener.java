/*
 * Interface carrying only a constant, which is implicitly public, static and final.
 */
package com.nostra13.universalimageloader.network.analysis;

public interface FileRecorderListener {

    static final int defaultValue = 0;
}
