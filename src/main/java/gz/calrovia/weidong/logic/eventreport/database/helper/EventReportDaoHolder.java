/*
 * Holds the EventReportDao given to its constructor for the lifetime of the holder.
 */
package gz.calrovia.weidong.logic.eventreport.database.helper;

import gz.calrovia.weidong.db.dao.EventReportDao;

public class EventReportDaoHolder {
    private EventReportDao dao;

    public EventReportDaoHolder(EventReportDao dao) {
        this.dao = dao;
    }
}
