/*
 * Receives the outcome of a bulk upload: a list of per-record result items on success, or an error
 * code and message on failure.
 */
package com.calrovia.component.bloodpressuremanager.net.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecordResponseItem;

import java.util.List;

public interface BpRecordAddCallback extends Delegate {

    void onSuccess(List<BpRecordResponseItem> records);

    void onFailure(int code, String msg);
}
