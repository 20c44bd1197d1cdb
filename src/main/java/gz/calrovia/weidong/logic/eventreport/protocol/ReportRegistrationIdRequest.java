/*
 * Builds a request that reports a client registration ID, with the user ID and app type, as three
 * parameters.
 */
package gz.calrovia.weidong.logic.eventreport.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 *  上报客户端的Registration ID。
 */

public class ReportRegistrationIdRequest extends BaseAppRequest {


    /**
     * Kept so the ID can be read back from the built request. It is the same value that is sent as
     * the registrationId parameter.
     */
    private String mRegistrationId;


    public ReportRegistrationIdRequest(long userId, int appType, String registrationId) {
        this.mRegistrationId = registrationId;
        // POST, as FeedbackUploadRequest uses for its request.
        setmMethod(HTTP_POST);
        addValue("userId", userId);
        addValue("appType", appType);
        addValue("registrationId", registrationId);
    }


    public String getRegistrationId() {
        return mRegistrationId;
    }
}
