/*
 * Builds an event-report DAO over a new database and takes one set of entities through insert, a
 * filtered and ordered query, update, delete by key and reload. The session keeps an identity
 * scope, so queries hand back the very objects that were inserted until detachAll clears it. The
 * order of the checks depends on that: object identity is checked before the detach, and stored
 * column values after it.
 */
package com.calrovia.foundation.sqliteaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calrovia.businesslogic.lsreport.dao.DaoMaster;
import com.calrovia.businesslogic.lsreport.dao.DaoSession;
import com.calrovia.businesslogic.lsreport.dao.EventReportDao;
import com.calrovia.businesslogic.lsreport.module.EventReport;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The event-report DAO of the tree, on the copy of greenDAO that hands on to the served one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoHandOnTest {

    private EventReportDao dao() {
        // The Android open helper treats a null database name as an in-memory database, so each
        // call starts with empty tables.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), null);
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();
        return session.getEventReportDao();
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesThroughTheTreesDao() {
        EventReportDao dao = dao();
        // The arguments are key, event id, data, upload flag and timestamp; a null key lets the
        // insert assign the row id.
        EventReport sent = new EventReport(null, "launch", "{}", 1, 100L);
        EventReport second = new EventReport(null, "login", "{\"ok\":1}", 0, 300L);
        EventReport first = new EventReport(null, "guide", null, 0, 200L);
        dao.insert(sent);
        dao.insert(second);
        dao.insert(first);
        // the row id comes back into the entity's key
        assertNotNull(first.getId());

        // Only second and first have upload flag 0; ordered by timestamp, first (200) comes before
        // second (300), so "guide" heads the list.
        List<EventReport> pending = dao.queryBuilder().where(EventReportDao.Properties.IsUpload.eq(0))
                .orderAsc(EventReportDao.Properties.Timestamp).list();
        assertEquals(2, pending.size());
        assertEquals("guide", pending.get(0).getEventID());
        // a null column stays null; the session hands out the object it already holds
        assertNull(pending.get(0).getData());
        assertSame(first, pending.get(0));

        second.setIsUpload(1);
        dao.update(second);
        assertEquals(1, dao.queryBuilder().where(EventReportDao.Properties.IsUpload.eq(0)).buildCount().count());

        dao.deleteByKey(sent.getId());
        // detachAll empties the session's cache, so the loads below read rows back from the
        // database instead of returning the held objects.
        dao.detachAll();
        assertNull(dao.load(sent.getId()));
        assertEquals("{\"ok\":1}", dao.load(second.getId()).getData());
        // Three inserts minus one delete leave two rows.
        assertEquals(2, dao.count());
    }
}
