/*
 * Receives a custom heart-rate interval fetch result: start value, end value and flag on success,
 * or an error code and message on failure.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface CustomIntervalValueCallback extends AppLogicListener {

    void onGetCustomIntervalValueSuccess(int customStartIntervalValue,
                                           int customEndIntervalValue,
                                           int isFlag);

    void onGetCustomIntervalValueFail(int errorCode, String msg);
}
