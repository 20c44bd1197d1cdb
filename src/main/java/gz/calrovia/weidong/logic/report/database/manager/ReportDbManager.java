/*
 * Wraps the report DAO for the report upload flow. It inserts one report, counts every stored row,
 * lists the rows whose `IsUpload` is 0, and deletes a given batch of reports in a single
 * transaction.
 */
package gz.calrovia.weidong.logic.report.database.manager;

import gz.calrovia.weidong.db.dao.ReportDao;
import gz.calrovia.weidong.logic.report.database.module.Report;

import java.util.List;

public class ReportDbManager {
    private ReportDao reportDao;

    public ReportDbManager(ReportDao reportDao) {
        this.reportDao = reportDao;
    }

    public void insertReport(Report report) {
        reportDao.insert(report);
    }

    public long countReports() {
         return reportDao.queryBuilder().buildCount().count();
    }

    public List<Report> getUnuploadedReports() {
        // Selects the rows flagged 0, the value `addOtaEvent` gives every new report.
        return reportDao.queryBuilder().where(ReportDao.Properties.IsUpload.eq(0)).build().list();
    }

    public void deleteReports(List<Report> reports) {
        reportDao.deleteInTx(reports);
    }
}
