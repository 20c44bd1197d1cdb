/*
 * Holds the display data for one sport card and orders cards by the latest time credited to them,
 * newest first. SportHeader fills the fields, raises maxTime through updateMaxTime and sorts a
 * list of these with Collections.sort.
 */
package gz.calrovia.weidong.ui.activity.sportitem.summary;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class SportSummary implements Comparable {

    @DrawableRes
    private int icon;
    @DrawableRes
    private int grayIcon;
    private String title;
    private String value;
    private String unit;
    /**
     * Latest credited time in milliseconds; it is 0 until updateMaxTime receives a positive value.
     */
    private long maxTime;

    @Override
    public int compareTo(@NonNull Object object) {
        // The cast means comparing with anything but a SportSummary throws ClassCastException.
        // Ordering looks only at maxTime, so cards with different content can compare as 0.
        return compareByMaxTime((SportSummary) object);
    }

    public final int type;

    public SportSummary(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Keeps the larger value, so crediting an older time never moves a card back.
     */
    public void updateMaxTime(long time) {
        if (time > this.maxTime) {
            this.maxTime = time;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field except grayIcon; title, value and unit must be non-null, since they
        // are dereferenced here and in hashCode.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SportSummary that = (SportSummary) o;

        if (icon != that.icon) return false;
        if (type != that.type) return false;
        if (maxTime != that.maxTime) return false;
        if (!title.equals(that.title)) return false;
        if (!value.equals(that.value)) return false;
        return unit.equals(that.unit);
    }

    @Override
    public int hashCode() {
        int result = icon;
        result = 31 * result + title.hashCode();
        result = 31 * result + value.hashCode();
        result = 31 * result + unit.hashCode();
        result = 31 * result + (int) (maxTime ^ (maxTime >>> 32));
        result = 31 * result + type;
        return result;
    }


    public int getGrayIcon() {
        return grayIcon;
    }

    public void setGrayIcon(int grayIcon) {
        this.grayIcon = grayIcon;
    }

    /**
     * Descending order: a maxTime of 2000 against 1000 gives -1, which puts this card first.
     */
    public int compareByMaxTime(@NonNull SportSummary summary) {
        if (this.maxTime > summary.maxTime) {
            return -1;
        } else if (this.maxTime < summary.maxTime) {
            return 1;
        }
        return 0;
    }

}
