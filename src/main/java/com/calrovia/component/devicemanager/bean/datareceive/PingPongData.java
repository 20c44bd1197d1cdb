/*
 * Sports record for ping-pong that adds no fields to SportsData: the no-argument constructor tags
 * it with SPORTTYPE_PING_PONG (10), and parcelling is left wholly to the parent.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class PingPongData extends SportsData {
    /**
     * Its own CREATOR makes unparcelling yield a PingPongData rather than a plain SportsData.
     */
    public static final Parcelable.Creator<PingPongData> CREATOR = new Parcelable.Creator<PingPongData>() {
        @Override
        public PingPongData createFromParcel(Parcel source) {
            return new PingPongData(source);
        }

        @Override
        public PingPongData[] newArray(int size) {
            return new PingPongData[size];
        }
    };

    public PingPongData() {
        setSportType(SPORTTYPE_PING_PONG);
    }

    @Override
    public String toString() {
        return "PingPongData{" + super.toString() +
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
     * Here sportType comes back from the parcel, not from the no-argument constructor.
     */
    protected PingPongData(Parcel in) {
        super(in);
    }
}
