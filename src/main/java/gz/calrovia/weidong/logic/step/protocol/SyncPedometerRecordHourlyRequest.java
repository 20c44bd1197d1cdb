/*
 * Builds a POST request for one user's hour-level step records, sending userId, ts and direction
 * as form values. Unlike the day request, it keeps no copy of the direction.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncPedometerRecordHourlyRequest extends BaseAppRequest {
	
	
	private static final String PARM_QUERY_RUN_DIRECTION = "direction";

	private static final String PARM_QUERY_RUN_TS = "ts";
	
	private static final String PARAM_QUERY_RUN_USERID="userId";
	
	public SyncPedometerRecordHourlyRequest(String userId,long ts,int dirction) {
		setmMethod(HTTP_POST);
		addValue(PARAM_QUERY_RUN_USERID, userId);
		addValue(PARM_QUERY_RUN_TS, ts);
		addValue(PARM_QUERY_RUN_DIRECTION, dirction);
	}
}
