/*
 * Cache update listener with a bare onSuccess, or onFailure that gives the int code before the
 * message text.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface CacheUpdateListener extends AppLogicListener {
    void onSuccess();

    void onFailure(int code, String message);
}
