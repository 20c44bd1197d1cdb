/*
 * Single no-argument callback that signals completion; it carries no result or error.
 */
package com.calrovia.component.devicemanager.data.weight.callback;

public interface ActionCallback {
    void onComplete();
}
