// Stand-in for Play services' DataSet (com.google.android.gms.fitness.data): data points of one source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {

    private final DataSource source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource source) {
        this.source = source;
    }

    public static DataSet create(DataSource source) {
        return new DataSet(source);
    }

    public DataPoint createDataPoint() {
        return new DataPoint();
    }

    /**
     * Nothing is checked here; Play services rejects a point from another source.
     */
    public void add(DataPoint point) {
        points.add(point);
    }
}
