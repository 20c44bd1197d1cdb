package gz.calrovia.weidong.logic.location;

/**
 * Where the phone is (or was when the weather was asked for), and the city there.
 */
public class LocationInfo {

    /**
     * Degrees as given; 0 until set, so a fresh object looks like a position at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * LocationUtils.getLocationInfo leaves it null.
     */
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
