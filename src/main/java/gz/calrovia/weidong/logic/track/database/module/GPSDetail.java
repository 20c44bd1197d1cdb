/*
 * Holds one point of a sport's track: the String sportId that groups the points of one sport, plus
 * the position, elevation, distance and time fields it shares with GPSCache. It has a no-argument
 * constructor, a full constructor in declaration order, and a getter and setter for each field.
 */
package gz.calrovia.weidong.logic.track.database.module;

/**
 * One point of a finished sport's track: position, elevation, distance from the previous point and time.
 */
public class GPSDetail {

    private Long id;
    /**
     * A String, the same type as SportItem's id. Nothing here checks that it names a stored sport.
     */
    private String sportId;
    private Double latitude;
    private Double longitude;
    private Float elevation;
    /**
     * By the class comment this is the distance from the previous point only. The length of a
     * track is therefore the sum over its points, and the first point has no earlier point to
     * measure from.
     */
    private Float distance;
    private Long time;

    public GPSDetail() {
    }

    /**
     * latitude and longitude are adjacent Doubles, so swapping them compiles and silently places
     * the point elsewhere.
     */
    public GPSDetail(Long id, String sportId, Double latitude, Double longitude, Float elevation, Float distance, Long time) {
        this.id = id;
        this.sportId = sportId;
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

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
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
