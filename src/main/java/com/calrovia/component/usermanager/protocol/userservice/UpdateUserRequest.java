/*
 * Builds a POST that sends a user's profile fields to the server and keeps the User object in a
 * public field.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.component.usermanager.database.entity.User;

public class UpdateUserRequest extends BaseBusinessLogicRequest {

    public User user;

    public UpdateUserRequest(User user) {
        setmMethod(HTTP_POST);
        // user is dereferenced at once, so passing null throws NullPointerException.
        addLongValue("id", user.getId());
        addStringValue("name", user.getName());
        addStringValue("headImg", user.getHeadImg());
        addIntValue("sex", user.getSex());
        // With a null birthday the key is left out; otherwise String.valueOf of its getTime()
        // result is sent.
        if(user.getBirthday() != null)
        addStringValue("birthday", String.valueOf(user.getBirthday().getTime()));
        addDoubleValue("height", user.getHeight());
        addDoubleValue("waist", user.getWaist());
        this.user = user;

    }
}
