/*
 * Holds one uploaded section of workout heart-rate values, with its section data from
 * LSSportSection, and builds a hex string from them on demand.
 */
package com.calrovia.component.device.model.data;

import android.text.TextUtils;

import com.calrovia.ble.protocol.utils.StringUtils;

import java.util.List;

/**
 * 运动心率数据分段上传
 */
public class LSSportHeartRateData extends LSSportSection {

    private static final long serialVersionUID = -7309561628438262425L;
    private List<Integer> heartRates;
    private String hexString;

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    /**
     * Computes the string on any call that finds it null or empty, then caches it; setHeartRates
     * does not clear the cache, so a later list is not reflected once a non-empty string exists.
     */
    public String getHexString() {
        if (TextUtils.isEmpty(hexString)) {
            hexString = StringUtils.toHexString(heartRates);
        }
        return hexString;
    }


    @Override
    public String toString() {
        // Prints the cached field directly, so hexString shows null until getHexString has run.
        return "LSSportHeartRateData{" +
                ", heartRates=" + heartRates +
                ", hexString='" + hexString + '\'' +
                '}' + " " + super.toString();
    }
}
