/*
 * Badminton session record that adds no fields to SportsData. The public constructor stamps sport
 * type 8, and parceling defers wholly to the parent, so CREATOR rebuilds it through the protected
 * Parcel constructor.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class BadmintonData extends SportsData {

    public BadmintonData() {
        super();
        setSportType(8);
    }

    @Override
    public String toString() {
        return "BadmintonData{" +
                super.toString() + '}';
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
     * Skips setSportType, so the sport type is only what super(in) restores from the parcel.
     */
    protected BadmintonData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BadmintonData> CREATOR = new Parcelable.Creator<BadmintonData>() {
        @Override
        public BadmintonData createFromParcel(Parcel source) {
            return new BadmintonData(source);
        }

        @Override
        public BadmintonData[] newArray(int size) {
            return new BadmintonData[size];
        }
    };
}
