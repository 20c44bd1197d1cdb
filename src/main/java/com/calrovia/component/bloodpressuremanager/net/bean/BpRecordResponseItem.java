/*
 * Holds the per-record result of a bulk upload, which AddBpRecordListResponse parses from the
 * addResults array.
 */
package com.calrovia.component.bloodpressuremanager.net.bean;

import java.io.Serializable;

public class BpRecordResponseItem implements Serializable {

    /**
     * The upload request passes each record's localId to its upload item as the log id.
     */
    private String logID;

    /**
     * The RESULT_ constants below give this value its meaning. Code 3 marks data that is not
     * synced again.
     */
    private int result;

    private String pressureId;

    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 1;
    /**
     * 失败
     */
    public static final int RESULT_FAIL = 2;
    /**
     * 异常数据,不再同步
     */
    public static final int RESULT_EXCEPTION_DATA = 3;

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPressureId() {
        return pressureId;
    }

    public void setPressureId(String pressureId) {
        this.pressureId = pressureId;
    }
}
