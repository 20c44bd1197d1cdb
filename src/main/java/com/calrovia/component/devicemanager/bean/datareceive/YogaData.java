/*
 * Sports record for yoga that adds nothing to SportsData: the no-argument constructor tags it with
 * SPORTTYPE_YOGA (11), and the parent handles parcelling.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class YogaData extends SportsData {
    /**
     * Its own CREATOR makes unparcelling return a YogaData rather than a plain SportsData.
     */
    public static final Parcelable.Creator<YogaData> CREATOR = new Parcelable.Creator<YogaData>() {
        @Override
        public YogaData createFromParcel(Parcel source) {
            return new YogaData(source);
        }

        @Override
        public YogaData[] newArray(int size) {
            return new YogaData[size];
        }
    };

    public YogaData() {
        setSportType(SPORTTYPE_YOGA);
    }

    @Override
    public String toString() {
        return "YogaData{" + super.toString() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * The parent reads every field, sportType included, so the yoga tag comes from the parcel
     * here.
     */
    protected YogaData(Parcel in) {
        super(in);
    }
}
