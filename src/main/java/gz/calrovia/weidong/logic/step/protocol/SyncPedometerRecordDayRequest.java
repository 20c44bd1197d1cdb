/*
 * Builds a POST request for one user's day-level step records. It sends userId, the timestamp ts
 * and a direction as form values. It also keeps the direction in a public field so the code
 * handling the reply can read it back.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncPedometerRecordDayRequest extends BaseAppRequest {
	
	
	private static final String PARM_QUERY_RUN_DIRECTION = "direction";

	private static final String PARM_QUERY_RUN_TS = "ts";
	
	public int direction;
	
	private static final String PARAM_QUERY_RUN_USERID="userId";
	
	public SyncPedometerRecordDayRequest(String userId,long ts,int dirction) {
		setmMethod(HTTP_POST);
		addValue(PARAM_QUERY_RUN_USERID, userId);
		addValue(PARM_QUERY_RUN_TS, ts);
		addValue(PARM_QUERY_RUN_DIRECTION, dirction);
		direction=dirction;
	}
}
