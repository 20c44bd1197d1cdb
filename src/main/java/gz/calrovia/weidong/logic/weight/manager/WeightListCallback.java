/*
 * Delivers loaded weight records through onListLoaded, with onComplete as a separate signal that
 * carries no data.
 */
package gz.calrovia.weidong.logic.weight.manager;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

public interface WeightListCallback {
	public void onListLoaded(List<WeightRecord>weightRecords);
	
	public void onComplete();


}
