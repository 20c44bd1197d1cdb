/*
 * Reports a mobile number with its region code through onResult, or a failure as the description
 * followed by the int code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface ValidationListener extends AppLogicListener {
    void onResult(String mobile, String regionCode);

    void onFailure(String desc, int code);
}
