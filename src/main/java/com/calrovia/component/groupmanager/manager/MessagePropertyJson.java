/*
 * Converts lists of MessageProperty to and from JSON text with Gson, creating a new Gson instance
 * on each call, so parseProperties reverses serializeProperties.
 */
package com.calrovia.component.groupmanager.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;
import com.calrovia.component.groupmanager.database.module.MessageProperty;

import java.util.List;

public class MessagePropertyJson {

    public static String serializeProperties(List<MessageProperty> props) {
        Gson gson = new Gson();
        return gson.toJson(props);
    }

    public static List<MessageProperty> parseProperties(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic element type at runtime, so Gson builds
        // MessageProperty elements instead of generic maps.
        return gson.fromJson(json, new TypeToken<List<MessageProperty>>() {}.getType());
    }

    // Calls both property accessors; the results are not used.
    public static void readProperties(GroupMessageInfo msgInfo) {
        msgInfo.getProperties();
        msgInfo.getProperty();
    }
}
