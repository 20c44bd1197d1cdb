package com.calrovia.component.groupmanager.database.module;

import android.text.TextUtils;

/**
 * A label a group can be tagged with.
 */
public class GroupTagInfo {

    private final String name;

    public GroupTagInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A label is usable when it has a name.
     */
    public boolean checkDataValidity(boolean convertRightnow) {
        // convertRightnow is ignored. Null and empty names both fail.
        return !TextUtils.isEmpty(name);
    }
}
