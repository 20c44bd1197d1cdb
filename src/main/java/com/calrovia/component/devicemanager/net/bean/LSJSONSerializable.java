package com.calrovia.component.devicemanager.net.bean;

/**
 * Marks a bean that is sent to or read from the server as JSON (fastjson maps its properties).
 */
public interface LSJSONSerializable {
}
