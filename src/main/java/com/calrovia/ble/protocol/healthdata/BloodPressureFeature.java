/*
 * Records which optional blood pressure capabilities a device reports, as six booleans that all
 * default to false. Values are written only through setters and are read back only through
 * toString, which prints them for logging.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 *支持特性
 */
public class BloodPressureFeature {

    /**
     * A false flag can mean either unsupported or never set, since there is no separate unset
     * state.
     */
    private boolean supportBodyMovement;
    private boolean supportCuffFit;
    private boolean supportIrregularPulse;
    private boolean supportPulseRateRange;
    private boolean supportMeasurementPosition;
    private boolean supportMultipleBond;

    public void setSupportBodyMovement(boolean supportBodyMovement) {
        this.supportBodyMovement = supportBodyMovement;
    }

    public void setSupportCuffFit(boolean supportCuffFit) {
        this.supportCuffFit = supportCuffFit;
    }

    public void setSupportIrregularPulse(boolean supportIrregularPulse) {
        this.supportIrregularPulse = supportIrregularPulse;
    }

    public void setSupportPulseRateRange(boolean supportPulseRateRange) {
        this.supportPulseRateRange = supportPulseRateRange;
    }

    public void setSupportMeasurementPosition(boolean supportMeasurementPosition) {
        this.supportMeasurementPosition = supportMeasurementPosition;
    }

    public void setSupportMultipleBond(boolean supportMultipleBond) {
        this.supportMultipleBond = supportMultipleBond;
    }

    @Override
    public String toString() {
        // Printed labels carry an is prefix that the field names lack, so search logs by the
        // printed labels.
        return "LBBloodPressureFeature{" +
                "isSupportBodyMovement=" + supportBodyMovement +
                ", isSupportCuffFit=" + supportCuffFit +
                ", isSupportIrregularPulse=" + supportIrregularPulse +
                ", isSupportPulseRateRange=" + supportPulseRateRange +
                ", isSupportMeasurementPosition=" + supportMeasurementPosition +
                ", isSupportMultipleBond=" + supportMultipleBond +
                '}';
    }
}
