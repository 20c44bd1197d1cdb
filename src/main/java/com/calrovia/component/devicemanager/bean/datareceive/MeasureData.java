/*
 * Base of the measured-data types. Parcelling writes and reads userId, deviceId, deviceMode and
 * measurementTime in that order, and subclasses call super before adding their own fields.
 * formatDate accepts either seconds or milliseconds.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the data a device measured: whose it is, from which device, and when (seconds).
 */
public class MeasureData implements Parcelable {

    protected long userId;
    protected String deviceId;
    /** The device's model. */
    protected String deviceMode;
    /** Seconds since the epoch. */
    protected long measurementTime;

    /**
     * Leaves every field at zero or null.
     */
    public MeasureData() {
    }

    /**
     * Subclasses call this first, so these four values always sit at the front of a parcel.
     */
    protected MeasureData(Parcel in) {
        userId = in.readLong();
        deviceId = in.readString();
        deviceMode = in.readString();
        measurementTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclass writeToParcel calls this before writing its own fields, which matches the read
        // order of the Parcel constructor.
        dest.writeLong(userId);
        dest.writeString(deviceId);
        dest.writeString(deviceMode);
        dest.writeLong(measurementTime);
    }

    @Override
    public int describeContents() {
        // Returns zero because none of these fields is a file descriptor.
        return 0;
    }

    /** The time (seconds or milliseconds) as "yyyy-MM-dd HH:mm:ss". */
    protected static String formatDate(long time) {
        // A value below 100000000000 is taken as seconds and scaled up. For example, 1600000000
        // becomes 1600000000000 ms, while a value already above the threshold is used as is.
        long ms = time < 100000000000L ? time * 1000L : time;
        // A new formatter is built on each call, in the device's default time zone, with Locale.US
        // so the digits stay ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public long getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
    }
}
