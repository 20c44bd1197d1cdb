/*
 * Callback for fetching blood sugar records: success returns the list, and failure returns an
 * error code with a message.
 */
package com.calrovia.component.bloodsugarmanager.net.callback;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.List;

public interface GetRecordsCallback extends AppLogicListener {

    void onGetSucceeded(List<BloodSugarRecord> bsRecords);

    void onGetFailed(int errorCode, String msg);
}
