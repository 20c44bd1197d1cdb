package com.calrovia.jumpaction.handler.impl;

import android.content.Context;
import android.content.Intent;

import com.calrovia.jumpaction.api.impl.DefaultActionHandler;

/**
 * The app's jump handler: route actions start the screens they name. It answers to the default
 * handler's name, which every RouteAction gives as its key; a start from a context that is not an
 * activity (the application, a service) opens the screen in a new task, as Android requires.
 */
public class JumpActionHandler extends DefaultActionHandler {

    @Override
    public void startClass(Context context, Class<?> targetClass, android.os.Bundle params, int flags) {
        super.startClass(context, targetClass, params, withNewTask(context, flags));
    }

    @Override
    public void startAction(Context context, String action, android.os.Bundle params, int flags) {
        super.startAction(context, action, params, withNewTask(context, flags));
    }

    static int withNewTask(Context context, int flags) {
        // FLAG_ACTIVITY_NEW_TASK is added only when context is not an Activity. For example, flags
        // 0 from the application become FLAG_ACTIVITY_NEW_TASK.
        return context instanceof android.app.Activity ? flags : flags | Intent.FLAG_ACTIVITY_NEW_TASK;
    }
}
