/*
 * Declares a listener that receives all of the user's groups together with that same set split
 * into enterprise groups and other groups.
 */
package com.calrovia.component.groupmanager.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.List;

/**
 * It declares no error method, so only the classified result can be reported through it.
 */
public interface EnterpriseGroupCallback extends Delegate {
    /**
     * 加载我的企业群列表：包含相同企业的群聊和其他群聊
     *
     * @param groupList        所有群聊
     * @param enterpriseGroups 企业群聊
     * @param commonGroups     非企业群聊
     */
    void onGroupsClassified(List<GroupInfo> groupList, List<EnterpriseGroupInfo> enterpriseGroups,
                            List<GroupInfo> commonGroups);
}
