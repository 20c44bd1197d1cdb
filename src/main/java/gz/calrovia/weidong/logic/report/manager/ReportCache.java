/*
 * Storage for reports awaiting upload: it can check for pending reports and save a new one.
 */
package gz.calrovia.weidong.logic.report.manager;

import gz.calrovia.weidong.logic.report.database.module.Report;

public interface ReportCache {
    boolean hasUnuploadedReports();

    void saveReport(Report report);
}
