/*
 * POST request that uploads weight records together with the user id. One constructor takes a
 * single record and the other takes a list; WeightUtil converts either form into the value stored
 * under recordList.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.List;

public class SubmitWeightRequest extends BaseAppRequest {
	private String USER_ID = "userId";
	private String CLIENT_ID = "clientId";
	private String RECORD_LIST = "recordList";

	public SubmitWeightRequest(long userId, String clientId, WeightRecord record) {
		setmMethod(HTTP_POST);

		addLongValue(USER_ID, userId);
		addValue(RECORD_LIST, WeightUtil.recordToJsonArray(record));

	}

	public SubmitWeightRequest(long userId, String clientId, List<WeightRecord> weightRecords) {
		setmMethod(HTTP_POST);

		addLongValue(USER_ID, userId);
		addValue(RECORD_LIST, WeightUtil.toJsonArray(weightRecords));

	}

}
