// Stand-in for Play services' Value (com.google.android.gms.fitness.data): one number of a data point.
package com.google.android.gms.fitness.data;

public final class Value {

    private float floatValue;
    private int intValue;

    public void setFloat(float value) {
        floatValue = value;
    }

    public void setInt(int value) {
        intValue = value;
    }
}
