/*
 * Default report cache backed by the report database. Saving a report inserts it and then starts
 * an upload through `ReportManager`, which drains the stored reports.
 */
package gz.calrovia.weidong.logic.report.manager;

import android.support.annotation.WorkerThread;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.report.database.module.Report;

public class DefaultReportCache implements ReportCache {
    @Override
    public boolean hasUnuploadedReports() {
        // Counts every row in the report table, not only rows flagged 0, and returns true when
        // there is at least one.
        return DataService.getInstance().getReportDbManager().countReports() >= 1;
    }

    /**
     * Runs database work directly, so it expects to be called off the main thread, as
     * `ReportManager` does from its handler thread.
     */
    @WorkerThread
    @Override
    public void saveReport(Report report) {
        DataService.getInstance().getReportDbManager().insertReport(report);
        // After a successful insert the count is at least 1, so every save requests an upload.
        // `uploadReport` ignores the request while another upload is in flight.
        if (hasUnuploadedReports()) {
            LogicServices.getInstance().getReportManager().uploadReport();
        }
    }
}
