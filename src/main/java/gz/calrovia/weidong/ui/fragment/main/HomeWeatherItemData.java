/*
 * Serializable bean for one weather entry: temperatures, air-quality values, names, an icon type,
 * a date stamp, a background URL and two text contents, each reached through a getter and setter
 * with no validation. Entries are held in the weatherList of HomeWeatherData. No serialVersionUID
 * is declared, so Java derives one from the class shape; adding, removing or retyping a field
 * changes it and stops copies serialized earlier from being read back.
 */
package gz.calrovia.weidong.ui.fragment.main;

import java.io.Serializable;

public class HomeWeatherItemData implements Serializable {
    private int type;
    /**
     * Primitive int fields default to 0 when never set, so an unset minimum or maximum cannot be
     * told apart from a real reading of 0.
     */
    private int minTemperature;
    private int maxTemperature;
    private int aqi;
    private String cityName;
    private String aqiName;
    private String aqiSimpleName;
    private int iconType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(int minTemperature) {
        this.minTemperature = minTemperature;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(int maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAqiName() {
        return aqiName;
    }

    public void setAqiName(String aqiName) {
        this.aqiName = aqiName;
    }

    public String getAqiSimpleName() {
        return aqiSimpleName;
    }

    public void setAqiSimpleName(String aqiSimpleName) {
        this.aqiSimpleName = aqiSimpleName;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    private String weatherName;
    /**
     * Stored as a raw long; this class applies no unit or time zone to it.
     */
    private long dateStampLong;
    private int pm25;
    private String backgroundUrl;
    private String weatherSportContent;
    private String temperatureContent;

    public String getWeatherName() {
        return weatherName;
    }

    public long getDateStampLong() {
        return dateStampLong;
    }

    public void setDateStampLong(long dateStampLong) {
        this.dateStampLong = dateStampLong;
    }

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    public String getWeatherSportContent() {
        return weatherSportContent;
    }

    public void setWeatherSportContent(String weatherSportContent) {
        this.weatherSportContent = weatherSportContent;
    }

    public String getTemperatureContent() {
        return temperatureContent;
    }

    public void setTemperatureContent(String temperatureContent) {
        this.temperatureContent = temperatureContent;
    }

    public Integer getNowTemperature() {
        return nowTemperature;
    }

    public void setNowTemperature(Integer nowTemperature) {
        this.nowTemperature = nowTemperature;
    }

    /**
     * Boxed Integer, unlike the int minimum and maximum, so it stays null until set and
     * getNowTemperature can return null; unboxing that result into an int throws
     * NullPointerException.
     */
    private Integer nowTemperature;

    /**
     * Every field appears in the text; String fields are wrapped in single quotes, and a null
     * String or nowTemperature prints as the word null, inside the quotes for Strings.
     */
    @Override
    public String toString() {
        return "HomeWeatherItemData{" +
                "type=" + type +
                ", minTemperature=" + minTemperature +
                ", maxTemperature=" + maxTemperature +
                ", aqi=" + aqi +
                ", cityName='" + cityName + '\'' +
                ", aqiName='" + aqiName + '\'' +
                ", aqiSimpleName='" + aqiSimpleName + '\'' +
                ", iconType=" + iconType +
                ", weatherName='" + weatherName + '\'' +
                ", dateStampLong=" + dateStampLong +
                ", pm25=" + pm25 +
                ", backgroundUrl='" + backgroundUrl + '\'' +
                ", weatherSportContent='" + weatherSportContent + '\'' +
                ", temperatureContent='" + temperatureContent + '\'' +
                ", nowTemperature=" + nowTemperature +
                '}';
    }
}
