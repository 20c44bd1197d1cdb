/*
 * One-method callback that carries no data; implementers get only the completion signal.
 */
package com.calrovia.component.groupmanager.manager.listener;

public interface ClearListener {
    /**
     * 通知清除逻辑完毕
     */
    public void onClear();
}
