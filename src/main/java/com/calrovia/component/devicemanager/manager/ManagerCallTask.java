/*
 * Packs a callback, an int type and a string value into a Runnable that passes them to
 * CallbackDispatcher.dispatchResult on whichever thread runs it.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.ResultCallback;

final class ManagerCallTask implements Runnable {

    private final ResultCallback target;
    private final int type;
    private final String value;

    private ManagerCallTask(ResultCallback target, int type, String value) {
        this.target = target;
        this.type = type;
        this.value = value;
    }

    /**
     * 创建新的runnable对象
     */
    public static Runnable create(ResultCallback target, int type, String value) {
        return new ManagerCallTask(target, type, value);
    }

    @Override
    public void run() {
        CallbackDispatcher.dispatchResult(target,
                type, value);
    }

}
