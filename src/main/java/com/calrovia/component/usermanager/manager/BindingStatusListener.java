/*
 * Receives four binding flags in a fixed order (wechat, wechatServicNo, qq, third), or a failure
 * as the code and then the description.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface BindingStatusListener extends AppLogicListener {
    void onStatusChanged(boolean wechat
            , boolean wechatServicNo
            , boolean qq
            , boolean third);

    void onFailure(int code, String desc);
}
