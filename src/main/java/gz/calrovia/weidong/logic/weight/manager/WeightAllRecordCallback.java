/*
 * Receives the full list of WeightAllRecord entries in a single call once they have been loaded.
 */
package gz.calrovia.weidong.logic.weight.manager;

import gz.calrovia.weidong.logic.weight.database.module.WeightAllRecord;

import java.util.List;

public interface WeightAllRecordCallback {
	
	void onAllRecordsLoaded(List<WeightAllRecord> dataList);

}
