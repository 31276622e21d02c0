/*
 * Times named requests through a single process-wide instance. Each call captures uri, thread and
 * wall-clock time into a new entity and passes it to this instance's own timing manager as a start
 * or an end. Nothing is recorded unless the image loader has network analysis switched on. This
 * manager is separate from the one in NetworkAnalysisUtils, so a start recorded here can only be
 * closed by getRequestCostTime here.
 */
package com.nostra13.universalimageloader.network.analysis;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseAnalysisUtils {

    private BaseAnalysisManager<BaseAnalysisEntity> mAnalysisManager = new TimeConsumeAnalysisManager();

    private static volatile BaseAnalysisUtils mAnalysisUtils;

    private BaseAnalysisUtils() {

    }

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a
     * half-built instance.
     */
    public static BaseAnalysisUtils getInstance() {
        if (mAnalysisUtils == null) {
            synchronized (NetworkAnalysisUtils.class) {
                if (mAnalysisUtils == null) {
                    mAnalysisUtils = new BaseAnalysisUtils();
                }
            }
        }
        return mAnalysisUtils;
    }

    public void recordRequestStart(String uri) {
        if (ImageLoader.getInstance().isNetworkAnalysisEnable()) {
            BaseAnalysisEntity mEntity = new BaseAnalysisEntity();
            mEntity.uri = uri;
            mEntity.threadId = Thread.currentThread().getId();
            mEntity.startTime = System.currentTimeMillis();
            mAnalysisUtils.mAnalysisManager.eventStart(mEntity);
        }
    }

    /**
     * Must run on the thread that called recordRequestStart for the same uri, because the manager
     * pairs the two by uri and thread id.
     */
    public void getRequestCostTime(String uri, String name) {
        if (ImageLoader.getInstance().isNetworkAnalysisEnable()) {
            BaseAnalysisEntity mEntity = new BaseAnalysisEntity();
            mEntity.analysisName = name;
            mEntity.uri = uri;
            mEntity.threadId = Thread.currentThread().getId();
            mEntity.endTime = System.currentTimeMillis();
            mAnalysisUtils.mAnalysisManager.eventEnd(mEntity);
        }
    }
}
