/*
 * Holds one GPS fix recorded during a run, with a Long id, latitude, longitude, elevation,
 * distance and time. It carries the same fields as GPSDetail except the sportId that ties a detail
 * to its sport.
 */
package gz.calrovia.weidong.logic.track.database.module;

/**
 * One GPS fix kept while a run is tracked, before it becomes a GPSDetail of the finished sport.
 */
public class GPSCache {

    private Long id;
    /**
     * Latitude and longitude are boxed Doubles, so a fix built empty has null coordinates rather
     * than 0,0.
     */
    private Double latitude;
    private Double longitude;
    private Float elevation;
    private Float distance;
    /**
     * A boxed Long whose unit is not set by anything here.
     */
    private Long time;

    public GPSCache() {
    }

    /**
     * Takes the fields in declaration order. latitude and longitude are adjacent Doubles, so
     * swapping them compiles and moves the point.
     */
    public GPSCache(Long id, Double latitude, Double longitude, Float elevation, Float distance, Long time) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
        this.distance = distance;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Float getElevation() {
        return elevation;
    }

    public void setElevation(Float elevation) {
        this.elevation = elevation;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
