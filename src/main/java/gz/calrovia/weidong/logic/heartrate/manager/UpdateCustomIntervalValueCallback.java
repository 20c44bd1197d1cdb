/*
 * Receives the result of a custom interval update: start value, end value and flag on success, or
 * an error code and message on failure.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface UpdateCustomIntervalValueCallback extends AppLogicListener {

    void onUpdateCustomIntervalValueSuccess(int customStartIntervalValue,
                                           int customEndIntervalValue,
                                           int isFlag);

    void onUpdateCustomIntervalValueFail(int errorCode, String msg);
}
