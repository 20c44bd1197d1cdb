package com.calrovia.component.groupmanager.manager.listener;

import java.util.List;

public interface GroupOperationCallback {

    // Delete group members
    void onMembersRemoved(long groupId, List<String> movedMsisdns);

    // Modify group name
    void onGroupNameUpdated(long groupId, String newGroupName);

    // Modify group information
    void onGroupInfoUpdated(long groupId, String groupName, String groupInfo);

    // Quit group
    void onGroupQuit(long groupId, String quitedMember);

    // Delete group
    void onGroupDeleted(long groupId, String deletedMember);

    // Modify group labels
    void onGroupLabelsUpdated(long groupId, List<String> labels);
}
