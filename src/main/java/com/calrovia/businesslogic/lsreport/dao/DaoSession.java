/*
 * Holds one database session for event reports: it builds the single EventReportDao from a copy of
 * the master's shared configuration, registers that DAO for EventReport, and hands it out through
 * getEventReportDao; clear empties this session's identity scope.
 */
package com.calrovia.businesslogic.lsreport.dao;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.identityscope.IdentityScopeType;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;

import com.calrovia.businesslogic.lsreport.module.EventReport;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see com.calrovia.foundation.sqliteaccess.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventReportDaoConfig;

    private final EventReportDao eventReportDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an EventReportDao entry, or get returns null and clone throws; the
        // identity scope is then set up on the copy, not on the map's entry.
        eventReportDaoConfig = daoConfigMap.get(EventReportDao.class).clone();
        eventReportDaoConfig.initIdentityScope(type);

        eventReportDao = new EventReportDao(eventReportDaoConfig, this);

        registerDao(EventReport.class, eventReportDao);
    }
    
    public void clear() {
        eventReportDaoConfig.clearIdentityScope();
    }

    public EventReportDao getEventReportDao() {
        return eventReportDao;
    }

}
