/*
 * Declares the single write operation for storing a batch of subscribed users.
 */
package com.calrovia.component.usermanager.database.dao;

import com.calrovia.component.usermanager.database.entity.SubscribedUser;

import java.util.List;

public interface SubscribedUserWriter {

    void saveSubscribedUsers(List<SubscribedUser> users);
}
