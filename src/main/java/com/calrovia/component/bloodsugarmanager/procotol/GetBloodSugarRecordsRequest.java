/*
 * Builds a POST request for a page of a user's blood sugar records, sending the user id, a date
 * and a count.
 */
package com.calrovia.component.bloodsugarmanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetBloodSugarRecordsRequest extends BaseBusinessLogicRequest {

    private static final String USER_ID = "userId";
    private static final String DATA = "date";
    private static final String COUNT = "count";

    /**
     * This flag lives only on this object and is never added to the request parameters; it is
     * false unless setFirstPage is called.
     */
    private boolean mIsFirstPage = false;
    public GetBloodSugarRecordsRequest(long uid, long date, int count) {
        setmMethod(HTTP_POST);
        addLongValue(USER_ID, uid);
        addLongValue(DATA, date);
        addIntValue(COUNT, count);
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setFirstPage(boolean firstPage) {
        mIsFirstPage = firstPage;
    }
}
