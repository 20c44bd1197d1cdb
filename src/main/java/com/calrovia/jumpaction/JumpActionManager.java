package com.calrovia.jumpaction;

import com.calrovia.jumpaction.action.Action;
import com.calrovia.jumpaction.api.ActionHandler;

/**
 * The app's entry to jumps: handlers registered at start-up, actions dispatched to the handler
 * their key names (through the process-wide {@link ActionRouter}).
 */
public final class JumpActionManager implements ActionDispatcher {

    /**
     * This is an eagerly built singleton with no state of its own. Handlers live in ActionRouter.
     */
    private static final JumpActionManager INSTANCE = new JumpActionManager();

    private JumpActionManager() {
    }

    public static JumpActionManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void register(ActionHandler handler) {
        // Which handler an action reaches depends on ActionRouter alone.
        ActionRouter.getInstance().register(handler);
    }

    @Override
    public void dispatch(Action action) {
        ActionRouter.getInstance().dispatch(action);
    }
}
