/*
 * Sports record for volleyball that adds nothing to SportsData: the no-argument constructor tags
 * it with SPORTTYPE_VOLLEYBALL (9), and the Parcel layout is the parent's.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class VolleyballData extends SportsData {
    /**
     * Its own CREATOR makes unparcelling return a VolleyballData rather than a plain SportsData.
     */
    public static final Parcelable.Creator<VolleyballData> CREATOR = new Parcelable.Creator<VolleyballData>() {
        @Override
        public VolleyballData createFromParcel(Parcel source) {
            return new VolleyballData(source);
        }

        @Override
        public VolleyballData[] newArray(int size) {
            return new VolleyballData[size];
        }
    };

    public VolleyballData() {
        setSportType(SPORTTYPE_VOLLEYBALL);
    }

    @Override
    public String toString() {
        return "VolleyballData{" + super.toString() +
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
     * sportType is restored from the parcel by the parent constructor; the no-argument
     * constructor's tag does not run on this path.
     */
    protected VolleyballData(Parcel in) {
        super(in);
    }
}
