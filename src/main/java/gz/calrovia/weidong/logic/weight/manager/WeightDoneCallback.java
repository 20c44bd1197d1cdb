/*
 * Delegate notified, with no data, when a weight operation has finished.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface WeightDoneCallback extends Delegate{
	
	public void onDone();

}
