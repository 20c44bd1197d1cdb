/*
 * Persists GPS detail points for sport sessions and reads back one session's track in time order.
 */
package gz.calrovia.weidong.logic.track.database.dao;

import gz.calrovia.weidong.db.dao.GPSDetailDao;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;

import java.util.ArrayList;
import java.util.List;

public class GpsDetailStore {
    private GPSDetailDao dao;

    public GpsDetailStore(GPSDetailDao dao) {
        this.dao = dao;
    }

    public void addGpsDetails(List<GPSDetail> list) {
        // A null list is ignored. Otherwise a copy of the list is inserted in one transaction, so
        // the DAO works on its own list rather than the caller's.
        if (list != null) {
            List<GPSDetail> newList = new ArrayList<>();
            newList.addAll(list);
            dao.insertInTx(newList);
        }
    }

    public List<GPSDetail> getGpsDetailsBySportId(String sportId) {
        // Rows with a null time are left out, so the returned track holds only timed points,
        // oldest first.
        return dao.queryBuilder()
                .where(GPSDetailDao.Properties.SportId.eq(sportId),
                        GPSDetailDao.Properties.Time.isNotNull())
                .orderAsc(GPSDetailDao.Properties.Time)
                .build()
                .list();
    }

}
