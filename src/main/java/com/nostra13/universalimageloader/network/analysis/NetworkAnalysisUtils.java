/*
 * Times network image requests through a singleton. Each start or end call takes an entity from
 * the entity pool, stamps it with uri, current thread id and wall-clock time, and passes it to a
 * private timing manager. Calls do nothing unless the image loader has network analysis enabled. A
 * start and its end must come from the same thread for the same uri.
 */
package com.nostra13.universalimageloader.network.analysis;

import com.nostra13.universalimageloader.core.ImageLoader;

public class NetworkAnalysisUtils {

    /**
     * Raw-typed manager assigned to a typed field; its start-time map and record cache belong to
     * this singleton alone.
     */
    private BaseAnalysisManager<NetworkAnalysisEntity> mAnalysisManager = new TimeConsumeAnalysisManager();
    private final static NetworkEntityPool mEntityPool = new NetworkEntityPool();

    private static volatile NetworkAnalysisUtils mAnalysisUtils;

    private NetworkAnalysisUtils() {

    }

    public static NetworkAnalysisUtils getInstance() {
        if (mAnalysisUtils == null) {
            synchronized (NetworkAnalysisUtils.class) {
                if (mAnalysisUtils == null) {
                    mAnalysisUtils = new NetworkAnalysisUtils();
                }
            }
        }
        return mAnalysisUtils;
    }

    /**
     * Swaps the cache that receives finished timings; start times already recorded stay in the
     * manager.
     */
    public void setDiskCache(BaseAnalysisCache analysisCache) {
        mAnalysisManager.setDiskCache(analysisCache);
    }

    public void recordRequestStart(String uri) {
        if (ImageLoader.getInstance().isNetworkAnalysisEnable()) {
            NetworkAnalysisEntity mEntity = mEntityPool.getEntity();
            mEntity.uri = uri;
            mEntity.threadId = Thread.currentThread().getId();
            mEntity.startTime = System.currentTimeMillis();
            // The manager keeps only the start time, so the entity is not needed after this call.
            mAnalysisUtils.mAnalysisManager.eventStart(mEntity);
        }
    }

    public void getRequestCostTime(String uri) {
        if (ImageLoader.getInstance().isNetworkAnalysisEnable()) {
            NetworkAnalysisEntity mEntity = mEntityPool.getEntity();
            mEntity.uri = uri;
            mEntity.threadId = Thread.currentThread().getId();
            mEntity.endTime = System.currentTimeMillis();
            mAnalysisUtils.mAnalysisManager.eventEnd(mEntity);
            // Released only after eventEnd has read its fields.
            mEntityPool.releaseEntity(mEntity);
        }
    }
}
