/*
 * Delegate for loading weight records: success hands over the record list, and failure hands over
 * an error code and message instead.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

public interface WeightRecordsCallback extends Delegate{
	
	void onLoadSucceed(List<WeightRecord> dataList);
	
	void onLoadFail(int errorCode, String errorMsg);
	
	

}
