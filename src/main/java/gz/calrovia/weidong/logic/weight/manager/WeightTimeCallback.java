/*
 * Delegate that reports a time in milliseconds on success, or an error code and message on
 * failure.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface WeightTimeCallback extends Delegate{
	
	void onFail(int errorCode, String errorMessage);
	
	void onTimeLoaded(long timeInMillis);
	
	

}
