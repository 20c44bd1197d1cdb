/*
 * Listener with the same two method signatures as ThumbListCallback: a TopListThumbInfo ArrayList,
 * or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.ArrayList;

public interface ThumbCallback extends Delegate {
    void onThumbsLoaded(ArrayList<TopListThumbInfo> thumbs);

    void onError(String errorMsg, int code);
}
