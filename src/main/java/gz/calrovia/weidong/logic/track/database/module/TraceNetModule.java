/*
 * Carries one track point as text: an index, the sport id, and the coordinates, distance,
 * elevation and times, all held as strings. equals and hashCode both cover all nine fields, so two
 * instances with the same text in every field count as one point in hash-based collections.
 */
package gz.calrovia.weidong.logic.track.database.module;

public class TraceNetModule {

    /**
     * The only field that is not a String; equals compares it with ==.
     */
    private int currentIndex;
    private String sportId;
    private String longitude;
    private String latitude;
    private String distance;
    private String elevation;
    private String startTime;
    private String diffTime;
    private String stopTime;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getSportId() {
        return sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getElevation() {
        return elevation;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(String diffTime) {
        this.diffTime = diffTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * Each String field uses a null-safe test: two nulls match, a null and a non-null do not, and
     * otherwise String.equals decides. The getClass check means a subclass instance never equals a
     * plain TraceNetModule. Values are compared as text, so "1.0" and "1" differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TraceNetModule that = (TraceNetModule) o;
        return currentIndex == that.currentIndex &&
                (sportId != null ? sportId.equals(that.sportId) : that.sportId == null) &&
                (longitude != null ? longitude.equals(that.longitude) : that.longitude == null) &&
                (latitude != null ? latitude.equals(that.latitude) : that.latitude == null) &&
                (distance != null ? distance.equals(that.distance) : that.distance == null) &&
                (elevation != null ? elevation.equals(that.elevation) : that.elevation == null) &&
                (startTime != null ? startTime.equals(that.startTime) : that.startTime == null) &&
                (diffTime != null ? diffTime.equals(that.diffTime) : that.diffTime == null) &&
                (stopTime != null ? stopTime.equals(that.stopTime) : that.stopTime == null);
    }

    /**
     * Folds the same nine fields as equals, multiplying by 31 before each one, and counts a null
     * field as 0. With every String null and currentIndex 1, result stays 0 until the currentIndex
     * step makes it 1, and the stopTime step then gives 31. Reordering the steps changes the hash
     * values, but they stay consistent with equals as long as every compared field is included.
     */
    @Override
    public int hashCode() {
        int result = sportId != null ? sportId.hashCode() : 0;
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (elevation != null ? elevation.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (diffTime != null ? diffTime.hashCode() : 0);
        result = 31 * result + currentIndex;
        result = 31 * result + (stopTime != null ? stopTime.hashCode() : 0);
        return result;
    }
}
