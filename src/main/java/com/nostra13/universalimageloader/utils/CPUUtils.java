/*
 * Sizes the loading thread pool from the processor count the runtime reports, never below one.
 */
package com.nostra13.universalimageloader.utils;

public final class CPUUtils {

    private CPUUtils() {
    }

    /** One loading thread per CPU core, at least one. */
    public static int getThreadSizeByCPUCore() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
