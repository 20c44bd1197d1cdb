/*
 * Singleton that maps handler names to handlers and walks an action chain. Each action is looked
 * up by its key and handled, then its next action is dispatched the same way. The walk stops at a
 * key with no handler or at a missing next.
 */
package com.calrovia.jumpaction;

import com.calrovia.jumpaction.action.Action;
import com.calrovia.jumpaction.api.ActionHandler;

import java.util.HashMap;
import java.util.Map;

public final class ActionRouter implements ActionDispatcher {
    private Map<String,ActionHandler> handlers = new HashMap<String, ActionHandler>();

    private static volatile ActionRouter instance;

    private ActionRouter() {
    }

    public static ActionDispatcher getInstance(){
        // Double-checked locking; the volatile field makes other threads see a fully built
        // instance.
        if(instance == null){
            synchronized (ActionRouter.class){
                if(instance == null){
                    instance = new ActionRouter();
                }
            }
        }

        return instance;
    }

    @Override
    public void register(ActionHandler handler) {
        // A later handler with the same name replaces the earlier one.
        handlers.put(handler.getHandlerName(),handler);
    }

    @Override
    public void dispatch(Action action) {
        //如果发现chain的头节点中的appHandler不能处理就break
        ActionHandler head = handlers.get(action.getKey());
        if(head == null){
            return;
        }

        dispatchChain(action);
    }

    private void dispatchChain(Action action){
        ActionHandler head = handlers.get(action.getKey());
        if(head == null){
            return;
        }

        head.handle(action);

        //取下一个节点
        if(action.getNext() != null && action.getNext() != action){
            dispatchChain(action.getNext());
        }
    }

}
