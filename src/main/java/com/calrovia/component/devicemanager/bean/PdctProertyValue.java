/*
 * A plain holder for one dial choice: a style number, a display name and a picture address.
 */
package com.calrovia.component.devicemanager.bean;

/**
 * A dial style the product offers: its number, name and picture.
 */
public class PdctProertyValue {

    /**
     * Kept as an int, and no lookup of its meaning appears in this class.
     */
    private int style;
    private String name;
    private String url;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
