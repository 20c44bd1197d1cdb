/*
 * Holds one DAO per group table for a single session. Each DAO's config is cloned from the
 * master's shared map before its identity scope is set, so every session has its own entity cache.
 * The DAOs are then built on these clones and registered by entity class, so the base session can
 * find the DAO for any entity object. clear empties all four caches at once.
 */
package com.calrovia.component.groupmanager.database.module;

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
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig groupChannelDaoConfig;
    private final DaoConfig enterpriseGroupInfoDaoConfig;
    private final DaoConfig groupMessageInfoDaoConfig;

    private final GroupInfoDao groupInfoDao;
    private final GroupChannelDao groupChannelDao;
    private final EnterpriseGroupInfoDao enterpriseGroupInfoDao;
    private final GroupMessageInfoDao groupMessageInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned first because setting the identity scope on the shared config would
        // change it for every other session created from the same DaoMaster.
        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        groupChannelDaoConfig = daoConfigMap.get(GroupChannelDao.class).clone();
        groupChannelDaoConfig.initIdentityScope(type);

        enterpriseGroupInfoDaoConfig = daoConfigMap.get(EnterpriseGroupInfoDao.class).clone();
        enterpriseGroupInfoDaoConfig.initIdentityScope(type);

        groupMessageInfoDaoConfig = daoConfigMap.get(GroupMessageInfoDao.class).clone();
        groupMessageInfoDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned config plus this session.
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupChannelDao = new GroupChannelDao(groupChannelDaoConfig, this);
        enterpriseGroupInfoDao = new EnterpriseGroupInfoDao(enterpriseGroupInfoDaoConfig, this);
        groupMessageInfoDao = new GroupMessageInfoDao(groupMessageInfoDaoConfig, this);

        // Registering by entity class lets the base session map a GroupInfo, GroupChannel,
        // EnterpriseGroupInfo or GroupMessageInfo to its DAO.
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupChannel.class, groupChannelDao);
        registerDao(EnterpriseGroupInfo.class, enterpriseGroupInfoDao);
        registerDao(GroupMessageInfo.class, groupMessageInfoDao);
    }
    
    /**
     * Clears only the in-memory identity scopes of the four DAOs; nothing is deleted from the
     * database tables.
     */
    public void clear() {
        groupInfoDaoConfig.clearIdentityScope();
        groupChannelDaoConfig.clearIdentityScope();
        enterpriseGroupInfoDaoConfig.clearIdentityScope();
        groupMessageInfoDaoConfig.clearIdentityScope();
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupChannelDao getGroupChannelDao() {
        return groupChannelDao;
    }

    public EnterpriseGroupInfoDao getEnterpriseGroupInfoDao() {
        return enterpriseGroupInfoDao;
    }

    public GroupMessageInfoDao getGroupMessageInfoDao() {
        return groupMessageInfoDao;
    }

}
