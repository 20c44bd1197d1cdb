/*
 * Stores and reads cached GPS points through the generated DAO. A list is inserted in one
 * transaction, and points are read back for a time window sorted by time.
 */
package gz.calrovia.weidong.logic.track.database.dao;

import gz.calrovia.weidong.db.dao.GPSCacheDao;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;

import java.util.List;

public class GpsCacheStore {
    private GPSCacheDao dao;

    public GpsCacheStore(GPSCacheDao dao) {
        this.dao = dao;
    }

    public void addGpsCaches(List<GPSCache> list) {
        dao.insertInTx(list);
    }

    /**
     * Both bounds are inclusive, as with SQL BETWEEN. For example, 100 to 200 returns points
     * stamped at 100 and at 200, oldest first.
     */
    public List<GPSCache> getGpsCaches(long startTime, long endTime) {
        return dao.queryBuilder()
                .where(GPSCacheDao.Properties.Time.between(startTime, endTime))
                .orderAsc(GPSCacheDao.Properties.Time)
                .build()
                .list();
    }

    public void deleteGpsCaches(List<GPSCache> arg) {
        dao.deleteAll();
    }


}
