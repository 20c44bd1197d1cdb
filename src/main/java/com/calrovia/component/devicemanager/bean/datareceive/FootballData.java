/*
 * Football session record with no fields of its own. Sport type 7 is stamped by the public
 * constructor, and writeToParcel and the protected Parcel constructor simply forward to
 * SportsData, which CREATOR uses to rebuild instances.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class FootballData extends SportsData {
    public FootballData() {
        super();
        setSportType(7);
    }

    @Override
    public String toString() {
        return "FootballData{" +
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
     * The sport type here comes solely from super(in); this path never calls setSportType.
     */
    protected FootballData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FootballData> CREATOR = new Parcelable.Creator<FootballData>() {
        @Override
        public FootballData createFromParcel(Parcel source) {
            return new FootballData(source);
        }

        @Override
        public FootballData[] newArray(int size) {
            return new FootballData[size];
        }
    };
}
