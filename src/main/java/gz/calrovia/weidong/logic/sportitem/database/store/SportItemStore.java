/*
 * Reads and writes a user's sport records, mixing DAO query builders with raw SQL on SPORT_ITEM.
 * Raw queries skip rows whose DELETED is set and map rows back to entities through the DAO. Upload
 * state lives in the IS_UPLOAD flag, which getUnuploadedSportItems reads and markUploaded sets.
 */
package gz.calrovia.weidong.logic.sportitem.database.store;

import android.content.ContentValues;
import android.util.Log;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.dao.SportItemDao;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.ArrayList;
import java.util.List;

public class SportItemStore {
    private SportItemDao dao;

    private SQLiteDatabase getSqliteDatabase() {
        return ((StandardDatabase)dao.getDatabase()).getSQLiteDatabase();
    }

    public SportItemStore(SportItemDao dao) {
        this.dao = dao;
    }

    /**
     * 插入一条数据
     */
    public long insertSportItem(SportItem sportItem){
       return dao.insert(sportItem);
    }

    /**
     * Finds a record whose interval contains the given time, StartTime <= time <= EndTime, and
     * returns the first match or null.
     */
    public SportItem getSportItemByTime(String userId, String startDateStr) {
        List<SportItem> items = dao.queryBuilder().where(SportItemDao.Properties.UserId.eq(userId),
                SportItemDao.Properties.StartTime.le(startDateStr),
                SportItemDao.Properties.EndTime.ge(startDateStr)).build().list();
        if (items == null || items.size() == 0) return null;
        return items.get(0);
    }

    /**
     * Removes the row outright, unlike the reads here, which only hide rows through the DELETED
     * flag.
     */
    public void deleteById(String id){
        this.dao.deleteByKey(id);
    }

    public long saveSportItem(SportItem sportItem) {
        return dao.insertOrReplace(sportItem);
    }

    /**
     * Returns -1 when nothing is saved, otherwise the result of saveSportItem. Exercise time below
     * 60 is rejected. At least 100 steps or 100 distance saves the record; otherwise only exercise
     * types 4 to 12 are kept. For example, time 120, steps 50, no distance and type 3 gives -1,
     * while the same record with type 5 is saved.
     */
    public long saveIfValid(SportItem sportItem) {
        if (sportItem == null || sportItem.getExerciseTime() < 60) return -1;
        if (sportItem.getStep() != null && sportItem.getStep() >= 100) return this.saveSportItem(sportItem);
        if (sportItem.getDistance() != null && sportItem.getDistance() >= 100) return this.saveSportItem(sportItem);
        switch (sportItem.getExerciseType()) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return this.saveSportItem(sportItem);
                default:
                    return -1;
        }
    }

    public void updateSportItem(SportItem sportItem) {
        dao.update(sportItem);
    }

    /**
     * Each item is written with its own insertOrReplace call rather than inside one transaction.
     */
    public void saveSportItems(List<SportItem> sportItemList){
        for (int i = 0;i < sportItemList.size(); i++)
            saveSportItem(sportItemList.get(i));
    }

    public SportItem getCurrentDayLatestSportRecord(String mLoginUserId, String startDateStr) {
        Log.i("RUNRUN", "db,,userId=" + mLoginUserId);
        Log.i("RUNRUN", "db,,startDateStr=" + startDateStr);
        // Matches rows on the same calendar day as startDateStr by comparing strftime dates,
        // newest start first, one row at most, so the loop either keeps that row or leaves null.
        String sql = "select * from SPORT_ITEM where USER_ID = ? and DELETED =0 " + this.getExtraWhereClause()+ " and strftime('%Y-%m-%d', START_TIME) = strftime('%Y-%m-%d', ? ) order by START_TIME desc limit 1;";
        SportItem sportItem = null;
        Cursor c = this.getSqliteDatabase().rawQuery(sql, new String[]{mLoginUserId, startDateStr});
        while (c.moveToNext()){
            sportItem = readSportItem(c);
            Log.i("RUNRUN", "db,,sportItem=" + sportItem.getStartTime());
        }
        c.close();
        return sportItem;
    }

    public SportItem findSportItem(String startItemTime, String endItemTime, String deviceId){
        // Filters by the logged-in user from CalroviaApplication rather than by a caller-supplied
        // id, and the match on start, end and device is exact.
        List<SportItem> itemList = dao.queryBuilder().where(SportItemDao.Properties.UserId.eq(CalroviaApplication.getLoginUserId()),
                SportItemDao.Properties.StartTime.eq(startItemTime),
                SportItemDao.Properties.EndTime.eq(endItemTime),
                SportItemDao.Properties.DeviceId.eq(deviceId)).build().list();
        if (itemList.size()>0) return itemList.get(0);
        return null;
    }

    public List<SportItem> getSportItemsDesc(String userId) {
        String sql = "select * from SPORT_ITEM where USER_ID = ? and DELETED= 0 " + this.getExtraWhereClause()+ " order by START_TIME desc;";
        Cursor c = this.getSqliteDatabase().rawQuery(sql, new String[]{userId});
        List<SportItem> sportItems = new ArrayList<SportItem>();
        while (c.moveToNext()){
            sportItems.add(readSportItem(c));
        }
        c.close();
        return sportItems;
    }

    public List<SportItem> getUnuploadedSportItems(String userId, int size) {
        return dao.queryBuilder().where(SportItemDao.Properties.IsUpload.eq(0),SportItemDao.Properties.UserId.eq(userId)).limit(size).build().list();
    }

    /**
     * The IS_UPLOAD=0 condition makes this return 0 for a row that is already marked or missing;
     * otherwise it returns the count of rows changed.
     */
    public int markUploaded(String id) {
        ContentValues cv = new ContentValues();
        cv.put("IS_UPLOAD", 1);
        return getSqliteDatabase().update("SPORT_ITEM", cv,  "ID=? and IS_UPLOAD=0", new String[]{String.valueOf(id)});
    }

    public SportItem getLatestSportItemByEndTime(String userId) {
        Cursor cursor = null;
        SportItem sportItem = null;
        // The cursor is closed in finally even when the query or the read throws, and null is
        // returned when the user has no non-deleted rows.
        try {
            String sql = "select * from SPORT_ITEM where USER_ID = ? and DELETED = 0 " + this.getExtraWhereClause() + "  order by END_TIME desc limit 1;";
            cursor = getSqliteDatabase().rawQuery(sql, new String[]{userId});
            if (cursor != null && cursor.moveToFirst())
                sportItem =  readSportItem(cursor);
        } finally {
            if (cursor != null) cursor.close();;
        }
        return sportItem;
    }

    private SportItem readSportItem(Cursor cursor) {
        // Reads from column offset 0, so it relies on select * returning columns in the layout the
        // DAO expects.
        return this.dao.readEntity(cursor, 0);
    }

    /**
     * Returns non-deleted records created strictly after queryTime, oldest first, with userId
     * matched as a long here but as a string in the other methods.
     */
    public List<SportItem> getSportItems(long userId, String queryTime) {
        return this.dao.queryBuilder().where(
                SportItemDao.Properties.UserId.eq(userId),
                SportItemDao.Properties.Created.gt(queryTime),
                SportItemDao.Properties.Deleted.eq(0),
                SportItemDao.Properties.Created.isNotNull()).orderAsc(SportItemDao.Properties.Created).list();
    }

    /**
     * The returned text is inserted into three raw queries after the DELETED test, so any
     * non-empty value must begin with " and ".
     */
    private String getExtraWhereClause() {
        return "";
    }
}
