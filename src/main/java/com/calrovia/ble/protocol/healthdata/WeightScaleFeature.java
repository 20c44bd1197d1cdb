/*
 * Records what a weight scale reports it can do: timestamps, multiple users and BMI, plus three
 * integer resolution codes for weight, mass and height. Values are written only through setters.
 * There are no getters, so toString is the only way they are read here.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * 支持特性
 */
public class WeightScaleFeature {
    private boolean supportTimestamp;
    private boolean supportMultiUser;
    private boolean supportBmi;
    /**
     * The three resolution values are kept as raw ints. This class applies no scaling from them to
     * weight or height values.
     */
    private int weightMeasurementResolution;
    private int massMeasurementResolution;
    private int heightMeasurementResolution;

    public void setSupportTimestamp(boolean supportTimestamp) {
        this.supportTimestamp = supportTimestamp;
    }

    public void setSupportMultiUser(boolean supportMultiUser) {
        this.supportMultiUser = supportMultiUser;
    }

    public void setSupportBmi(boolean supportBmi) {
        this.supportBmi = supportBmi;
    }

    public void setWeightMeasurementResolution(int weightMeasurementResolution) {
        this.weightMeasurementResolution = weightMeasurementResolution;
    }

    public void setHeightMeasurementResolution(int heightMeasurementResolution) {
        this.heightMeasurementResolution = heightMeasurementResolution;
    }

    public void setMassMeasurementResolution(int massMeasurementResolution) {
        this.massMeasurementResolution = massMeasurementResolution;
    }

    @Override
    public String toString() {
        // BodyCompositionFeature's toString does not call this method, so these values are missing
        // from that subclass's output.
        return "LBPWeightScaleFeature{" +
                "isSupportTimestamp=" + supportTimestamp +
                ", isSupportMultiUser=" + supportMultiUser +
                ", isSupportBMI=" + supportBmi +
                ", weightMeasurementResolution=" + weightMeasurementResolution +
                ", massMeasurementResolution=" + massMeasurementResolution +
                ", heightMeasurementResolution=" + heightMeasurementResolution +
                '}';
    }
}
