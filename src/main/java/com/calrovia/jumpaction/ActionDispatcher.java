/*
 * Contract for routing actions: handlers are registered, then actions are dispatched to them.
 */
package com.calrovia.jumpaction;

import com.calrovia.jumpaction.action.Action;
import com.calrovia.jumpaction.api.ActionHandler;

public interface ActionDispatcher {
    void register(ActionHandler handler);

    void dispatch(Action action);
}
