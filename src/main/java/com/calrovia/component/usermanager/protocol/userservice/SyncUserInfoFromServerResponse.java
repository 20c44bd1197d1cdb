/*
 * Turns the data object of a user-sync reply into three typed lists. parseJsonData overrides the
 * base response's hook: each named array is turned back into JSON text and bound by fastjson to
 * User, ManagedUser or SubscribedUser, and the getters return the lists as parsed.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.usermanager.database.entity.ManagedUser;
import com.calrovia.component.usermanager.database.entity.SubscribedUser;
import com.calrovia.component.usermanager.database.entity.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The users changed on the server since the given timestamp: the account's own users, the users
 * it manages and the users it follows. A list missing from the reply stays null.
 */
public class SyncUserInfoFromServerResponse extends BaseBusinessLogicResponse {
    private List<User> users;
    private List<ManagedUser> managedUsers;
    private List<SubscribedUser> subscribedUsers;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A null data object leaves all three lists null, the same as a reply that carries none of
        // the arrays.
        if (jsonObject == null) {
            return;
        }
        users = parseList(jsonObject.optJSONArray("users"), User.class);
        managedUsers = parseList(jsonObject.optJSONArray("managedUsers"), ManagedUser.class);
        subscribedUsers = parseList(jsonObject.optJSONArray("subscribedUsers"), SubscribedUser.class);
    }

    /**
     * optJSONArray gives null both for a missing key and for a value that is not an array, so
     * either case yields null, not an empty list. An empty array [] gives an empty list, and
     * fastjson's parseArray reads the array's text.
     */
    private static <T> List<T> parseList(JSONArray array, Class<T> type) {
        return array == null ? null : JSON.parseArray(array.toString(), type);
    }

    /**
     * Null when the reply had no users array, so callers check before iterating.
     */
    public List<User> getUsers() {
        return users;
    }

    public List<ManagedUser> getManagedUsers() {
        return managedUsers;
    }

    public List<SubscribedUser> getSubscribedUsers() {
        return subscribedUsers;
    }
}
