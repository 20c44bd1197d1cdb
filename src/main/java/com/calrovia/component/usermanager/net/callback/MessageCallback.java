/*
 * Single-method callback that receives a raw message string, such as the JSON text produced by
 * ApiClient.
 */
package com.calrovia.component.usermanager.net.callback;

public interface MessageCallback {
    void onMessage(String message) ;
}
