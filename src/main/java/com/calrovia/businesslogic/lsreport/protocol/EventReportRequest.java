/*
 * Builds the body of one batch upload: an events array made from the stored rows, a request
 * timestamp, a checksum from PasswordEncryptor over that timestamp joined with key, and a commons
 * object of app, device and location fields. The manager keeps the request so its success handler
 * can delete the same rows through getReports.
 */
package com.calrovia.businesslogic.lsreport.protocol;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.businesslogic.lsreport.module.EventReport;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.LocationPrefs;
import com.calrovia.util.PasswordEncryptor;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：上报请求接口.
 */
public class EventReportRequest extends BaseBusinessLogicRequest {

	private List<EventReport> reports;
	private long timestamp = 0;
	private String key = "YOUR_EVENT_REPORT_KEY";

	/**
	 * reports is assigned before the events array is built, since that method reads the field, and
	 * the same timestamp goes into both the body and the checksum input.
	 */
	public EventReportRequest(List<EventReport> reports) {
		this.reports = reports;
		this.timestamp = DateUtils2.toMillis(DateUtils2.getCurrentTime());
		addValue("events", reportEventsToJSonArray());
		addValue("timestamp", timestamp);
		addValue("checksum", PasswordEncryptor.encrypt(timestamp + key));
		addCommonValues();
	}

	/**
	 * 获取上报的report对象.
	 *
	 * @return
	 */
	public List<EventReport> getReports() {
		return reports;
	}

	@Override
	protected String requestName() {
		return EventReportRequest.this.getClass().getSimpleName();
	}

	/**
	 * 事件上报格式.
	 *
	 * @return
	 */
	private JSONArray reportEventsToJSonArray() {
		//所有的数据
		JSONArray jsonArray = new JSONArray();
		// Null entries are skipped; a row whose data is not a JSON object throws before put, so it
		// is left out of the array yet remains in getReports.
		for (int i = 0; i < reports.size(); i++) {
			EventReport report = reports.get(i);
			if (report != null) {
				//单个的数据
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("eventID", report.getEventID());
					jsonObject.put("timestamp", report.getTimestamp());
					if (report.getData() != null) {
						// data is sent as a nested object rather than as the stored string.
						jsonObject.put("data", new JSONObject(report.getData()));
					}
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonArray;
	}

	/**
	 * 公共字段.
	 */
	private void addCommonValues() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		//从AppConfig中获取
		hashMap.put("appType", AppConfig.getAppType());
		// systemType and platform are fixed values; country and language are added only when the
		// default locale has them.
		hashMap.put("systemType", "2");
		hashMap.put("version", ApplicationHolder.getAppVersionName());
		hashMap.put("osversion", ApplicationHolder.getOsVersion());
		hashMap.put("platform", "android");
		hashMap.put("devicemodel", android.os.Build.MODEL);
		String os_country = Locale.getDefault().getCountry();
		if (!TextUtils.isEmpty(os_country)) {
			hashMap.put("os_country", os_country);
		}
		String os_langs = Locale.getDefault().getLanguage();
		if (!TextUtils.isEmpty(os_langs)) {
			hashMap.put("os_langs", os_langs);
		}
		hashMap.put("promotion_channel", ApplicationHolder.getChannelName());
		//定位的城市和城市code
		if (ApplicationHolder.getApplication() != null) {
			String city = LocationPrefs.getCity();
			if (!TextUtils.isEmpty(city)) {
				hashMap.put("city", city);
			}
		}
		String cityCode = LocationPrefs.getCityCode();
		if (!TextUtils.isEmpty(cityCode)) {
			hashMap.put("cityCode", cityCode);
		}

		try {
			addValue("commons", new JSONObject(JSON.toJSONString(hashMap)));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
