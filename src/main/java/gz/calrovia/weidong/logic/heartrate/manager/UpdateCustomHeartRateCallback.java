/*
 * Receives the result of a custom heart-rate update: the value and flag, or an error code and
 * message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface UpdateCustomHeartRateCallback extends Delegate {

    void onUpdateCustomHeartRateSuccess(int customHeartrate, int isFlag);

    void onUpdateCustomHeartRateFail(int errorCode, String msg);
}
