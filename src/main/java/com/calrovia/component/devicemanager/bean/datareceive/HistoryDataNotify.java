/*
 * Carries the progress of one device's history-data sync: the device id, the sync phase and a
 * percentage, each set and read through plain accessors with no checks.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

/**
 * 设备历史数据同步---通知
 *
 */
public class HistoryDataNotify {

    private String deviceId;

    private HistoryDataState historyDataState;

    /**
     * Not checked against any range or against historyDataState.
     */
    private int precent;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public HistoryDataState getHistoryDataState() {
        return historyDataState;
    }

    public void setHistoryDataState(HistoryDataState historyDataState) {
        this.historyDataState = historyDataState;
    }

    public int getPrecent() {
        return precent;
    }

    public void setPrecent(int precent) {
        this.precent = precent;
    }

    /**
     * 标记历史数据的同步状态
     */
    public enum HistoryDataState {
        /**
         * Phases of a sync, declared in the order START, SYNCING, END.
         */
        START,SYNCING,END
    }
}
