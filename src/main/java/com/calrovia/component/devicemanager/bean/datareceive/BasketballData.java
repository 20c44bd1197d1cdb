/*
 * Basketball session record with no fields beyond SportsData. The public constructor stamps sport
 * type 6, and writeToParcel and the protected Parcel constructor defer entirely to the parent, so
 * CREATOR can rebuild instances.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class BasketballData extends SportsData {
    public BasketballData() {
        super();
        setSportType(6);
    }

    @Override
    public String toString() {
        return "BasketballData{" +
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
     * Restores the sport type only through super(in), since setSportType is not called here.
     */
    protected BasketballData(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BasketballData> CREATOR = new Parcelable.Creator<BasketballData>() {
        @Override
        public BasketballData createFromParcel(Parcel source) {
            return new BasketballData(source);
        }

        @Override
        public BasketballData[] newArray(int size) {
            return new BasketballData[size];
        }
    };
}
