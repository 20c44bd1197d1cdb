/*
 * Body-building session record that adds nothing to SportsData beyond its type. The public
 * constructor sets sport type 5, parceling in both directions is left wholly to the parent, and
 * CREATOR rebuilds through the protected constructor.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class BodyBuildingData extends SportsData {

    public BodyBuildingData() {
        super();
        setSportType(5);
    }

    @Override
    public String toString() {
        return "BodyBuildingData{" +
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

    protected BodyBuildingData(Parcel in) {
        super(in);
    }

    /**
     * createFromParcel must receive a parcel written by writeToParcel, because the reads are
     * positional.
     */
    public static final Parcelable.Creator<BodyBuildingData> CREATOR = new Parcelable.Creator<BodyBuildingData>() {
        @Override
        public BodyBuildingData createFromParcel(Parcel source) {
            return new BodyBuildingData(source);
        }

        @Override
        public BodyBuildingData[] newArray(int size) {
            return new BodyBuildingData[size];
        }
    };
}
