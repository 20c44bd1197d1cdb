/*
 * Runs EventReportDbManager on a DAO session opened on a Robolectric database named EVENT_REPORT.
 * Three reports are added, two with 0 in the fourth argument and one with 1. The not-uploaded
 * query then returns both 0 reports when asked with 0 and one report when asked with 1, and
 * deleting that one leaves a total of two.
 */
package com.calrovia.businesslogic.lsreport.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calrovia.businesslogic.lsreport.dao.DaoMaster;
import com.calrovia.businesslogic.lsreport.module.EventReport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReportDbManagerTest {

    @Test
    public void notUploadedReportsAreLimitedByCount() {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "EVENT_REPORT");
        EventReportDbManager reports = new EventReportDbManager(new DaoMaster(helper.getWritableDb()).newSession().getEventReportDao());
        reports.addReport(new EventReport(null, "open", "{}", 0, 1L));
        reports.addReport(new EventReport(null, "sync", "{}", 0, 2L));
        reports.addReport(new EventReport(null, "sent", "{}", 1, 3L));

        assertEquals(3, reports.getReportCount());
        // A limit of 0 returns every not-uploaded report, so the report built with 1 is the only
        // one left out.
        assertEquals(2, reports.getNotUploadReport(0).size());
        List<EventReport> one = reports.getNotUploadReport(1);
        assertEquals(1, one.size());

        reports.delectReport(one);
        assertEquals(2, reports.getReportCount());
        // Closes the helper so the database file is released.
        helper.close();
    }
}
