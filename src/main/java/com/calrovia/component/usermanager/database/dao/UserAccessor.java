/*
 * Declares reading one user by id, and saving either a single user or a list of users.
 */
package com.calrovia.component.usermanager.database.dao;

import com.calrovia.component.usermanager.database.entity.User;

import java.util.List;

public interface UserAccessor {

    User queryUser(long userId);

    void saveUser(User user);

    void saveUsers(List<User> users);
}
