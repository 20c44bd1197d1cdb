/*
 * Records usage events into a local SQLite table through greenDAO and uploads them in batches.
 * Duration events live only in memory: timeData holds the start of a running interval and
 * durationData the time already accumulated, and ending one turns the total into a count event
 * with a "duration" parameter. Each count event is written on a write-db task, after which the row
 * total is passed to reportCache, and a true answer starts uploadReport. Success deletes the sent
 * rows and resets the stored MULTIPLE value, failure increments it, and isUploading keeps one
 * upload in flight at a time.
 */
package com.calrovia.businesslogic.lsreport.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.client.ClientIdManager;
import com.calrovia.businesslogic.lsreport.dao.DaoMaster;
import com.calrovia.businesslogic.lsreport.dao.DaoSession;
import com.calrovia.businesslogic.lsreport.dao.EventReportDao;
import com.calrovia.businesslogic.lsreport.module.EventReport;
import com.calrovia.businesslogic.lsreport.protocol.EventReportRequest;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：事件数据的管理类.
 */
public class LSEventReportManager extends BaseAppLogicManager implements
		ILSEventReportManager {

	private String TAG = "LSEventReportManager";
	private static ILSEventReportManager mInstance = null;
	private SimpleDateFormat simpleDateFormat;
	private HashMap<String, Long> timeData;//时长的开始时间点
	private HashMap<String, Integer> durationData;//当前界面的统计时长
	private EventReportCaseCache reportCache;//上报的评判策略
	private EventReportDbManager mEventReportDbManager;//上报数据库的管理类
	private EventReportDao mEventReportDao;//上报数据库的Dao
	private boolean isUploading = false;//是否是正在上报的state
	public static final String TABLENAME = "EVENT_REPORT";//数据库名称

	/**
	 * Double-checked locking creates the single instance lazily; the constructor opens the
	 * database, so the first call does disk work on the calling thread.
	 */
	public final static ILSEventReportManager getInstance() {
		if (mInstance == null) {
			synchronized (LSEventReportManager.class) {
				if (mInstance == null) {
					mInstance = new LSEventReportManager();
				}
			}
		}
		return mInstance;
	};

	private LSEventReportManager() {
		timeData = new HashMap<String, Long>();
		durationData = new HashMap<String, Integer>();
		simpleDateFormat = DateUtils2.getDateTimeFormat();
		init();
	}

	/**
	 * initGreenDao must run first, because it sets mEventReportDao, which the EventReportDbManager
	 * wraps.
	 */
	private void init() {
		//默认评判策略
		reportCache = new NumberEventReportCaseCache();
		initGreenDao();
		mEventReportDbManager = new EventReportDbManager(mEventReportDao);
	}

	@Override
	public void setReportCaseCache(EventReportCaseCache reportCache) {
		this.reportCache = reportCache;
	}

	@Override
	public void addBeginTimeEvent(String eventid, long timestamp) {
		timeData.put(eventid, timestamp);
	}

	@Override
	public void backgroundTimeEvent(String eventid, long timestamp) {
		//时长事件暂停时累加已经过的时长
		if (timeData.containsKey(eventid) && timestamp > 0) {
			int addDuration = (int) (timestamp - timeData.get(eventid));
			if (durationData.containsKey(eventid)) {
				addDuration += durationData.get(eventid);
			}
			durationData.put(eventid, addDuration);
			timeData.remove(eventid);//删除时间记录
		}
	}

	@Override
	public void finishEndTimeEvent(String eventid) {
		//只统计已累加的时长 不重复统计
		if (durationData.containsKey(eventid)) {
			int duration = 0;
			if (durationData.containsKey(eventid)) {
				duration = durationData.get(eventid);
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("duration", duration);
			addReportEvent(eventid, params);
			durationData.remove(eventid);
			timeData.remove(eventid);//删除时间记录
		}
	}

	@Override
	public void addEndTimeEvent(String eventid, long timestamp) {
		//时长事件瞬间结束的
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A non-positive timestamp leaves all state untouched. Otherwise the total is reported
		// even with no begin and no earlier time, as 0; e.g. begin 1000, end 2500, earlier 3000
		// gives 4500.
		if (timestamp > 0) {
			int duration = 0;
			if (timeData.containsKey(eventid)) {
				duration = (int) (timestamp - timeData.get(eventid));
			}
			if (durationData.containsKey(eventid)) {
				duration += durationData.get(eventid);
			}
			params.put("duration", duration);
			addReportEvent(eventid, params);
			durationData.remove(eventid);
			timeData.remove(eventid);//删除时间记录
		}
	}

	@Override
	public void addReportEvent(final String eventid, final HashMap<String, Object> data) {
		//添加上报事件 !!!data必须判空!!!
		//上报数据的数据池
		HashMap<String, Object> dataParams;
		if (data != null) {
			// Copying keeps the caller's map unchanged when userId is added.
			dataParams = new HashMap<String, Object>(data);
		} else {
			dataParams = new HashMap<String, Object>();
		}
		//添加用户id
		addUserIDParams(dataParams);
		//本地数据库插入数据
		final HashMap<String, Object> finalMap = dataParams;
		executeWriteDbTask(new Runnable() {
			@Override
			public void run() {
				EventReport report = new EventReport();
				report.setEventID(eventid);
				report.setIsUpload(0);
				report.setTimestamp(System.currentTimeMillis());
				if (finalMap != null) {
					try {
						// fastjson serialises the map and org.json reparses it; if parsing throws,
						// data stays null and the row is still inserted.
						JSONObject jsonObject = new JSONObject(JSON.toJSONString(finalMap).toString());
						report.setData(String.valueOf(jsonObject));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				addReport(report);
			}
		});
	}

	/**
	 * 事件数据上报.
	 *
	 * @param count
	 */
	@Override
	public void uploadReport(final long count) {
		//防止多次重复的上报
		if (isUploading) {
			return;
		}
		isUploading = true;
		// count caps the batch read below; zero or less sends every pending row, and addReport
		// passes the total row count.
		executeReadDbTask(new Runnable() {
			@Override
			public void run() {
				final List<EventReport> resultReport = mEventReportDbManager.getNotUploadReport(count);
				if (resultReport != null && !resultReport.isEmpty()) {
					EventReportRequest reportRequest = new EventReportRequest(resultReport);
					reportRequest.setIsGzip(true);
					sendRequest(reportRequest);
					// The flag stays set until the response, so no other upload sends these rows again.
				} else {
					isUploading = false;
				}
			}
		});
	}

	@Override
	protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String message, Intent extras) {
		// Resets the failure multiple and stores the upload date, then deletes exactly the rows
		// carried by the request; isUploading is cleared only after that delete, so a new upload
		// cannot reread rows that are about to go.
		if (response.getmRequest() instanceof EventReportRequest) {
			final EventReportRequest reportRequest = (EventReportRequest) response.getmRequest();
			//上报成功之后设置下次上报条数从本地获取
			SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
			long multiple = prefs.getLong("MULTIPLE", 0);
			multiple = 0;
			prefs.putLong("MULTIPLE", multiple);
			prefs.putString("EVENTREPORTDATE", simpleDateFormat.format(new Date()));
			//对上报成功的数据在数据库中删除
			executeWriteDbTask(new Runnable() {
				@Override
				public void run() {
					mEventReportDbManager.delectReport(reportRequest.getReports());
					isUploading = false;
				}
			});
		}
	}

	@Override
	protected void processFailResponse(ProtocolResponse response, Delegate delegate, String message, Intent extras) {
		// The flag is cleared at once and the rows stay in the table for the next try; raising
		// MULTIPLE makes NumberEventReportCaseCache wait for more rows, e.g. after two failures it
		// needs at least 90.
		if (response.getmRequest() instanceof EventReportRequest) {
			isUploading = false;
			//上报失败之后增加下次上报的倍数
			SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
			long multiple = prefs.getLong("MULTIPLE", 0);
			multiple++;
            prefs.putLong("MULTIPLE", multiple);
			Logger.log(TAG, "processFailResponse " + response.getErrorMsg());
		}
	}

	/**
	 * 判断是否需要上传.
	 * @param count
	 */
	private boolean isUploadReport(long count) {
		// With no cache set, every insert starts an upload attempt.
		if (reportCache!=null) {
			return reportCache.isUploadReport(count);
		}
		return true;
	}

	/**
	 * 添加report并判断是否需要上报.
	 * @param report
	 */
	private void addReport(EventReport report) {
		mEventReportDbManager.addReport(report);
		//添加成功在判断是否需要上报
		long count = mEventReportDbManager.getReportCount();
		if (isUploadReport(count)) {
			uploadReport(count);
		}
	}

	/**
	 * 初始化数据库.
	 */
	private void initGreenDao() {
		// The name from ClientIdManager is the database file name; TABLENAME is only the fallback
		// when it is empty.
		String tableName = ClientIdManager.getInstance().getEventReportDbName();
		if (TextUtils.isEmpty(tableName)) {
			tableName = TABLENAME;
		}
		DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationHolder.getApplication(), tableName);
		// WAL lets read-db tasks query while a write-db task is inserting or deleting.
		helper.setWriteAheadLoggingEnabled(true);//打开wal模式
		Database db = helper.getWritableDb();
		DaoMaster mDaoMaster = new DaoMaster(db);
		DaoSession mDaoSession = mDaoMaster.newSession();
		mEventReportDao = mDaoSession.getEventReportDao();
	}

	/**
	 * 添加用户的id.
	 * @param params
	 */
	private void addUserIDParams(Map<String, Object> params) {
		if (params == null) {
			return;
		}
		String userid = LSAccountManager.getInstance().getAccountInfo().getUserId();
		// An empty id or "0" leaves userId out of the event.
		if (!TextUtils.isEmpty(userid) && !userid.equals("0")) {
			params.put("userId",userid);
		}
	}
}
