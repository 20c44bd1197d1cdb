package com.calrovia.component.groupmanager.manager.listener;

/**
 * Observer of the user's groups and their member counts (added with addGroupCountObserver).
 */
public interface GroupCountListener {

    // A group was created or joined
    void onSuccess();

    // A group's member count changed
    void onStart();

    // An enterprise group was left
    void onGroupTypeResult(long groupId, int type);

    // The group count changed
    void onFailure();
}
