/*
 * Receives a custom heart-rate fetch result: the value with its flag on success, or an error code
 * and message on failure.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface CustomHeartRateCallback extends Delegate {

    void onGetCustomHeartRateSuccess(int customHeartrate, int isFlag);

    void onGetCustomHeartRateFail(int errorCode, String msg);
}
