/*
 * Delegate with two success and failure pairs: one for syncing weights, which reports a record
 * count, and one for adding a single weight record, which returns that record.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

public interface WeightSubmitCallback extends Delegate{
	
	void syncWeightSucceed(int recordCount);
	
	void syncWeightFail(int errorCode, String errorMessage);
	
	void onAddWeightSucceed(WeightRecord record);
	
	void onAddWeightFail(int errorCode , String errorMessage);
}
