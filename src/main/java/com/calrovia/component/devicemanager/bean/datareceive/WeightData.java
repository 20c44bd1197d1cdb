/*
 * A scale reading with body composition values, the scale's user slot and battery. Parcelling puts
 * the MeasureData fields first, then thirteen fields of its own in a fixed order, with the boolean
 * sent as a byte.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A weight (kg) and body composition a scale measured; dbId is its row in the pending store.
 */
public class WeightData extends MeasureData {

    /**
     * A String key, and null when the reading has never been stored.
     */
    private String dbId;
    private int userNo;
    private double weight;
    private double bmi;
    private double pbf;
    private double water;
    private double muscle;
    private double bone;
    private double weightLevel;
    private double resistance5K;
    private double resistance50K;
    /**
     * Tells whether pbf holds a measured value. With false, pbf keeps whatever it was set to, zero
     * by default.
     */
    private boolean hasPbf;
    private int battery;

    public WeightData() {
    }

    /**
     * Calls super(in) first, then reads the fields in exactly the order writeToParcel wrote them.
     */
    protected WeightData(Parcel in) {
        super(in);
        dbId = in.readString();
        userNo = in.readInt();
        weight = in.readDouble();
        bmi = in.readDouble();
        // Nine doubles in a row, from weight to resistance50K. Their order is the only thing that
        // tells them apart in the parcel.
        pbf = in.readDouble();
        water = in.readDouble();
        muscle = in.readDouble();
        bone = in.readDouble();
        weightLevel = in.readDouble();
        resistance5K = in.readDouble();
        resistance50K = in.readDouble();
        // Any nonzero byte reads back as true. writeToParcel only ever writes 1 or 0.
        hasPbf = in.readByte() != 0;
        // battery is the last value on both sides. A new field must be added after it in both
        // places.
        battery = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go out first, matching the read order.
        super.writeToParcel(dest, flags);
        dest.writeString(dbId);
        dest.writeInt(userNo);
        dest.writeDouble(weight);
        dest.writeDouble(bmi);
        dest.writeDouble(pbf);
        dest.writeDouble(water);
        dest.writeDouble(muscle);
        dest.writeDouble(bone);
        dest.writeDouble(weightLevel);
        dest.writeDouble(resistance5K);
        dest.writeDouble(resistance50K);
        // Parcel here writes no boolean itself, so the flag is sent as the byte 1 or 0.
        dest.writeByte((byte) (hasPbf ? 1 : 0));
        dest.writeInt(battery);
    }

    /**
     * MeasureData lacks a CREATOR, so this field is what Android uses to rebuild a WeightData.
     */
    public static final Parcelable.Creator<WeightData> CREATOR = new Parcelable.Creator<WeightData>() {
        @Override
        public WeightData createFromParcel(Parcel in) {
            return new WeightData(in);
        }

        @Override
        public WeightData[] newArray(int size) {
            return new WeightData[size];
        }
    };

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public double getWeight() {
        return weight;
    }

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

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public double getWeightLevel() {
        return weightLevel;
    }

    public void setWeightLevel(double weightLevel) {
        this.weightLevel = weightLevel;
    }

    public double getResistance5K() {
        return resistance5K;
    }

    public void setResistance5K(double resistance5K) {
        this.resistance5K = resistance5K;
    }

    public double getResistance50K() {
        return resistance50K;
    }

    public void setResistance50K(double resistance50K) {
        this.resistance50K = resistance50K;
    }

    public boolean isHasPbf() {
        return hasPbf;
    }

    public void setHasPbf(boolean hasPbf) {
        this.hasPbf = hasPbf;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
