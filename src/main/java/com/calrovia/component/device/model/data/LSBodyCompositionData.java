/*
 * Holds one body-composition reading on top of LSMeasureData: weight and BMI, a body-fat
 * percentage with a flag saying whether it was supplied, further values such as basal metabolism,
 * bone, water, muscle, fat-free mass and soft lean mass, plus impedance and the weight unit. Every
 * value is a double stored as set, and none is computed here from the others, so a caller that
 * changes weight must also refresh bmi and the rest.
 */
package com.calrovia.component.device.model.data;

import com.calrovia.component.device.constant.setting.LSWeightUnit;

/**
 * Description 体成分数据
 */
public class LSBodyCompositionData extends LSMeasureData {


    /**
     * The user slot the reading belongs to; zero is also the value when no user was set.
     */
    private int userNo;
    /**
     * weight
     */
    private double weight;
    /**
     * bmi
     */
    private double bmi;
    /**
     * body fat percent
     */
    private double pbf;

    /**
     * Tells whether pbf holds a real value; because pbf defaults to 0.0, a reading without body
     * fat and one with 0 percent look the same unless this flag is checked.
     */
    private boolean hasPbf;
    /**
     * basal metabolism
     */
    private double basalMetabolism;
    /**
     * bone
     */
    private double bone;
    /**
     * body water
     */
    private double water;
    /**
     * muscle
     */
    private double muscle;
    /**
     * muscle percentage
     */
    private double musclePercentage;
    /**
     * fat-free mass
     */
    private double fatFreeMass;
    /**
     * soft lean mass
     */
    private double softLeanMass;
    /**
     * weight level
     */
    private double weightLevel;
    /**
     * body impedance
     */
    private double impedance;

    private LSWeightUnit unit;

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Weight is kept in the unit given by unit, and changing unit does not convert this or any
     * other field.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getPbf() {
        return pbf;
    }

    public void setPbf(double pbf) {
        this.pbf = pbf;
    }

    public boolean isHasPbf() {
        return hasPbf;
    }

    public void setHasPbf(boolean hasPbf) {
        this.hasPbf = hasPbf;
    }

    public double getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(double basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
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

    public void setWeightLevel(double weightLevel) {
        this.weightLevel = weightLevel;
    }

    public double getImpedance() {
        return impedance;
    }

    /**
     * Impedance is stored as reported and plays no part in any calculation in this class.
     */
    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }

    public LSWeightUnit getUnit() {
        return unit;
    }

    /**
     * A null unit prints as unit=null in toString.
     */
    public void setUnit(LSWeightUnit unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // A single space after the closing brace separates this class's own fields from the
        // LSMeasureData string.
        return "LSBodyCompositionData{" +
                "userNo=" + userNo +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", pbf=" + pbf +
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
                ", unit=" + unit + '}'
                + " " + super.toString();
    }
}
