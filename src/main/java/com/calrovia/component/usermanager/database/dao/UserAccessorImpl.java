/*
 * Reads and writes users through one shared instance whose dao is fixed by the first create call;
 * later calls ignore their argument. queryUser loads a user by id, saveUser calls insertOrReplace
 * for one record, and saveUsers passes a list to insertOrReplaceInTx.
 */
package com.calrovia.component.usermanager.database.dao;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.database.entity.UserDao;

import java.util.List;

public class UserAccessorImpl implements UserAccessor {

    private static UserAccessorImpl instance;

    private UserDao dao;

    private UserAccessorImpl(UserDao dao) {
        this.dao = dao;
    }

    public static UserAccessor create(UserDao userDao) {
        if (instance == null) {
            instance = new UserAccessorImpl(userDao);
        }
        return instance;
    }

    @Override
    public User queryUser(long userId) {
        return dao.load(userId);
    }

    @Override
    public void saveUser(User user) {
        dao.insertOrReplace(user);
    }

    @Override
    public void saveUsers(List<User> users) {
        dao.insertOrReplaceInTx(users);
    }
}
