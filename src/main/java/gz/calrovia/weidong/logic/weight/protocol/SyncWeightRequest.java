/*
 * Request for weight changes relative to timestamp ts. isSyncAll sets direction to 1; otherwise
 * direction is 0.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncWeightRequest extends BaseAppRequest {

	private String USER_ID = "userId";
	private String CLIENT_ID = "clientId";

	public SyncWeightRequest(long userId, String clientId, long ts, boolean isSyncAll) {
		addLongValue(USER_ID, userId);
		addLongValue("ts", ts);
		if (isSyncAll) {
			addIntValue("direction", 1);
		} else {
			addIntValue("direction", 0);
		}
	}
}
