// Stand-in for Play services' DataSource (com.google.android.gms.fitness.data): where fitness data comes from.
package com.google.android.gms.fitness.data;

public final class DataSource {

    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;

    private DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public static final class Builder {
        private DataType dataType;
        private String appPackageName, name, streamName;
        private int type;

        public Builder setAppPackageName(String packageName) {
            appPackageName = packageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        /**
         * Keeps only the data type and drops the package, name, type and stream name, which a Play
         * services DataSource keeps.
         */
        public DataSource build() {
            return new DataSource(dataType);
        }
    }
}
