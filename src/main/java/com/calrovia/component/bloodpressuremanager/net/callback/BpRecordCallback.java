/*
 * Receives the outcome of adding one record: the resulting record on success, or an error code and
 * message on failure.
 */
package com.calrovia.component.bloodpressuremanager.net.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

public interface BpRecordCallback extends Delegate {

    void onSuccess(BpRecord record);

    void onFailure(int code, String msg);
}
