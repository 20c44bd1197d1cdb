/*
 * Holds the list of SreenContentInfo items to show on the device screen and makes it Parcelable by
 * writing and reading that list.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.component.devicemanager.bean.SreenContentInfo;

import java.util.List;

/**
 * 屏显数据
 */

public class ScreenContentCfg implements Parcelable {

    /**
     * 手环上需要显示的内容
     */
    private List<SreenContentInfo> content;

    public ScreenContentCfg() {
    }

    public List<SreenContentInfo> getContent() {
        return content;
    }

    public void setContent(List<SreenContentInfo> content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element through Parcel.writeValue, so elements must be of a type
        // the Parcel can write; a null list is written as a marker and reads back as null.
        dest.writeList(this.content);
    }

    protected ScreenContentCfg(Parcel in) {
        // SreenContentInfo's class loader is passed so that custom element classes can be found
        // when the list is rebuilt.
        this.content = in.readArrayList(SreenContentInfo.class.getClassLoader());
    }

    public static final Creator<ScreenContentCfg> CREATOR = new Creator<ScreenContentCfg>() {
        @Override
        public ScreenContentCfg createFromParcel(Parcel source) {
            return new ScreenContentCfg(source);
        }

        @Override
        public ScreenContentCfg[] newArray(int size) {
            return new ScreenContentCfg[size];
        }
    };

    @Override
    public String toString() {
        return "ScreenContentCfg{" +
                "content=" + content +
                '}';
    }
}
