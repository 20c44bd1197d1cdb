/*
 * Holds one points record, either built from a server JSON object by parseFromJson or filled
 * through its constructors and setters. checkDataValidity vets a record before it is stored: it
 * requires a positive created time and, for updates, replaces null event, points and service with
 * empty or zero defaults.
 */
package gz.calrovia.weidong.logic.collection.database.module;

import org.json.JSONObject;

public class Point {

	/**
	 * 本地数据库id
	 */
	private Long id;
	/**
	 * 分配的pointid
	 */
	private Long pointid;
	/**
	 * {"user_id":4,"created":1491289456,"points":12345,"event":"消息
	 * 获得积分","service":"lifesens","description":"成","remain":12345}
	 */
	private Long userid;
	private Long createdtime;
	private Long points;
	private String event;
	private String service;
	private String description;
	private Long remain;

	public Point() {
	}

	public Point(Long id) {
		this.id = id;
	}

	public Point(Long id, Long pointid, Long userid, Long createdtime, Long points, String event,
				 String service, String description, Long remain) {
		this.id = id;
		this.pointid = pointid;
		this.userid = userid;
		this.createdtime = createdtime;
		this.points = points;
		this.event = event;
		this.service = service;
		this.description = description;
		this.remain = remain;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPointid() {
		return pointid;
	}

	public void setPointid(Long pointid) {
		this.pointid = pointid;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Long getCreatedtime() {
		return createdtime;
	}

	public void setCreatedtime(Long createdtime) {
		this.createdtime = createdtime;
	}

	public Long getPoints() {
		return points;
	}

	public void setPoints(Long points) {
		this.points = points;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getRemain() {
		return remain;
	}

	public void setRemain(Long remain) {
		this.remain = remain;
	}



	/**
	 * 解析json
	 */
	public static Point parseFromJson(JSONObject obj) {
		if (obj == null)
			return null;
		Point point = new Point();
		// The server's "id" becomes pointid, while id stays null for the local row. optLong yields
		// 0 for any missing numeric key and optString yields an empty string, so a parsed Point
		// has no null fields except id.
		point.setPointid(obj.optLong("id"));
		point.setUserid(obj.optLong("user_id"));
		point.setCreatedtime(obj.optLong("created"));
		point.setPoints(obj.optLong("points"));
		point.setEvent(obj.optString("event"));
		point.setService(obj.optString("service"));
		point.setDescription(obj.optString("description"));
		point.setRemain(obj.optLong("remain"));
		return point;
	}

	public boolean checkDataValidity(boolean isUpdate) {
		// A missing or non-positive created time rejects the record; a parsed Point whose JSON
		// lacked "created" holds 0 here and so fails.
		if (getCreatedtime() == null || getCreatedtime() <= 0) {
			return false;
		}

		// Nulls are replaced only on updates, and the defaults are written back into this object
		// before it returns true.
		if (isUpdate) {
			this.setEvent(getEvent() == null ? "" :getEvent());
			this.setPoints((getPoints() == null ? 0L : getPoints()));
			this.setService(getService() == null ? "" : getService());
		}
		return true;
	}


}
