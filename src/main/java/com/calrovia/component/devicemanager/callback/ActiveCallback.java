package com.calrovia.component.devicemanager.callback;

/**
 * Result of a change of the user's active devices (an unbind).
 */
public interface ActiveCallback {

    void onComplete();

    /**
     * UnbindCallback routes this to its onFailed, and onComplete to its onSuccess.
     */
    void onFailure(int code, String message);
}
