/*
 * Builds a POST request that sends a record id under the key id, with new start and end times as
 * longs under changeStartTime and changeEndTime.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateRunRecordTimeRequest extends BaseAppRequest {
	
	private static final String CHANGE_STARTTIME = "changeStartTime";
	private static final String CHANGE_ENDTIME = "changeEndTime";

	/**
	 * Despite its name, this constant holds the key id and carries the identifier of the record
	 * whose times change.
	 */
	private static final String PARAM_DELETE_RUN_UUID = "id";

	public UpdateRunRecordTimeRequest(String id, long changeStartTime, long changeEndTime) {
		
		setmMethod(HTTP_POST);
		addValue(PARAM_DELETE_RUN_UUID, id);
		addLongValue(CHANGE_STARTTIME, changeStartTime);
		addLongValue(CHANGE_ENDTIME, changeEndTime);
	}

}
