/*
 * Callback for adding a blood sugar record: success returns the stored record, and failure returns
 * an error code and a message.
 */
package com.calrovia.component.bloodsugarmanager.net.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;

public interface AddRecordCallback extends Delegate {

    void onAddSucceeded(BloodSugarRecord bsRecord);

    void onAddFailed(int errorCode, String msg);
}
