/*
 * Callback for setting a challenge result; ChallengeResultManager implements it to log and then
 * refresh.
 */
package gz.calrovia.weidong.logic.challenge.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface ChallengeResultCallback extends Delegate {
    void onResultSet(int code, boolean visible);

    void onRequestFailed(String errorMessage,int errorCode);
}
