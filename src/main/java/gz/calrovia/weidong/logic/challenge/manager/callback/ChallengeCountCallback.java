/*
 * Callback that receives either an integer count or a failure message with its code.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface ChallengeCountCallback extends Delegate {
    void onCount(int count);

    void onCountFailed(String errorMessage,int errorCode);
}
