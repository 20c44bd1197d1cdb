/*
 * Package-private base for workout data sent in sections: it adds the sport mode, the sport flag
 * and a time offset from the workout start to LSMeasureData. Only classes in this package can name
 * it, but its public accessors are reachable through public subclasses such as
 * LSSportHeartRateData.
 */
package com.calrovia.component.device.model.data;

import com.calrovia.component.device.constant.LSSportFlag;
import com.calrovia.component.device.constant.LSSportMode;

class LSSportSection extends LSMeasureData {

    private static final long serialVersionUID = 5166142272754989498L;
    /**
     * 运动数据所归属的运动模式。
     */
    private LSSportMode sportMode;
    /**
     * 运动标志
     */
    private LSSportFlag sportFlag;
    /**
     * 数据相对运动开始的偏移
     */
    private int timeOffset;

    public LSSportMode getSportMode() {
        return sportMode;
    }

    public void setSportMode(LSSportMode sportMode) {
        this.sportMode = sportMode;
    }

    public LSSportFlag getSportFlag() {
        return sportFlag;
    }

    public void setSportFlag(LSSportFlag sportFlag) {
        this.sportFlag = sportFlag;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    /**
     * The offset is stored as given, and negative values are accepted.
     */
    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public String toString() {
        return "LBPSportSection{" +
                "sportMode=" + sportMode +
                ", sportFlag=" + sportFlag +
                ", timeOffset=" + timeOffset +
                '}' + super.toString();
    }
}
