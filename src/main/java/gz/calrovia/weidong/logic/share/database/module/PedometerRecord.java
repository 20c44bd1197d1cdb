/*
 * Plain holder for a pedometer reading's distance, steps and calories.
 */
package gz.calrovia.weidong.logic.share.database.module;

public class PedometerRecord {

    public float distance;
    public int step;
    //热量
    public float calories;
}
