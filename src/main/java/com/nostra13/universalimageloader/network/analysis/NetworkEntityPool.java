/*
 * Pool that allocates a fresh entity on every request and keeps nothing on release, so no entity
 * is shared between calls.
 */
package com.nostra13.universalimageloader.network.analysis;

public class NetworkEntityPool extends BaseAnalysisEntityPool<NetworkAnalysisEntity> {

    @Override
    public NetworkAnalysisEntity getEntity() {
        return new NetworkAnalysisEntity();
    }

    @Override
    public void releaseEntity(NetworkAnalysisEntity analysisEntity) {

    }
}
