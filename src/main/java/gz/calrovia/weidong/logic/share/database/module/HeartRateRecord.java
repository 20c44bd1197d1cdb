/*
 * Plain holder of heart-rate share values, all kept as strings.
 */
package gz.calrovia.weidong.logic.share.database.module;

public class HeartRateRecord {
    public String superData;

    public String reducedFat;

    public String endurance;

    /**
     * 最快心率
     */
    public String fastestHR;
}
