/*
 * Delegate for weight target work: onTargetSet reports the target, base weight, day count and
 * date, onWeightLoaded reports one weight, and two error methods report a code and message.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface WeightTargetCallback extends Delegate{
	
	void onTargetSet(double weightTarget, double baseWeight, int daysCount, long date);
	
	void onTargetFail(int errorCode, String errorMessage);
	
	void onWeightLoaded(double weight);
	
	void onTargetError(int errorCode, String errorMessage);

}
