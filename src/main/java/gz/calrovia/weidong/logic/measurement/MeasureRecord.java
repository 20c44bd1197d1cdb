/*
 * Mutable bean for one measurement record: a weight value, the Date it was measured, integer state
 * and data-source codes, and a long timestamp. Each is held in a private field and set through a
 * plain setter; all but the timestamp also have getters. It extends BaseModel and overrides its
 * getMeasurementTime. No setter validates or converts its value.
 */
package gz.calrovia.weidong.logic.measurement;

import gz.calrovia.weidong.logic.base.module.BaseModel;

import java.util.Date;

/**
 * 测量记录
 */
public class MeasureRecord extends BaseModel
{
    /**
     * 时间戳
     */
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private double weight;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    private Date measureTime;

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int dataSource;

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String getMeasurementTime() {
        return null;
    }
}
