/*
 * Callback that receives one boolean telling whether an operation succeeded.
 */
package com.calrovia.component.device.callback;

public interface BooleanCallback {
    void onResult(boolean isSuccess);
}
