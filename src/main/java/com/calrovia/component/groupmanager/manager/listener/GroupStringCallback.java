/*
 * Single-method callback that passes back a string result tied to a group id.
 */
package com.calrovia.component.groupmanager.manager.listener;

public interface GroupStringCallback {

    void onGroupResult(long groupId, String result);
}
