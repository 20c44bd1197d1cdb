/*
 * Single-method callback that delivers a CommonMessageInfo result; the boolean lets implementers
 * treat their own messages differently from other people's.
 */
package com.calrovia.component.groupmanager.manager.listener;

import com.calrovia.businesslogic.base.model.CommonMessageInfo;

public interface MessageResultListener {
    /**
     * @param commonMessageInfo 消息
     * @param isOwn             是否自己发的消息
     */
    public void onMessageResult(CommonMessageInfo commonMessageInfo, boolean isOwn);
}
