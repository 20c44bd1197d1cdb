/*
 * Gives one session its own configs and DAO instances for User, ManagedUser and SubscribedUser.
 * For each, the constructor clones the registered config from the master's map and sets up its
 * identity scope with the requested type. It then builds the DAO on that clone with this session
 * and registers the DAO under its entity class. clear empties the three identity scopes.
 */
package com.calrovia.component.usermanager.database.entity;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;


import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see com.calrovia.foundation.sqliteaccess.AbstractDaoSession
 */
public class UserDaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig managedUserDaoConfig;
    private final DaoConfig subscribedUserDaoConfig;

    private final UserDao userDao;
    private final ManagedUserDao managedUserDao;
    private final SubscribedUserDao subscribedUserDao;

    public UserDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The identity scope is set up on a clone, not on the map entry, which every session built
        // from the same map reads.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        managedUserDaoConfig = daoConfigMap.get(ManagedUserDao.class).clone();
        managedUserDaoConfig.initIdentityScope(type);

        subscribedUserDaoConfig = daoConfigMap.get(SubscribedUserDao.class).clone();
        subscribedUserDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        managedUserDao = new ManagedUserDao(managedUserDaoConfig, this);
        subscribedUserDao = new SubscribedUserDao(subscribedUserDaoConfig, this);

        // Maps each entity class to its DAO in the base session.
        registerDao(User.class, userDao);
        registerDao(ManagedUser.class, managedUserDao);
        registerDao(SubscribedUser.class, subscribedUserDao);
    }
    
    public void clear() {
        // Empties each of the three identity scopes; the DAOs and configs stay in use.
        userDaoConfig.clearIdentityScope();
        managedUserDaoConfig.clearIdentityScope();
        subscribedUserDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ManagedUserDao getManagedUserDao() {
        return managedUserDao;
    }

    public SubscribedUserDao getSubscribedUserDao() {
        return subscribedUserDao;
    }

}
