/*
 * Listener for group message history: it receives the loaded messages with first and last values,
 * a read time, and separate callbacks for ordinary errors and for sync failures.
 */
package com.calrovia.component.groupmanager.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;

import java.util.List;

public interface GroupMessageCallback extends Delegate {
    /**
     * 加载消息记录
     */
    void onMessagesLoaded(List<GroupMessageInfo> messageInfos, long first, long last);

    void onMarkRead(long readTime);

    void onError(String msg, int code);

    /**
     * 同步失败
     */
    void onSyncError(String msg, int code);
}
