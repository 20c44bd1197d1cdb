/*
 * Builds a POST request to fetch sport records, sending userId, the timestamp ts and direction.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 跑步记录Request
 *
 */
public class SyncRunRecordRequest extends BaseAppRequest {
	
	private static final String PARAM_QUERY_RUN_USERID = "userId";
	private static final String PARM_SYNC_RUN_DIRECTION= "direction";
	private static final String PARM_SYNC_RUN_TS= "ts";

	/**
	 * 跑步记录Request
	 */
	public SyncRunRecordRequest(long  userId, long ts, int direction) {
		// Unlike the calorie sync request, every value goes through addValue rather than
		// addLongValue or addIntValue, and no count is sent.
		setmMethod(HTTP_POST);
		addValue(PARAM_QUERY_RUN_USERID, userId);
		addValue(PARM_SYNC_RUN_TS, ts);
		addValue(PARM_SYNC_RUN_DIRECTION, direction);
	}

}
