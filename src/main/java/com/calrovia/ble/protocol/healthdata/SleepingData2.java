/*
 * Carries a list of sleep status values with a rest count and a time offset. It can render that
 * list as a hex string, computed the first time one is requested.
 */
package com.calrovia.ble.protocol.healthdata;

import android.text.TextUtils;

import com.calrovia.ble.protocol.utils.StringUtils;

import java.util.List;

/**
 * 睡眠数据
 */
public class SleepingData2 extends MeasureData {

    private int restCount;
    private int timeOffset;
    private List<Integer> statusList;
    private String hexString;

    public String getHexString() {
        // While hexString is null or empty, this converts statusList through
        // StringUtils.toHexString and caches the result. Once a non-empty string is stored, later
        // changes to statusList are no longer reflected.
        if (TextUtils.isEmpty(hexString)) {
            hexString = StringUtils.toHexString(statusList);
        }
        return hexString;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }

    public void setStatusList(List<Integer> statusList) {
        // Replacing the list does not clear the cached hex string.
        this.statusList = statusList;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public String toString() {
        return "LBTSleepingData{" +
                "restCount=" + restCount +
                ", timeOffset=" + timeOffset +
                ", statusList=" + statusList +
                '}' + " " + super.toString();
    }
}
