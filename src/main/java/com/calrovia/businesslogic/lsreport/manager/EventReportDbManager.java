/*
 * Wraps the greenDAO EventReportDao: inserts event rows, counts them, reads pending ones and
 * deletes uploaded batches in one transaction.
 */
package com.calrovia.businesslogic.lsreport.manager;

import com.calrovia.businesslogic.lsreport.dao.EventReportDao;
import com.calrovia.businesslogic.lsreport.module.EventReport;

import java.util.List;

/**
 * 描述：上报事件的本地数据库管理.
 */
public class EventReportDbManager {
	private EventReportDao mReportDao;

	public EventReportDbManager(EventReportDao mReportDao) {
		this.mReportDao = mReportDao;
	}

	/**
	 * 添加report对象.
	 * @param report
	 */
	public void addReport(EventReport report) {
		mReportDao.insert(report);
	}

	/**
	 * 获取report条数.
	 * @return
	 */
	public long getReportCount() {
		// Counts every row in the table, whatever its IsUpload value.
		return mReportDao.queryBuilder().buildCount().count();
	}

	/**
	 * 获取未上传的数据, count大于0时限制条数.
	 * @param count
	 * @return
	 */
	public List<EventReport> getNotUploadReport(long count) {
		// The long count is narrowed to int for limit; the two branches differ only in that cap.
		if (count > 0) {
			return mReportDao.queryBuilder()
					.where(EventReportDao.Properties.IsUpload.eq(0)).limit((int) count)
					.build().list();
		}else {
			return mReportDao.queryBuilder()
					.where(EventReportDao.Properties.IsUpload.eq(0))
					.build().list();
		}
	}

	/**
	 * 删除report.
	 * @param reports
	 */
	public void delectReport(List<EventReport> reports) {
		mReportDao.deleteInTx(reports);
	}

}
