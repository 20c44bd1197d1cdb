/*
 * Reports success as a single isFirstTimeLogin flag, or a failure as the int code and then the
 * description.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface SyncResultListener extends AppLogicListener {
    void onResult(boolean isFirstTimeLogin);

    void onFailure(int code, String desc);
}
