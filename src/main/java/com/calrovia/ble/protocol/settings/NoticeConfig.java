package com.calrovia.ble.protocol.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Sports the band tells apart by itself, each by name and whether it is on.
 */
public class NoticeConfig {

    /**
     * Starts empty. setItems keeps the given list itself, so later changes to that list show here.
     */
    private List<Notice> items = new ArrayList<Notice>();

    public static class Notice {
        public String text;
        public boolean enabled;

        public Notice() {
        }

        public Notice(String text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }
    }

    public List<Notice> getItems() {
        return items;
    }

    public void setItems(List<Notice> items) {
        this.items = items;
    }
}
