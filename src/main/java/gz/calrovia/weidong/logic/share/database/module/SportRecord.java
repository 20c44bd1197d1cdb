/*
 * Plain holder for exercise time, distance and average heart rate.
 */
package gz.calrovia.weidong.logic.share.database.module;

public class SportRecord {
    public int exerciseTime;
    public float distance;
    //平均心率
    public int avgHeartRate;
}
