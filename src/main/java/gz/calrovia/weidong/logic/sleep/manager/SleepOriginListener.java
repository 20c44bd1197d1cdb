/*
 * Callback pair: success delivers a list of SleepOrigin records, failure delivers an integer error
 * code and message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.List;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface SleepOriginListener extends Delegate {
    void onGetSleepOriginSuccess(List<SleepOrigin> sleepOrigins);
    void onGetSleepOriginFailed(int errorCode, String error);
}
