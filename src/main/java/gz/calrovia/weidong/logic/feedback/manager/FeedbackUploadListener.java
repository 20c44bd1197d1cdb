/*
 * Per-request callbacks for a feedback upload: success, or failure with the response's error
 * message and code.
 */
package gz.calrovia.weidong.logic.feedback.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface FeedbackUploadListener extends AppLogicListener{

    void onSuccess();

    void onFailure(String errMsg, int errorCode);

}
