/*
 * Listener that receives a List of GroupTagInfo entries, or an error message and code;
 * TagNamesCallback carries plain strings.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.GroupTagInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.List;

public interface TagListCallback extends Delegate {
    void onTagsLoaded(List<GroupTagInfo> tagInfos);

    void onError(String msg, int code);
}
