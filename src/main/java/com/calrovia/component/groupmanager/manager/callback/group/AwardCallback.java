/*
 * Listener that receives one loaded AwardInfo, or an error message and code on failure.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.AwardInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

public interface AwardCallback extends Delegate {
    void onAwardLoaded(AwardInfo awardInfo);

    void onError(String msg, int code);
}
