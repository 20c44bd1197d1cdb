/*
 * Builds the change-password request from a user id plus old and new passwords, both added as
 * given, without PasswordEncryptor.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class ChangePasswordRequest extends BaseBusinessLogicRequest{

    public ChangePasswordRequest( long userId,String oldPassword, String newPassword) {
        addLongValue("userId",userId);
        addStringValue("oldPassword", oldPassword);
        addStringValue("newPassword", newPassword);
    }
}
