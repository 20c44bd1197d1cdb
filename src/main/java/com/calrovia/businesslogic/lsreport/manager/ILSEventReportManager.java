package com.calrovia.businesslogic.lsreport.manager;

import java.util.HashMap;

/**
 * 描述：事件统计.
 */
public interface ILSEventReportManager {

	/**
	 * 设置上传报告的触发条数缓存.
	 */
	public void setReportCaseCache(EventReportCaseCache cache);

	/**
	 * 时长事件 开始记录的初始化.
	 * @param eventid
	 * @param timestamp
	 */
	public void addBeginTimeEvent(String eventid,long timestamp);

	/**
	 * 时长事件 后台调用的集计.
	 * @param eventid
	 * @param timestamp
	 */
	public void backgroundTimeEvent(String eventid,long timestamp);

	/**
	 * 时长事件在界面关闭时的统计.
	 * @param eventid
	 */
	public void finishEndTimeEvent(String eventid);

	/**
	 * 时长事件 手动调用的集计.
	 * @param eventid
	 * @param timestamp
	 */
	public void addEndTimeEvent(String eventid,long timestamp);

	/**
	 * 添加次数事件.
	 * @param eventid
	 */
	public void addReportEvent(String eventid,HashMap<String,Object> params);

	/**
	 * 上传报告.
	 * @param count
	 */
	public void uploadReport(long count);
}
