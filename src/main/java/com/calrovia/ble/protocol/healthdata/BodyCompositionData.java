/*
 * Extends a weight reading with body composition results: fat percentage, basal metabolism, water,
 * muscle, fat-free and soft lean mass, and impedance. It overrides the unit accessors to use its
 * own unit2 field instead of the parent's unit, so the parent's KG default does not reach getUnit
 * here. toString prints its own fields and then appends super.toString(). That appended text
 * prints the parent's private unit field directly, so it still shows KG.
 */
package com.calrovia.ble.protocol.healthdata;

import com.calrovia.ble.protocol.model.WeightUnit;

/**
 * 身体成分数据
 */
public class BodyCompositionData extends WeightData2 {

    /**
     * Only meaningful alongside hasPbf. setPbf does not change that flag.
     */
    private double pbf;//体脂数据
    private boolean hasPbf;//是否有脂数据
    private int basalMetabolism;//基础代谢
    private double bone;//骨骼
    private double water;//水分
    private double muscle;//骨骼肌
    private double musclePercentage;//骨骼肌百分比
    private double fatFreeMass;//去脂体重
    private double softLeanMass;//软瘦肉体重
    private double weightLevel;//体重级别
    private double impedance;//阻抗
    /**
     * A reading whose precision is never set reports IMP_50K.
     */
    private ImpedancePrecision impedancePrecision = ImpedancePrecision.IMP_50K;//5K或50K阻抗精度
    /**
     * Separate from the parent's private unit field. It starts as null, so getUnit returns null
     * until setUnit is called on this object.
     */
    private WeightUnit unit2;
    private boolean multiPacket; // 是否为多包数据

    public double getPbf() {
        return pbf;
    }

    public void setPbf(double pbf) {
        this.pbf = pbf;
    }

    public boolean isHasPbf() {
        return hasPbf;
    }

    public int getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(int basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public double getBone() {
        return bone;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getMusclePercentage() {
        return musclePercentage;
    }

    public void setMusclePercentage(double musclePercentage) {
        this.musclePercentage = musclePercentage;
    }

    public double getFatFreeMass() {
        return fatFreeMass;
    }

    public void setFatFreeMass(double fatFreeMass) {
        this.fatFreeMass = fatFreeMass;
    }

    public double getSoftLeanMass() {
        return softLeanMass;
    }

    public void setSoftLeanMass(double softLeanMass) {
        this.softLeanMass = softLeanMass;
    }

    public double getWeightLevel() {
        return weightLevel;
    }

    public double getImpedance() {
        return impedance;
    }

    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }

    public void setMultiPacket(boolean multiPacket) {
        this.multiPacket = multiPacket;
    }

    public void setImpedancePrecision(ImpedancePrecision impedancePrecision) {
        this.impedancePrecision = impedancePrecision;
    }

    @Override
    public WeightUnit getUnit() {
        return unit2;
    }

    @Override
    public void setUnit(WeightUnit unit) {
        this.unit2 = unit;
    }
    @Override
    public String toString() {
        return "LBPBodyCompositionData{" +
                "pbf=" + pbf +
                ", hasPbf=" + hasPbf +
                ", basalMetabolism=" + basalMetabolism +
                ", bone=" + bone +
                ", water=" + water +
                ", muscle=" + muscle +
                ", musclePercentage=" + musclePercentage +
                ", fatFreeMass=" + fatFreeMass +
                ", softLeanMass=" + softLeanMass +
                ", weightLevel=" + weightLevel +
                ", impedance=" + impedance +
                ", impedancePrecision=" + impedancePrecision +
                ", unit=" + unit2 +
                ", isMultiPacket=" + multiPacket +
                '}' + " " + super.toString();
    }

    /**
     * Two precision levels. The impedancePrecision field falls back to IMP_50K when nothing is
     * set.
     */
    public enum ImpedancePrecision {
        IMP_5K, IMP_50K
    }
}
