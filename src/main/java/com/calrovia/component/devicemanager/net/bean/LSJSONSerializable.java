package com.calrovia.component.devicemanager.net.bean;

/**
 * Marks a bean that is read from or written to the server's JSON by its field names.
 */
public interface LSJSONSerializable {
}
