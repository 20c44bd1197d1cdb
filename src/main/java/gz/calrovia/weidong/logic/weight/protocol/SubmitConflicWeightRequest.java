/*
 * POST request that sends weight records under the records key, built by WeightUtil from either
 * one record or a list. Unlike SubmitWeightRequest, it adds no user id to the body.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.List;

public class SubmitConflicWeightRequest extends BaseAppRequest {
	private String RECORD_LIST = "records";

	public SubmitConflicWeightRequest(WeightRecord record) {
		setmMethod(HTTP_POST);
		addValue(RECORD_LIST, WeightUtil.recordToJsonArray(record));
	}

	public SubmitConflicWeightRequest(List<WeightRecord> weightRecords) {
		setmMethod(HTTP_POST);
		addValue(RECORD_LIST, WeightUtil.toJsonArray(weightRecords));

	}

}
