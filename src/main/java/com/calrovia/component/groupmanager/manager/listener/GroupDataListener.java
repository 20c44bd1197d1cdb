/*
 * Callback pair: one method delivers group data with a flag saying whether anything changed, and
 * the other signals a refresh.
 */
package com.calrovia.component.groupmanager.manager.listener;

import com.calrovia.component.groupmanager.database.module.GroupDataInterface;

public interface GroupDataListener {
     void onGroupDataReady(GroupDataInterface groupDataInterface, boolean isAnyDataChanged);
     void onRefresh();
}
