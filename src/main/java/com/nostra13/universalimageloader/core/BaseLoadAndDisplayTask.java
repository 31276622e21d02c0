/*
 * Implements the copy-progress and Runnable contracts without doing any work: the progress
 * callback returns false, run is empty and getLoadingUri returns null.
 */
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.utils.IoUtils;

public class BaseLoadAndDisplayTask implements IoUtils.CopyListener, Runnable {

    /**
     * @param current 已下载的字节数
     * @param total   总字节数
     */
    @Override
    public boolean onBytesCopied(int current, int total) {
        return false;
    }

    @Override
    public void run() {

    }

    String getLoadingUri() {
        return null;
    }
}
