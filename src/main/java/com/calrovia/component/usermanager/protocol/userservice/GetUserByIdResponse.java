/*
 * Maps the response payload onto a User entity with fastjson and exposes it through getUser and
 * setUser.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.usermanager.database.entity.User;

import org.json.JSONObject;

public class GetUserByIdResponse extends BaseBusinessLogicResponse {

    private User mUser = null;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        try{
            // The payload is turned back into a JSON string for fastjson; any mapping failure is
            // swallowed, leaving mUser null unless setUser is called.
            mUser =  JSON.parseObject(jsonObject.toString(), User.class);
        }
        catch (Exception e){

        }
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }
}
