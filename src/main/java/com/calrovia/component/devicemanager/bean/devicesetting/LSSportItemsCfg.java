/*
 * Holds the sport item codes as a list of Integer; the setter keeps the caller's list itself, and
 * it reads null until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import java.util.List;

/**
 * 手环上显示的运动项目
 */
public class LSSportItemsCfg {



    private List<Integer> items;

    public List<Integer> getItems() {
        return items;
    }

    public void setItems(List<Integer> items) {
        this.items = items;
    }
}
