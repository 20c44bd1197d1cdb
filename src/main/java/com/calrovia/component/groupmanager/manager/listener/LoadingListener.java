/*
 * Two-method callback marking when some loading begins and when it ends.
 */
package com.calrovia.component.groupmanager.manager.listener;

public interface LoadingListener {
     void onStart();
     void onFinish();
}
