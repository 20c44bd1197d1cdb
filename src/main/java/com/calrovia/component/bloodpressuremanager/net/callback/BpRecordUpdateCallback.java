/*
 * Receives the outcome of a record update: no data on success, a code and message on failure.
 */
package com.calrovia.component.bloodpressuremanager.net.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface BpRecordUpdateCallback extends Delegate {

    void onSuccess();

    void onFailure(int code, String msg);
}
