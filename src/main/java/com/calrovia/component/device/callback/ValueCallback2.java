/*
 * Generic callback that delivers either an integer code or a typed value.
 */
package com.calrovia.component.device.callback;

public interface ValueCallback2<T> {
    void onCode(int code);
    void onValue(T t);
}
