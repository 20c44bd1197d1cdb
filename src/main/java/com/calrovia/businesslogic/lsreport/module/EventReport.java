/*
 * Holds one stored event row: the event id, its parameters as JSON object text, an upload flag and
 * a creation time.
 */
package com.calrovia.businesslogic.lsreport.module;

/**
 * 描述：上报事件.
 */
public class EventReport {

	private Long id;
	private String eventID;
	private String data;
	/**
	 * The manager writes 0 here for pending rows, and EventReportDbManager selects rows where this
	 * column equals 0.
	 */
	private Integer isUpload;
	/**
	 * Set by the manager from System.currentTimeMillis when the event is recorded.
	 */
	private Long timestamp;

	public EventReport() {
	}

	public EventReport(Long id) {
		this.id = id;
	}

	public EventReport(Long id, String eventID, String data, Integer isUpload, Long timestamp) {
		this.id = id;
		this.eventID = eventID;
		this.data = data;
		this.isUpload = isUpload;
		this.timestamp = timestamp;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Integer getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(Integer isUpload) {
		this.isUpload = isUpload;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

}
