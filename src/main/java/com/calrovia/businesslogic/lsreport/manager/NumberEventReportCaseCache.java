/*
 * Turns the stored row count and the MULTIPLE failure counter from SharedPreferences into an
 * upload decision; below 30 rows it always answers false.
 */
package com.calrovia.businesslogic.lsreport.manager;

import com.calrovia.foundation.config.SharedPreferencesHelper;

/**
 * 描述：多指标评判缓存.
 */
public class NumberEventReportCaseCache implements EventReportCaseCache {

	private long reportCount = 0;
	private long multiple = 0;
	private int updateCount = 0;

	@Override
	public boolean isUploadReport(long count) {
		this.reportCount = count;
		SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
		multiple = prefs.getLong("MULTIPLE", 0);
		boolean result = false;
		// multipleCount is the number of full 30-row blocks. With MULTIPLE at 0 any count of 30 or
		// more uploads; otherwise it needs 300 rows or more blocks than failures, e.g. 95 rows
		// with MULTIPLE 2 gives 3 > 2, true.
		int multipleCount = (int) reportCount / 30;
		if ((int) reportCount >= 30) {
			//上传 必须上传
			if (multiple == 0&&multipleCount==10) {
				updateCount = 0;
				result = true;
			} else if (multiple > 0) {
				//第一次的条数式30 第二次60 第二次90填到 >300 就直接阔以了
				if (multipleCount >= 10) {
					updateCount = 300;
					result = true;
				} else if (multipleCount > 0 && multipleCount <= 9) {
					if ((multipleCount) > multiple) {
						updateCount = multipleCount * 30;
						result = true;
					}
				}
			} else {
				//正常的上传策略
				updateCount = 30;
				result = true;
			}
		}
		return result;
	}
}
