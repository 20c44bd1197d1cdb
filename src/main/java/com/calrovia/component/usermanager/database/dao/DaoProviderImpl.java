/*
 * Opens the "UserManager.db" database and hands out writer and accessor objects bound to its
 * single session. The constructor builds the session under a class lock with a second null check,
 * so the static session is created only the first time. Each getter then passes the matching dao
 * from that session to the corresponding create method.
 */
package com.calrovia.component.usermanager.database.dao;

import com.calrovia.component.usermanager.database.entity.UserDaoMaster;
import com.calrovia.component.usermanager.database.entity.UserDaoSession;
import com.calrovia.foundation.ApplicationHolder;

public class DaoProviderImpl implements DaoProvider {

    /**
     * Marked volatile so that a thread passing the unlocked null check sees a fully built session.
     */
    private static volatile UserDaoSession session;

    private static DaoProviderImpl instance;

    public static DaoProvider getInstance() {
        if (instance == null) {
            instance = new DaoProviderImpl();
        }
        return instance;
    }


    private DaoProviderImpl() {
        if (session == null) {
            synchronized (DaoProviderImpl.class) {
                if (session == null) {
                    UserDaoMaster.BaseOpenHelper helper = new UserDaoMaster.UserOpenHelper(ApplicationHolder.getApplication(), "UserManager.db");
                    UserDaoMaster dao = new UserDaoMaster(helper.getWritableDb());
                    session = dao.createSession();
                }
            }
        }
    }

    @Override
    public ManagedUserWriter managedUserWriter() {
        return ManagedUserWriterImpl.create(session.getManagedUserDao());
    }

    @Override
    public SubscribedUserWriter subscribedUserWriter() {
        return SubscribedUserWriterImpl.create(session.getSubscribedUserDao());
    }

    @Override
    public UserAccessor userAccessor() {
        return UserAccessorImpl.create(session.getUserDao());
    }
}
