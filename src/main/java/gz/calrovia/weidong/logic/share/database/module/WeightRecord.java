/*
 * Plain holder for a weight and its changeRecord, both doubles.
 */
package gz.calrovia.weidong.logic.share.database.module;

public class WeightRecord {
    public double weight;
    public double changeRecord;
}
