/*
 * Callbacks for a group operation: a start signal, a group-type result keyed by group id, and
 * success and failure signals.
 */
package com.calrovia.component.groupmanager.manager.listener;

public interface GroupMessageCallback {

    void onStart();

    void onGroupTypeResult(long groupId, int groupType);

    void onSuccess();

    void onFailure();
}
