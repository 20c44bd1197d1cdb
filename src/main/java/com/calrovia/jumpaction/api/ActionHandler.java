/*
 * Contract for named handlers that each process a jump Action passed to handle.
 */
package com.calrovia.jumpaction.api;

import com.calrovia.jumpaction.action.Action;

public interface ActionHandler {

    /**
     * handler的名称
     */
    String getHandlerName();

    /**
     * 处理跳转事件处理
     * @param action
     */
    void handle(Action action);

}
