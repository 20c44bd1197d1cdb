// Stand-in for Play services' DataType (com.google.android.gms.fitness.data): a named kind of fitness data.
package com.google.android.gms.fitness.data;

public final class DataType {

    public static final DataType TYPE_HEIGHT = new DataType("com.google.height");
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight");
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType("com.google.step_count.cumulative");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta");

    /**
     * Only the name is kept; a Play services DataType also lists its fields.
     */
    private final String name;

    private DataType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
