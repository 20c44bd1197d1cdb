/*
 * Describes one firmware file and its metadata. It can travel as a Parcel through the private
 * constructor and writeToParcel, which read and write the same ten fields in the same order, or
 * through Java serialization. CREATOR is the entry point Android uses to rebuild an instance from
 * a Parcel.
 */
package com.calrovia.component.devicemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A firmware the server offers for a device model.
 */
public class FirmwareInfo implements Parcelable, java.io.Serializable {

    private String id;
    private String name;
    private String type;
    private String model;
    private String hardwareVersion;
    private String softwareVersion;
    private String fileUrl;
    private String md5;
    /**
     * Kept as an int, so it is written with writeInt, not writeString.
     */
    private int size;
    private String describe;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public FirmwareInfo() {
    }

    /** Handed to the update dialog in its arguments: every field, in field order. */
    protected FirmwareInfo(Parcel in) {
        // Values come off the Parcel purely by position, so this sequence must match writeToParcel
        // exactly. If a field is added to one side and not the other, every field read after it
        // shifts.
        id = in.readString();
        name = in.readString();
        type = in.readString();
        model = in.readString();
        hardwareVersion = in.readString();
        softwareVersion = in.readString();
        fileUrl = in.readString();
        md5 = in.readString();
        // size sits between md5 and describe on both sides. Reading it at any other point would
        // turn string data into an int and misalign describe.
        size = in.readInt();
        describe = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(model);
        dest.writeString(hardwareVersion);
        dest.writeString(softwareVersion);
        dest.writeString(fileUrl);
        dest.writeString(md5);
        dest.writeInt(size);
        dest.writeString(describe);
    }

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<FirmwareInfo> CREATOR = new Creator<FirmwareInfo>() {
        @Override
        public FirmwareInfo createFromParcel(Parcel in) {
            return new FirmwareInfo(in);
        }

        @Override
        public FirmwareInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the framework fills in.
            return new FirmwareInfo[size];
        }
    };
}
