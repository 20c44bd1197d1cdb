/*
 * Builds a POST request for calorie records held on the server. It sends direction, the timestamp
 * ts and userId, with count fixed at 20.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncRunCaloriesFromServerRequest extends BaseAppRequest {

	public SyncRunCaloriesFromServerRequest(int direction, long ts, long userId) {
		setmMethod(HTTP_POST);
		addIntValue("direction",direction);
		addLongValue("ts", ts);
		addIntValue("count", 20);
		addLongValue("userId", userId);
	}

}
