/*
 * Decides from the current stored row count whether an upload should start.
 */
package com.calrovia.businesslogic.lsreport.manager;

/**
 * 描述：多指标评判缓存的接口.
 */
public interface EventReportCaseCache {

	public  boolean isUploadReport(long reportCount);

}
