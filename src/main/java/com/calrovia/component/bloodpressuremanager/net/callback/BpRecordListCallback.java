/*
 * Receives a fetched page of records. Unlike the other callbacks, it extends AppLogicListener
 * rather than Delegate.
 */
package com.calrovia.component.bloodpressuremanager.net.callback;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

import java.util.List;

public interface BpRecordListCallback extends AppLogicListener {

    void onSuccess(List<BpRecord> records);

    void onFailure(int code, String msg);
}
