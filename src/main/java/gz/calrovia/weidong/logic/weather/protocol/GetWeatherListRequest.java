/*
 * Builds the POST request for weather at a point, sending the city as a value and the coordinates
 * as strings under lat and lng. The stored fields let WeatherManager read the coordinates back
 * when the response arrives.
 */
package gz.calrovia.weidong.logic.weather.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetWeatherListRequest extends BaseAppRequest {
    private double latitude;

    private double longitude;

    private String city;

    public GetWeatherListRequest(double latitude, double longitude, String city) {
        setmMethod(HTTP_POST);
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        addValue("city", city);
        addStringValue("lat", String.valueOf(latitude));
        addStringValue("lng", String.valueOf(longitude));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
