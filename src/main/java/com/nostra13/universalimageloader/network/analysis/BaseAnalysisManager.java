/*
 * Base for timing managers: holds the cache that receives finished records and declares start, end
 * and single-event callbacks.
 */
package com.nostra13.universalimageloader.network.analysis;

public abstract class BaseAnalysisManager<AnalysisEntity extends BaseAnalysisEntity> {

    /**
     * With the default one-per-entry sizing, the default cache keeps 1024 records.
     */
    static final int MEMORY_CACHE_SIZE = 1 * 1024;

    /**
     * Runs during construction, before a subclass's own fields are initialized, so an override of
     * createDefaultCache must not rely on them.
     */
    protected BaseAnalysisCache mAnalysisCache = createDefaultCache();

    BaseAnalysisManager() {
    }

    public void setAnalysisManager(BaseAnalysisCache analysisCache) {
        // Same effect as setDiskCache: replaces the cache outright.
        mAnalysisCache = analysisCache;
    }

    protected BaseAnalysisCache createDefaultCache() {
        return new BaseAnalysisCache(MEMORY_CACHE_SIZE);
    }

    public void setDiskCache(BaseAnalysisCache analysisCache) {
        mAnalysisCache = analysisCache;
    }

    public abstract void eventStart(AnalysisEntity analysisEntity);

    public abstract void eventEnd(AnalysisEntity analysisEntity);

    public abstract void event(AnalysisEntity analysisEntity);
}
