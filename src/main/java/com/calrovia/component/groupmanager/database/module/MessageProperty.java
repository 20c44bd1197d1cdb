/*
 * Holds one key and value pair; GroupMessageInfo.changeProperty turns a list of them into the
 * message's stored JSON text. Either constructor may be used, and neither field is checked for
 * null.
 */
package com.calrovia.component.groupmanager.database.module;

/**
 * One named value attached to a group message.
 */
public class MessageProperty {

    private String key;
    private String value;

    public MessageProperty() {
    }

    public MessageProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
