/*
 * Carries one int dial style value as a Parcelable, flattening it to a single int and rebuilding
 * it through CREATOR.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手表表盘样式
 */

public class DialStyleCfg implements Parcelable {

    /**
     * 表盘样式
     */
    private int style;

    /**
     * The no-argument constructor leaves style at 0 until setStyle is called.
     */
    public DialStyleCfg() {
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads the same single int back.
        dest.writeInt(this.style);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected DialStyleCfg(Parcel in) {
        this.style = in.readInt();
    }

    public static final Parcelable.Creator<DialStyleCfg> CREATOR = new Parcelable.Creator<DialStyleCfg>() {
        @Override
        public DialStyleCfg createFromParcel(Parcel source) {
            return new DialStyleCfg(source);
        }

        @Override
        public DialStyleCfg[] newArray(int size) {
            return new DialStyleCfg[size];
        }
    };

    @Override
    public String toString() {
        return "DialStyleCfg{" +
                "style=" + style +
                '}';
    }


}
