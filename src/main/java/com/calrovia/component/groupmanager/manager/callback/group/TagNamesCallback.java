/*
 * Listener that receives a list of name strings, or an error message and code on failure.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.List;

public interface TagNamesCallback extends Delegate {
    void onTagNamesLoaded(List<String> names);

    void onError(String msg, int code);
}
