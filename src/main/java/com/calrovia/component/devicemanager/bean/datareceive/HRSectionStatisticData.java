/*
 * Heart-rate section statistic record holding three integer times on top of MeasureData, moved as
 * a Parcelable. writeToParcel writes the parent's data and then sections 1, 2 and 3, and the
 * Parcel constructor reads them back in that order through CREATOR.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class HRSectionStatisticData extends MeasureData {
    private int hrSectionTime1;
    private int hrSectionTime3;
    private int hrSectionTime2;

    /**
     * Leaves all three times at 0 until their setters run.
     */
    public HRSectionStatisticData(){}

    /**
     * Reads in 1, 2, 3 order to mirror writeToParcel, not the field declaration order (1, 3, 2);
     * swapping two reads would silently exchange section values.
     */
    protected HRSectionStatisticData(Parcel in) {
        super(in);
        hrSectionTime1 = in.readInt();
        hrSectionTime2 = in.readInt();
        hrSectionTime3 = in.readInt();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public HRSectionStatisticData createFromParcel(Parcel in) {
            return new HRSectionStatisticData(in);
        }

        @Override
        public HRSectionStatisticData[] newArray(int size) {
            return new HRSectionStatisticData[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.hrSectionTime1);
        dest.writeInt(this.hrSectionTime2);
        dest.writeInt(this.hrSectionTime3);
    }
    public int getHrSectionTime1() {
        return hrSectionTime1;
    }

    public void setHrSectionTime1(int hrSectionTime1) {
        this.hrSectionTime1 = hrSectionTime1;
    }

    public int getHrSectionTime3() {
        return hrSectionTime3;
    }

    public void setHrSectionTime3(int hrSectionTime3) {
        this.hrSectionTime3 = hrSectionTime3;
    }

    public int getHrSectionTime2() {
        return hrSectionTime2;
    }

    public void setHrSectionTime2(int hrSectionTime2) {
        this.hrSectionTime2 = hrSectionTime2;
    }


    /**
     * Prints only the three section times; parent fields are not included.
     */
    @Override
    public String toString() {
        return "HRSectionStatisticData{" +
                "hrSectionTime1=" + hrSectionTime1 +
                ", hrSectionTime2=" + hrSectionTime2 +
                ", hrSectionTime3=" + hrSectionTime3 +
                '}';
    }
}
