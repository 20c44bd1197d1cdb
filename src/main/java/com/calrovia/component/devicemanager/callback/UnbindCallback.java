package com.calrovia.component.devicemanager.callback;

/**
 * Result of unbinding a device; the server answers an unbind with the user's active devices, so
 * it is reported as an ActiveCallback.
 */
public interface UnbindCallback extends ActiveCallback {

    void onSuccess();

    void onFailed(int code, String message);

    /**
     * An unbind reported through ActiveCallback lands in onSuccess or onFailed, the names unbind
     * screens implement.
     */
    @Override
    default void onComplete() {
        onSuccess();
    }

    @Override
    default void onFailure(int code, String message) {
        onFailed(code, message);
    }
}
