// Stand-in for Play services' DataPoint (com.google.android.gms.fitness.data): a time or interval and its values.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final Map<Field, Value> values = new HashMap<>();
    private long startNanos, endNanos;

    DataPoint() {
    }

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startNanos = unit.toNanos(start);
        endNanos = unit.toNanos(end);
        return this;
    }

    public DataPoint setTimestamp(long time, TimeUnit unit) {
        startNanos = endNanos = unit.toNanos(time);
        return this;
    }

    /**
     * Any field gets a new Value here; Play services rejects a field outside the data type.
     */
    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }
}
