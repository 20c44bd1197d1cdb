/*
 * Stores subscribed users through a dao kept in one shared instance. The first create call fixes
 * that dao, and later calls return the same instance and drop their argument. saveSubscribedUsers
 * hands the full list to the dao's insertOrReplaceInTx.
 */
package com.calrovia.component.usermanager.database.dao;

import com.calrovia.component.usermanager.database.entity.SubscribedUser;
import com.calrovia.component.usermanager.database.entity.SubscribedUserDao;

import java.util.List;

public class SubscribedUserWriterImpl implements SubscribedUserWriter {

    private static SubscribedUserWriterImpl instance;

    public static SubscribedUserWriter create(SubscribedUserDao dao) {
        if (instance == null) {
            instance = new SubscribedUserWriterImpl(dao);
        }
        return instance;
    }

    private SubscribedUserDao dao;

    private SubscribedUserWriterImpl(SubscribedUserDao dao) {
        this.dao = dao;
    }

    @Override
    public void saveSubscribedUsers(List<SubscribedUser> users) {
        dao.insertOrReplaceInTx(users);
    }
}
