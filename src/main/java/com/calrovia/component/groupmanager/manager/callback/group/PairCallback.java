package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface PairCallback extends Delegate {
    /**
     * @param roomId 群 id
     * @param token  群Token
     */
    void onPairResult(String roomId, String token);

    /**
     * Called in place of onPairResult when the request fails.
     */
    void onError(String errorMsg, int code);
}
