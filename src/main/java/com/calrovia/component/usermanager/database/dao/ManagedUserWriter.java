/*
 * Declares the single write operation for storing a batch of managed users.
 */
package com.calrovia.component.usermanager.database.dao;

import com.calrovia.component.usermanager.database.entity.ManagedUser;

import java.util.List;

public interface ManagedUserWriter {

    void saveManagedUsers(List<ManagedUser> users);
}
