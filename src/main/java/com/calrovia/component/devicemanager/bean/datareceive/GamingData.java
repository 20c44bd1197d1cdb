/*
 * Gaming session record that shares SportsData's layout. The public constructor sets sport type
 * 12, and parceling forwards to the parent, with CREATOR calling the protected Parcel constructor
 * to rebuild.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class GamingData extends SportsData {

    public GamingData() {
        super();
        setSportType(12);
    }

    @Override
    public String toString() {
        return "GamingData{" +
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
     * There is no setSportType call here, so the type is whatever super(in) reads.
     */
    protected GamingData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GamingData> CREATOR = new Parcelable.Creator<GamingData>() {
        @Override
        public GamingData createFromParcel(Parcel source) {
            return new GamingData(source);
        }

        @Override
        public GamingData[] newArray(int size) {
            return new GamingData[size];
        }
    };
}
