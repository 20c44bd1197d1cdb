/*
 * Adds body composition capability flags to the weight scale features it inherits: body mass,
 * multi-packet readings, muscle, fat-free and soft lean mass, body water, impedance, weight and
 * height. Each of the nine booleans defaults to false and is written by its own setter. There are
 * no getters, so toString is the only read path in this class.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * 设备特征（支持测量信息）
 */
public class BodyCompositionFeature extends WeightScaleFeature {

    private boolean supportBodyMass;
    /**
     * Describes what the device supports. The per-reading counterpart is the multiPacket field on
     * BodyCompositionData.
     */
    private boolean supportMultiPacket;
    private boolean supportMuscleMass;
    private boolean supportFatFreeMass;
    private boolean supportSoftLeanMass;
    private boolean supportBodyWaterMass;
    private boolean supportImpedance;
    private boolean supportWeight;
    private boolean supportHeight;

    public void setSupportBodyMass(boolean supportBodyMass) {
        this.supportBodyMass = supportBodyMass;
    }

    public void setSupportMultiPacket(boolean supportMultiPacket) {
        this.supportMultiPacket = supportMultiPacket;
    }

    public void setSupportMuscleMass(boolean supportMuscleMass) {
        this.supportMuscleMass = supportMuscleMass;
    }

    public void setSupportFatFreeMass(boolean supportFatFreeMass) {
        this.supportFatFreeMass = supportFatFreeMass;
    }

    public void setSupportSoftLeanMass(boolean supportSoftLeanMass) {
        this.supportSoftLeanMass = supportSoftLeanMass;
    }

    public void setSupportBodyWaterMass(boolean supportBodyWaterMass) {
        this.supportBodyWaterMass = supportBodyWaterMass;
    }

    public void setSupportImpedance(boolean supportImpedance) {
        this.supportImpedance = supportImpedance;
    }

    public void setSupportWeight(boolean supportWeight) {
        this.supportWeight = supportWeight;
    }

    public void setSupportHeight(boolean supportHeight) {
        this.supportHeight = supportHeight;
    }

    @Override
    public String toString() {
        // Prints abbreviated labels for most fields. It does not call super.toString(), so the
        // inherited weight scale flags are missing from this output.
        return "LBPBodyCompositionFeature{" +
                "isSupportBM=" + supportBodyMass +
                ", isSupportMP=" + supportMultiPacket +
                ", isSupportMM=" + supportMuscleMass +
                ", isSupportFFM=" + supportFatFreeMass +
                ", isSupportSLM=" + supportSoftLeanMass +
                ", isSupportBWM=" + supportBodyWaterMass +
                ", isSupportImpedance=" + supportImpedance +
                ", isSupportWeight=" + supportWeight +
                ", isSupportHeight=" + supportHeight +
                '}';
    }
}
