package com.calrovia.sdk.eventbus;

import org.greenrobot.eventbus.ThreadMode;

/** The thread a subscriber method is called on; each stands for the served EventBus's mode. */
public enum LSThreadMode {
    POSTING(ThreadMode.POSTING),
    MAIN(ThreadMode.MAIN),
    BACKGROUND(ThreadMode.BACKGROUND),
    ASYNC(ThreadMode.ASYNC);

    /**
     * The served mode this constant forwards to; every constant sets one, so it is never null.
     */
    private final ThreadMode mode;

    LSThreadMode(ThreadMode mode) {
        this.mode = mode;
    }

    public ThreadMode toThreadMode() {
        return mode;
    }
}
