/*
 * Contract for handing out analysis entities and taking them back after use.
 */
package com.nostra13.universalimageloader.network.analysis;

public abstract class BaseAnalysisEntityPool<AnalysisEntity extends BaseAnalysisEntity> {

    public abstract AnalysisEntity getEntity();

    public abstract void releaseEntity(AnalysisEntity entity);
}
