/*
 * Builds a request for one user, sending the given id under the key userId.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetUserByIdRequest extends BaseBusinessLogicRequest {


    public GetUserByIdRequest(long userId) {
        addLongValue("userId",userId);
    }
}
