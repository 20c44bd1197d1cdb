/*
 * Holds one segment of a recorded track: its index range, time used, distance, heart rate, speed
 * and color values, and the GPS points inside it. The start and end accessors read the two ends of
 * that point list and return null when the list is null or empty. setSpeed returns the object so
 * calls can chain.
 */
package gz.calrovia.weidong.logic.track.database.module;

import java.util.List;

public class GPSMilePoint {
    public static final int SPEEDLEVEL_FAST = 1;//1:快；
    public static final int SPEEDLEVEL_SLOW = 2;//2:慢；
    public int avgHeart;
    public int startIndex;
    public int endIndex;
    public long useTime;//耗时
    public float distance;

    public int  speedLevel;// SPEEDLEVEL_FAST / SPEEDLEVEL_SLOW
    public int  speed;//速度
    public long useTimeKM;//1km耗时
    public int  color;
    public float  colorH;
    public  long  endTimeDiffSportStartTime;

    public List<GPSDetail> mGPSDetails;

    public GPSDetail getStartDetail() {
        return mGPSDetails != null && mGPSDetails.isEmpty() == false ? mGPSDetails.get(0) : null;
    }

    public GPSDetail getEndDetail() {
        return mGPSDetails != null && mGPSDetails.isEmpty() == false ? mGPSDetails.get(mGPSDetails.size() - 1) : null;
    }

    public int getSpeed() {
        return speed;
    }

    public GPSMilePoint setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    //最后一个GPS点
    public GPSDetail lastGPSDetail;
}
