/*
 * Wraps the ActivityInfo DAO for activity notices keyed by msgId. Saving is an upsert by that key.
 * Reads list one user's non-deleted notices, newest first. Deletion sets a flag instead of
 * removing the row.
 */
package gz.calrovia.weidong.logic.activitys.database;

import android.content.ContentValues;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;

import gz.calrovia.weidong.db.dao.ActivityInfoDao;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

import java.util.List;

/**
 * 活动的数据操作类
 */
public class ActivityDbManager {
    private ActivityInfoDao dao;

    public ActivityDbManager(ActivityInfoDao dao) {
        this.dao = dao;
    }

    public ActivityInfo loadActivity(String msgId) {
        return dao.load(msgId);
    }

    /**
     * A lookup by msgId decides between insert and update, so saving the same msgId twice leaves
     * one row holding the latest values.
     */
    public void saveActivity(ActivityInfo info) {

        ActivityInfo databaseInfo = loadActivity(info.getMsgId());
        if (databaseInfo == null) {
            dao.insert(info);
        } else {
            dao.update(info);
        }
    }


    /**
     * Keeps rows with Deleted equal to 0, ordered by CreateTime descending.
     */
    public List<ActivityInfo> queryByUserId(long uerId) {
        return dao.queryBuilder().where(
                ActivityInfoDao.Properties.UserId.eq(uerId),
                ActivityInfoDao.Properties.Deleted.eq(0)).orderDesc(ActivityInfoDao.Properties.CreateTime).list();
    }

    /**
     * Sets Deleted to 1 with a direct SQL update on ACTIVITY_INFO, which queryByUserId then
     * filters out. A msgId with no row changes nothing.
     */
    public void markDeleted(String msgId) {
        ContentValues values = new ContentValues();
        values.put(ActivityInfoDao.Properties.Deleted.columnName, 1);
        ((StandardDatabase) dao.getDatabase()).getSQLiteDatabase().update("ACTIVITY_INFO",
                values, ActivityInfoDao.Properties.MsgId.columnName + "=?", new String[]{String.valueOf(msgId)});
    }
}
