/*
 * Mutable record of one timed request, filled in field by field by the analysis utilities.
 */
package com.nostra13.universalimageloader.network.analysis;

public class BaseAnalysisEntity {

    String uri;

    String analysisName;//分析名称

    long threadId;

    long startTime;

    long endTime;
}
