/*
 * Plain data holder for one sport item entry. Type and unit are fixed by the constructor, and
 * title and subtitle can be replaced later. Position and click listener are attached afterwards
 * through setters that return the same object, so they chain after construction, e.g. new
 * SportItemInfo(...).setPosition(3).setClickListener(l).
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.view.View;

public class SportItemInfo {

    private int type;

    private String title;

    private String subtitle;

    private String unit;

    /**
     * List slot this entry is tied to; it stays 0 until setPosition is called.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public SportItemInfo setPosition(int position) {
        this.position = position;
        return this;
    }

    private View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public SportItemInfo setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public SportItemInfo(int type, String title, String subtitle, String unit) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUnit() {
        return unit;
    }
}
