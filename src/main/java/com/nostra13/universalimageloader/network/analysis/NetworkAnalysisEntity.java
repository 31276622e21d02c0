/*
 * Network-specific entity type with no fields beyond the base record.
 */
package com.nostra13.universalimageloader.network.analysis;

public class NetworkAnalysisEntity extends BaseAnalysisEntity{

}
