/*
 * Measures request durations by pairing starts and ends. eventStart stores the start time under
 * uri plus thread id. eventEnd looks that key up, logs the difference, drops the key and stores
 * the cost in the record cache under uri plus start time. A second start for the same uri on the
 * same thread overwrites the first.
 */
package com.nostra13.universalimageloader.network.analysis;

import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.Map;

class TimeConsumeAnalysisManager extends BaseAnalysisManager {

    Map<String, Long> mUrlStartTimeMap = new HashMap<>();

    public TimeConsumeAnalysisManager() {}

    public TimeConsumeAnalysisManager(BaseAnalysisCache analysisCache) {
        mAnalysisCache = analysisCache;
    }

    @Override
    public void eventStart(BaseAnalysisEntity analysisEntity) {
        getUrlStartTimeMap().put(createKey(analysisEntity), analysisEntity.startTime);
    }

    @Override
    public void eventEnd(BaseAnalysisEntity analysisEntity) {
        String key = createKey(analysisEntity);
        Long startTime = getUrlStartTimeMap().get(key);
        // no start was recorded for this uri on this thread
        if (startTime != null && startTime > 0) {
            // For a start of 1000 and an end of 1250, the cost is 250 ms, stored under "uri_1000".
            long cost = analysisEntity.endTime - startTime;
            L.d("uri : " + analysisEntity.uri + " cost time = " + cost +"ms");
            getUrlStartTimeMap().remove(key);
            if (mAnalysisCache != null) {
                mAnalysisCache.put(createRecordKey(analysisEntity.uri,startTime), cost);
            }
        }
    }

    @Override
    public void event(BaseAnalysisEntity analysisEntity) {

    }

    @Override
    protected BaseAnalysisCache createDefaultCache() {
        return super.createDefaultCache();
    }

    Map<String, Long> getUrlStartTimeMap() {
        // A fallback map is not stored, so anything put into it is lost.
        return mUrlStartTimeMap != null ? mUrlStartTimeMap : new HashMap<String, Long>();
    }

    public void clearMemory() {
        if (mAnalysisCache != null) {
            // LruCache.evictAll reports every entry as evicted, so a file-writing cache writes
            // them all out.
            mAnalysisCache.evictAll();
        }
    }

    String createKey(BaseAnalysisEntity analysisEntity) {
        // The thread id is part of the key, so the same uri loading on two threads is timed
        // separately.
        return analysisEntity.uri + "_" + analysisEntity.threadId;
    }

    String createRecordKey(String uri,long startTime) {
        return uri + "_" + startTime;
    }
}
