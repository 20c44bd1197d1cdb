/*
 * Listener told that a submission went through without data, or of a failure with a code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface SubmitCallback extends Delegate {
    void onSubmit();

    void onError(String errorMsg, int code);
}
