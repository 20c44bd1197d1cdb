/*
 * Builds a POST request that carries a record id and a new float distance under the keys id and
 * distance.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class ChangeRunRecordDistanceRequest extends BaseAppRequest {

	public ChangeRunRecordDistanceRequest(String  id, float distance) {
		setmMethod(HTTP_POST);
		addValue("id", id);
		addValue("distance", distance);
	}

}
