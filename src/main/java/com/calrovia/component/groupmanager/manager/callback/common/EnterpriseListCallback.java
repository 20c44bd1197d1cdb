/*
 * Receives a loaded enterprise group list; it neither extends Delegate nor declares an error
 * method.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;

import java.util.List;

public interface EnterpriseListCallback {
    /**
     * 加载企业群列表
     */
    void onEnterpriseGroupsLoaded(List<EnterpriseGroupInfo> egList);
}
