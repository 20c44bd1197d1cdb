/*
 * Builds a POST request that sends one record identifier under the key uuid.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class DelRunRecordRequest extends BaseAppRequest {
	private static final String PARAM_DELETE_RUN_UUID = "uuid";
	public DelRunRecordRequest(String uuid) {
		setmMethod(HTTP_POST);
		addValue(PARAM_DELETE_RUN_UUID, uuid);
	}
}
