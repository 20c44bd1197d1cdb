/*
 * Callback with one success path and one failure path, the failure carrying an error code and
 * message.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface WeightActionCallback extends Delegate{
	
	void onSucceed();
	
	void onFail(int errorCode, String errorMessage);

}
