package com.calrovia.component.devicemanager.callback;

/**
 * Result of a setting written to a device; a failure reported by either name reaches onFailed.
 */
public interface OnSettingCallback extends OperationCallback {

    void onSuccess();

    void onFailed(int code, String msg);

    /**
     * This reverses OperationCallback's forwarding; implementers must write onFailed, which is
     * abstract here.
     */
    @Override
    default void onFailure(int code, String msg) {
        onFailed(code, msg);
    }
}
