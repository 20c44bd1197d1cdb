/*
 * Builds a POST request for a page of a user's records, sending userId, date and count. The
 * first-page flag is not sent; it is only stored on the request object.
 */
package com.calrovia.component.bloodpressuremanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * GetBpHeRecordsRequest
 */
public class GetBpHeRecordsRequest extends BaseBusinessLogicRequest {

    private static final String USER_ID = "userId";
    private static final String DATA = "date";
    private static final String COUNT = "count";

    /*** 是否是首页请求 */
    private boolean mIsFristPageRequest = false;

    public GetBpHeRecordsRequest(long userId , long date, int count) {
        setmMethod(HTTP_POST);
        addLongValue(USER_ID,userId);
        addLongValue(DATA,date);
        addIntValue(COUNT,count);
    }

    public boolean isFristPageRequest() {
        return mIsFristPageRequest;
    }

    public void setFristPageRequest(boolean fristPageRequest) {
        mIsFristPageRequest = fristPageRequest;
    }
}
