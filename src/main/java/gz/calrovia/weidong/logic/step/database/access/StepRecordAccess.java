/*
 * Keeps hourly step rows in the STEP_RECORD table and answers the day, week, month and history
 * queries built on them. Writes go through the DAO. saveRecord and saveMaxRecord first call
 * findRecordByHour to find the user's row for the same device and hour, then update that row or
 * insert a new one, so each user, device and hour holds one row. Most reads run raw SQL on the
 * DAO's database, filter on ACTIVE = 1 and a 19-character MEASUREMENT_TIME, and map rows through
 * readRecord or readHistoryRecord. The ACTIVE flag decides which device's rows count, and
 * IS_UPLOAD tracks rows still to be sent.
 */
package gz.calrovia.weidong.logic.step.database.access;

import android.util.Log;

import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.util.DateUtils2;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.dao.StepRecordDao;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.comparator.StepHistoryComparator;
import gz.calrovia.weidong.ui.comparator.StepRecordComparator;
import gz.calrovia.weidong.utils.DateRangeUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepRecordAccess {
    /**
     * Its output is compared with strftime('%Y-%m-%d', MEASUREMENT_TIME), so its pattern must
     * produce that year-month-day form; the instance is static and shared by every
     * StepRecordAccess.
     */
    public static final SimpleDateFormat dateFormat = DateUtils2.getDayFormat();
    /**
     * DAY:1-天,WEEK:2-周,MONTH:3-月
     */
    private final int typeDay = 1;
    /**
     * Only typeDay is read, in readHistoryRecord; the week and month queries pass the literals 2
     * and 3 rather than these fields.
     */
    private final int typeWeek = 2;
    private final int typeMonth = 3;
    /**
     * Supplies the raw database (getSqliteDatabase) and the table name (getTableName), and serves
     * insert, update, load and queryBuilder.
     */
    private StepRecordDao stepRecordDao;

    private SimpleDateFormat dayStartFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    public StepRecordAccess(StepRecordDao stepRecordDao) {
        this.stepRecordDao = stepRecordDao;
    }

    /**
     * rawQuery needs the raw database, so the DAO's database is cast to StandardDatabase; a DAO
     * built on any other database type makes this throw ClassCastException.
     */
    private SQLiteDatabase getSqliteDatabase() {
        return ((StandardDatabase) stepRecordDao.getDatabase()).getSQLiteDatabase();
    }

    /**
     * Stores a step record, keeping at most one row per user, device and hour. The row keeps the
     * upload mark it comes with. The method dereferences the record, its measurement time and
     * its device id without a null check, so none of them may be null.
     */
    public void saveRecord(StepRecord record) {
        if (record != null && "b8034d3216ae4b3a8c0b351f502e3ddf".equals(record.getId())) {

        }
        // The measurement time is parsed with the full date-time format, so it must carry a time
        // of day; the parsed date only feeds the same-day check below.
        Date measureDate = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), record.getMeasurementTime());
        Calendar measureCal = Calendar.getInstance();
        measureCal.setTime(measureDate);
        Calendar nowCal = Calendar.getInstance();
        // The device rules apply only to records measured today; only the day of the year is
        // compared, not the year.
        if (measureCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)) {
            // When the device service runs and this phone is the active device, records from other
            // devices whose id contains M_ are dropped, and active records from ids without M_ are
            // stored as inactive. The M_ test upper-cases the id first, so an id with m_ matches
            // too.
            if (DeviceManager.getInstance().isServiceRunning() && PreferenceUtils.getActiveDeviceId().equalsIgnoreCase(ApplicationHolder.getDeviceIdentifier())) {
                if (record.getDeviceId().toUpperCase().contains("M_")
                        && !record.getDeviceId().toUpperCase().equalsIgnoreCase(ApplicationHolder.getDeviceIdentifier())) {
                    return;
                } else if (record.getActive() == 1 && !record.getDeviceId().toUpperCase().contains("M_")) {
                    ///从手表同步来的数据,设置为非有效数据.
                    record.setActive(0);
                }
            } else if (!DeviceManager.getInstance().isServiceRunning() && record.getActive() == 1 && record.getDeviceId().toUpperCase().contains("M_")) {
                // Reached when the service is not running and an active record comes from an M_
                // device: if the sport device is not a pedometer and that device is not yet the
                // active one, it becomes the active device. The record itself is still saved
                // below.
                if (!LogicServices.getInstance().getSportDeviceManager().isPedometer() && !PreferenceUtils.getActiveDeviceId().equalsIgnoreCase(record.getDeviceId())) {
                    //设置手表检测手机计步为有效设备
                    PreferenceUtils.setActiveDeviceId(record.getDeviceId());
                }
            }
        }

        // The user id comes from the logged-in user, not from the record, and the hour comes from
        // the record's measurement time, so the lookup matches on user, device and hour.
        StepRecord tmp = findRecordByHour(String.valueOf(LogicServices.getInstance().getUserManager().getLoginUserId()), record.getMeasurementTime(), record.getDeviceId());
        if (tmp != null) {
            int oldStep = tmp.getStep();
            int newStep = record.getStep();
            // A lower step count never replaces the stored one: with 1200 stored, an incoming 1150
            // is ignored and an incoming 1300 overwrites it.
            if (newStep >= oldStep) {
                // Equal steps still cause a write when the active flag differs, so a change of
                // ACTIVE alone is saved; both getActive values must be non-null here.
                if (newStep == oldStep && record.getActive().intValue() == tmp.getActive().intValue()) {
                    return;
                }
                tmp.setStep(record.getStep());
                tmp.setMeasurementTime(record.getMeasurementTime());
                tmp.setCalories(record.getCalories());
                tmp.setDistance(record.getDistance());
                tmp.setCreated(record.getCreated());
                tmp.setDeviceId(record.getDeviceId());
                tmp.setDataSource(record.getDataSource());
                tmp.setActive(record.getActive());
                tmp.setDayMeasurementTime(record.getDayMeasurementTime());
                tmp.setUpdated(record.getUpdated());
                tmp.setIsUpload(record.getIsUpload());
                // The existing row keeps its own id, and every other field is overwritten from
                // the incoming record.
                stepRecordDao.update(tmp);
            }
        } else {
            // No row exists for this hour yet, so the record is inserted as given, with its own id
            // and upload mark.
            stepRecordDao.insert(record);
        }
    }

    /**
     * Merges a record into its hour's row like saveRecord, but with no day or device rules. A
     * larger step count, or an equal count with different calories or distance, rewrites the row,
     * and a smaller count is ignored. Every rewrite clears IS_UPLOAD to 0 so the row is sent
     * again, sets CREATED to the current time, and recomputes the day string and the updated
     * millis from the measurement time.
     */
    public void saveMaxRecord(StepRecord record) {
        // Calories of 10000 or more are capped at 9999.9 before anything is compared or stored,
        // e.g. 12345 becomes 9999.9.
        if (record.getCalories() >= 10000) {
            record.setCalories(9999.9f);
        }
        StepRecord tmp = findRecordByHour(String.valueOf(LogicServices.getInstance().getUserManager().getLoginUserId()), record.getMeasurementTime(), record.getDeviceId());
        if (tmp != null) {
            int oldStep = tmp.getStep();
            int newStep = record.getStep();
            if (newStep > oldStep) {
                tmp.setIsUpload(0);
                tmp.setStep(record.getStep());
                tmp.setMeasurementTime(record.getMeasurementTime());
                tmp.setCalories(record.getCalories());
                tmp.setDistance(record.getDistance());
                tmp.setCreated(DateUtils2.getCurrentTime());
                tmp.setDeviceId(record.getDeviceId());
                tmp.setDataSource(record.getDataSource());
                tmp.setActive(record.getActive());
                tmp.setDayMeasurementTime(DateUtils2.toDayMeasurementTime(record.getMeasurementTime()));
                tmp.setUpdated(DateUtils2.toMillis(record.getMeasurementTime()));
                stepRecordDao.update(tmp);
            } else if (newStep == oldStep) {
                if (tmp.getCalories().floatValue() != record.getCalories().floatValue() || tmp.getDistance().floatValue() != record.getDistance().floatValue()) {
                    tmp.setIsUpload(0);
                    tmp.setStep(record.getStep());
                    tmp.setMeasurementTime(record.getMeasurementTime());
                    tmp.setCalories(record.getCalories());
                    tmp.setDistance(record.getDistance());
                    tmp.setCreated(DateUtils2.getCurrentTime());
                    tmp.setDeviceId(record.getDeviceId());
                    tmp.setActive(record.getActive());
                    tmp.setDataSource(record.getDataSource());
                    tmp.setDayMeasurementTime(DateUtils2.toDayMeasurementTime(record.getMeasurementTime()));
                    tmp.setUpdated(DateUtils2.toMillis(record.getMeasurementTime()));
                    stepRecordDao.update(tmp);
                }
            }
        } else {
            // On insert the record is stored as it came, apart from the calorie cap: its upload
            // mark, created time and day string are not recomputed.
            stepRecordDao.insert(record);
        }
    }

    /**
     * Returns the hour's row with the highest STEP for the given user and device, or null. Because
     * of max(STEP), SQLite takes the other columns from that row. Only 19-character times are
     * considered.
     */
    public StepRecord findRecordByHour(String userId, String startDateStr, String deviceId) {
        StepRecord result = null;
        Log.i("getCurrentDay", "userId=" + userId + ",,startDateStr=" + startDateStr);
        // Both sides of the comparison are lower-cased, so the device match ignores case.
        final String device_id = deviceId.toLowerCase();
        Cursor cursor = getSqliteDatabase().rawQuery(
                "select *,max(STEP) from STEP_RECORD where USER_ID = ? and LOWER(DEVICE_ID) = ?  " +
                        "and length(MEASUREMENT_TIME) = 19 " +
                        "and strftime('%Y-%m-%d %H', MEASUREMENT_TIME) = strftime('%Y-%m-%d %H', ?) limit 1",
                new String[]{userId, device_id, startDateStr});
        // An aggregate query with no GROUP BY always returns one row, with every column NULL when
        // nothing matches. That row is read with a null time and turned into null below, which is
        // what lets saveRecord reach its insert.
        while (cursor.moveToNext()) {
            result = readRecord(cursor);
            if (result.getMeasurementTime() == null) {
                result = null;
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Synchronized on this instance, so two batches don't interleave; direct saveRecord calls are
     * not covered by the lock. Each record is merged on its own, in list order.
     */
    public synchronized void saveRecords(List<StepRecord> records) {
        for (int i = 0; i < records.size(); i++) {
            saveRecord(records.get(i));
        }
    }

    /**
     * Returns the user's active rows of the given day, one per hour, earliest hour first. The
     * grouping has no aggregate, so the query does not fix which row of an hour SQLite returns.
     */
    public List<StepRecord> getHourRecords(Date date, String userId, boolean isAnsc) {
        String currentDateString = dateFormat.format(date);
        List<StepRecord> array = new ArrayList<>();
        Cursor cursor = getSqliteDatabase().rawQuery("select * " +
                        "from STEP_RECORD where  strftime('%Y-%m-%d',MEASUREMENT_TIME) =? and ACTIVE = 1 and USER_ID = ? " +
                        " and length(MEASUREMENT_TIME) = 19 " +
                        "group by strftime('%Y-%m-%d %H',MEASUREMENT_TIME) " +
                        "order by MEASUREMENT_TIME asc ",
                new String[]{currentDateString, userId});
        while (cursor.moveToNext()) {
            array.add(readRecord(cursor));
        }
        cursor.close();
        return array;
    }

    /**
     * Covers the days from DateRangeUtils' week start to its week end, inclusive. For each hour it
     * returns the active row with the latest MEASUREMENT_TIME: of rows at 14:05 and 14:55, the
     * 14:55 row. The bounds come from DateUtils2.getDateFormat and are compared with
     * strftime('%Y-%m-%d'), so that format must yield year-month-day.
     */
    public List<StepRecord> getWeekRecords(Date currentDate, String userId) {
        SimpleDateFormat formatYMD = DateUtils2.getDateFormat();
        String startDate = formatYMD.format(DateRangeUtils.getWeekStart(currentDate));
        String endDate = formatYMD.format(DateRangeUtils.getWeekEnd(currentDate));
        List<StepRecord> array = new ArrayList<>();
        Cursor cursor = getSqliteDatabase().rawQuery("select * ,max(MEASUREMENT_TIME) " +
                        "from STEP_RECORD where  strftime('%Y-%m-%d',MEASUREMENT_TIME) between ? and ?" +
                        "and ACTIVE = 1 and USER_ID = ? " +
                        " and length(MEASUREMENT_TIME) = 19 " +
                        "group by strftime('%Y-%m-%d %H',MEASUREMENT_TIME) " +
                        "order by MEASUREMENT_TIME asc ",
                new String[]{startDate, endDate, userId});
        while (cursor.moveToNext()) {
            array.add(readRecord(cursor));
        }
        cursor.close();
        return array;
    }

    /**
     * Makes one device the active one for today. Each of the logged-in user's rows dated today
     * gets ACTIVE 1 if its device id matches device_id ignoring case, and 0 otherwise, and is then
     * updated through the DAO. Rows of other days keep their flags. With rows from devices A and B
     * today, passing "b" sets A's rows to 0 and B's rows to 1.
     */
    public void setActiveDevice(String device_id) {
        device_id = device_id.toLowerCase();
        String currentDate = dateFormat.format(new Date());
        List<StepRecord> array = new ArrayList<>();
        Cursor cursor = getSqliteDatabase().rawQuery("select * from STEP_RECORD where strftime('%Y-%m-%d',MEASUREMENT_TIME) =? " +
                        "and USER_ID = ? " +
                        "and length(MEASUREMENT_TIME) = 19",
                new String[]{currentDate, String.valueOf(CalroviaApplication.getLoginUserId())});
        while (cursor.moveToNext()) {
            array.add(readRecord(cursor));
        }
        cursor.close();
        for (int i = 0; i < array.size(); i++) {
            StepRecord record = array.get(i);
            // Rows without a device id are left as they are, neither activated nor cleared.
            if (record.getDeviceId() != null) {
                String deviceId = record.getDeviceId().toLowerCase();
                if (device_id.equalsIgnoreCase(deviceId)) {
                    record.setActive(1);
                } else {
                    record.setActive(0);
                }
                stepRecordDao.update(record);
            }
        }
    }

    /**
     * Returns the logged-in user's latest row for the device in the same hour as the epoch time,
     * whatever its ACTIVE flag or time length. If nothing matches, the query has no aggregate, so
     * the cursor is empty and the result stays null.
     */
    public StepRecord findRecord(long time, String deviceId) {
        deviceId = deviceId.toLowerCase();
        String hourString = DateUtils2.formatTime(time);
        StepRecord result = null;
        Cursor cursor = getSqliteDatabase().rawQuery(
                "select * from STEP_RECORD " +
                        "where strftime('%Y-%m-%d %H',MEASUREMENT_TIME) = strftime('%Y-%m-%d %H', ?) " +
                        "and USER_ID = ? " +
                        "and LOWER(DEVICE_ID) = ? COLLATE NOCASE order by MEASUREMENT_TIME desc limit 1 ",
                new String[]{hourString, CalroviaApplication.getLoginUserIdString(), deviceId});
        while (cursor.moveToNext()) {
            result = readRecord(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Works like findRecord, but over the whole day of the given time: it returns the device's
     * latest row that day, or null.
     */
    public StepRecord findLastRecord(long time, String deviceId) {
        deviceId = deviceId.toLowerCase();
        String hourString = DateUtils2.formatTime(time);
        StepRecord result = null;
        Cursor cursor = getSqliteDatabase().rawQuery(
                "select * from STEP_RECORD " +
                        "where strftime('%Y-%m-%d',MEASUREMENT_TIME) =strftime('%Y-%m-%d', ?) " +
                        "and USER_ID = ? " +
                        "and LOWER(DEVICE_ID) = ? COLLATE NOCASE order by MEASUREMENT_TIME desc limit 1 ",
                new String[]{hourString, String.valueOf(CalroviaApplication.getLoginUserId()), deviceId});
        while (cursor.moveToNext()) {
            result = readRecord(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * This method and getLatestStepRecord both return the latest active row of the day.
     * findLatestRecordOfDay and findActiveRecordOfDay use the same filters and order, and only
     * findLatestRecordOfDay is synchronized.
     */
    public StepRecord getDayRecord(String userId, Date date) {
        String dayString = DateUtils2.getDayFormat().format(date);
        return findLatestRecordOfDay(userId, dayString);
    }

    public StepRecord getLatestStepRecord(String userId, Date date) {
        String dayString = DateUtils2.getDayFormat().format(date);
        return findActiveRecordOfDay(userId, dayString);
    }

    public StepRecord findActiveRecordOfDay(String userId, String dayString) {
        StepRecord result = null;
        Cursor cursor = getSqliteDatabase().rawQuery(
                "select * from STEP_RECORD where USER_ID = ? and ACTIVE = 1 " +
                        " and length(MEASUREMENT_TIME) = 19 " +
                        "and strftime('%Y-%m-%d', MEASUREMENT_TIME) = ? order by MEASUREMENT_TIME desc limit 1;",
                new String[]{userId, dayString});
        while (cursor.moveToNext()) {
            result = readRecord(cursor);
        }
        cursor.close();
        return result;
    }

    public synchronized StepRecord findLatestRecordOfDay(String userId, String dayString) {
        StepRecord result = null;
        Cursor cursor = getSqliteDatabase().rawQuery(
                "select * from STEP_RECORD where USER_ID = ?  " +
                        "and strftime('%Y-%m-%d', MEASUREMENT_TIME) = ? " +
                        "and length(MEASUREMENT_TIME) = 19 " +
                        "and ACTIVE = 1 order by MEASUREMENT_TIME desc limit 1;",
                new String[]{userId, dayString});
        while (cursor.moveToNext()) {
            result = readRecord(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns at most 100 rows, in no defined order. Rows passed to markUploaded drop out of the
     * filter, so repeated calls work through a longer backlog.
     */
    public List<StepRecord> getNotUploadedRecords(String userId) {
        return stepRecordDao.queryBuilder()
                .where(StepRecordDao.Properties.UserId.eq(userId), StepRecordDao.Properties.IsUpload.eq(0))
                .limit(100).build().list();
    }

    /**
     * Unlike findLatestRecordOfDay, this ignores ACTIVE, so it returns the day's latest row from
     * any device.
     */
    public StepRecord getLatestRecord(String userId, Date date) {
        String dayString = DateUtils2.getDayFormat().format(date);
        StepRecord result = null;
        Cursor cursor = getSqliteDatabase().rawQuery(
                "select * from STEP_RECORD where  USER_ID = ? " +
                        "and length(MEASUREMENT_TIME) = 19 " +
                        "and strftime('%Y-%m-%d', MEASUREMENT_TIME) = ? order by MEASUREMENT_TIME desc limit 1; ",
                new String[]{userId, dayString});
        while (cursor.moveToNext()) {
            result = readRecord(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * An unknown id loads null and is ignored.
     */
    public void markUploaded(String id) {
        StepRecord record = stepRecordDao.load(id);
        if (record != null) {
            record.setIsUpload(1);
            stepRecordDao.update(record);
        }
    }

    /**
     * Returns, for each day with an active row whose STEP is above 0, that day's latest such row.
     * The sort then replaces the SQL order with the one StepRecordComparator defines.
     */
    public List<StepRecord> getRecordsGroupByDay(String userId) {
        new Date();
        List<StepRecord> records = new ArrayList<>();
        Cursor cursor = getSqliteDatabase().rawQuery(
                "select * ,max(MEASUREMENT_TIME) from STEP_RECORD where STEP > 0 and USER_ID = ? " +
                        "and ACTIVE = 1 and length(MEASUREMENT_TIME) = 19 " +
                        " group by strftime('%Y-%m-%d', MEASUREMENT_TIME) " +
                        "order by strftime('%Y-%m-%d', MEASUREMENT_TIME) desc ",
                new String[]{userId});
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor));
        }
        cursor.close();
        Collections.sort(records, new StepRecordComparator());
        return records;
    }

    /**
     * The later day comes first: the callers page back from endDate to beginDate. Both are bound
     * to "between ? and ?" as beginDate, endDate.
     */
    public List<StepRecord> getRecordsInRange(String userId, Date endDate, Date beginDate) {
        String endDateString = dateFormat.format(endDate);
        String beginDateString = dateFormat.format(beginDate);
        Date currentDate = new Date();
        DateUtils2.formatDate(currentDate);
        List<StepRecord> records = new ArrayList<>();
        // Per day, the query keeps the row with the latest MEASUREMENT_TIME among active rows with
        // STEP > 0, newest day first, and days without such a row are absent. Both bounds are
        // whole days, so equal endDate and beginDate give at most one row.
        Cursor cursor = getSqliteDatabase().rawQuery("select * ,max(MEASUREMENT_TIME) " +
                        "from STEP_RECORD where STEP > 0 and USER_ID = ? " +
                        "and ACTIVE = 1 and strftime('%Y-%m-%d', MEASUREMENT_TIME) between ? and ? " +
                        "and length(MEASUREMENT_TIME) = 19 " +
                        " group by strftime('%Y-%m-%d', MEASUREMENT_TIME)   " +
                        "order by strftime('%Y-%m-%d', MEASUREMENT_TIME) desc ",
                new String[]{userId, beginDateString, endDateString});
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor));
        }
        cursor.close();
        return records;
    }

    /**
     * Unlike getRecordsInRange, the bounds are compared with the full MEASUREMENT_TIME string, not
     * with its day. When times are stored as yyyy-MM-dd HH:mm:ss, an endDate given as a bare day
     * sorts before every time on that day, so that day's rows are left out; the day followed by
     * 23:59:59 includes them.
     */
    public List<StepRecord> getStepRecordsBetween(String userId, String beginDate, String endDate) {
        List<StepRecord> records = new ArrayList<>();
        Cursor cursor = getSqliteDatabase().rawQuery("select * " +
                        ",max(MEASUREMENT_TIME) " +
                        "from STEP_RECORD where " +
                        "STEP > 0 and " +
                        "USER_ID = ? and " +
                        "ACTIVE = 1 and " +
                        "MEASUREMENT_TIME between ? and ? " +
                        "and length(MEASUREMENT_TIME) = 19 " +
                        " group by strftime('%Y-%m-%d', MEASUREMENT_TIME)   " +
                        "order by strftime('%Y-%m-%d', MEASUREMENT_TIME) desc ",
                new String[]{userId, "" + beginDate, "" + endDate});
        while (cursor.moveToNext()) {
            records.add(readRecord(cursor));
        }
        cursor.close();
        return records;
    }

    /**
     * min() is an aggregate, so the cursor always has one row. When the user has no 19-character
     * times, that row holds NULL and the method returns null rather than the empty string.
     */
    public String getEarliestMeasurementTime(String userId) {
        String result = "";
        String baseSql = "select min(MEASUREMENT_TIME) as MEASUREMENT_TIME from " + getTableName() +
                " where USER_ID = ? and length(MEASUREMENT_TIME) = 19 ";
        Cursor cursor = getSqliteDatabase().rawQuery(baseSql, new String[]{userId});
        while (cursor.moveToNext()) {
            String time = cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME"));
            result = time;
        }
        cursor.close();
        return result;
    }

    private String getTableName() {
        return stepRecordDao.getTablename();
    }


    /**
     * The inner query keeps, for each day, the latest active row with STEP > 0. The outer query
     * groups those day rows by week and computes the earliest and latest time, the average and sum
     * of STEP, and the sums of DISTANCE and CALORIES; days with 4000, 6000 and 8000 steps give a
     * sum of 18000 and an average of 6000. %W weeks start on Monday, so shifting each time by one
     * day first puts a Sunday in the following week, and the groups run Sunday to Saturday.
     */
    public List<StepHistoryRecord> getRecordsGroupByWeek(String userId) {
        List<StepHistoryRecord> records = new ArrayList<>();
        Cursor cursor = getSqliteDatabase().rawQuery("select *," +
                        "min(MEASUREMENT_TIME) as MEASUREMENT_TIME," +
                        "max(MEASUREMENT_TIME) as END_TIME, " +
                        "avg(STEP) as AVG_STEP," +
                        "sum(STEP) as STEP," +
                        "sum(DISTANCE) as DISTANCE," +
                        "sum(CALORIES)" +
                        " as CALORIES from (" +
                        "select * ,max(MEASUREMENT_TIME) from STEP_RECORD where STEP > 0 " +
                        " and USER_ID = ? " +
                        "and ACTIVE = 1 and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d', MEASUREMENT_TIME) order by MEASUREMENT_TIME) " +
                        "group by strftime('%Y-%W', MEASUREMENT_TIME ,'start of day','+1 day' ) order by MEASUREMENT_TIME desc",
                new String[]{userId});
        while (cursor.moveToNext()) {
            records.add(readHistoryRecord(cursor, 2));
        }
        cursor.close();
        // The sort replaces the SQL order with the one StepHistoryComparator defines.
        Collections.sort(records, new StepHistoryComparator());
        return records;
    }

    /**
     * Works like getRecordsGroupByWeek, but the day rows are grouped by calendar month with
     * '%Y-%m', and the records are typed 3.
     */
    public List<StepHistoryRecord> getRecordsGroupByMonth(String userId) {
        List<StepHistoryRecord> records = new ArrayList<>();
        Cursor cursor = getSqliteDatabase().rawQuery("select *," +
                        "min(MEASUREMENT_TIME) as MEASUREMENT_TIME," +
                        "max(MEASUREMENT_TIME) as END_TIME, " +
                        "avg(STEP) as AVG_STEP," +
                        "sum(STEP) as STEP," +
                        "sum(DISTANCE) as DISTANCE," +
                        "sum(CALORIES)" +
                        " as CALORIES from (" +
                        "select * ,max(MEASUREMENT_TIME) from STEP_RECORD where STEP > 0 " +
                        " and USER_ID = ? " +
                        "and ACTIVE = 1 and length(MEASUREMENT_TIME) = 19 group by strftime('%Y-%m-%d', MEASUREMENT_TIME) order by MEASUREMENT_TIME) " +
                        "group by strftime('%Y-%m', MEASUREMENT_TIME) order by MEASUREMENT_TIME desc",
                new String[]{userId});
        while (cursor.moveToNext()) {
            records.add(readHistoryRecord(cursor, 3));
        }
        cursor.close();
        Collections.sort(records, new StepHistoryComparator());
        return records;
    }

    /**
     * Maps a STEP_RECORD row by column name. Any query passed here must select every column read
     * below, which the select * queries do.
     */
    private StepRecord readRecord(Cursor cursor) {
        StepRecord record = new StepRecord();
        record.setId(cursor.getString(cursor.getColumnIndex("ID")));
        record.setUserId(cursor.getString(cursor.getColumnIndex("USER_ID")));
        record.setDeviceId(cursor.getString(cursor.getColumnIndex("DEVICE_ID")));
        record.setMeasurementTime(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
        record.setStep(cursor.getInt(cursor.getColumnIndex("STEP")));
        record.setCalories(cursor.getFloat(cursor.getColumnIndex("CALORIES")));
        record.setDistance(cursor.getFloat(cursor.getColumnIndex("DISTANCE")));
        record.setCreated(cursor.getString(cursor.getColumnIndex("CREATED")));
        record.setDataSource(cursor.getInt(cursor.getColumnIndex("DATA_SOURCE")));
        record.setIsUpload(cursor.getInt(cursor.getColumnIndex(StepRecordDao.Properties.IsUpload.columnName)));
        // getColumnIndex gives -1 for a missing column and getInt(-1) throws. The flag is
        // therefore tried under the DAO's column name, then under active, and defaults to 1 when
        // neither can be read.
        try {
            record.setActive(cursor.getInt(cursor.getColumnIndex(StepRecordDao.Properties.Active.columnName)));
        } catch (Exception e) {
            try {
                record.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            } catch (Exception e1) {
                record.setActive(1);
            }
        }
        record.setServerStepId(cursor.getString(cursor.getColumnIndex(StepRecordDao.Properties.ServerStepId.columnName)));
        record.setDayMeasurementTime(cursor.getString(cursor.getColumnIndex(StepRecordDao.Properties.DayMeasurementTime.columnName)));
        record.setUpdated(cursor.getLong(cursor.getColumnIndex(StepRecordDao.Properties.Updated.columnName)));
        return record;
    }

    /**
     * currentType chooses which columns are read: type 1 reads only the begin time, while the
     * other types also read END_TIME and AVG_STEP. Steps, calories and distance are read for every
     * type.
     */
    private StepHistoryRecord readHistoryRecord(Cursor cursor, int currentType) {
        StepHistoryRecord record = new StepHistoryRecord();
        record.setType(currentType);
        if (currentType == typeDay) {
            record.setBeginDate(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
        } else {
            record.setBeginDate(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
            record.setEndDate(cursor.getString(cursor.getColumnIndex("END_TIME")));
            record.setAvgStep(cursor.getInt(cursor.getColumnIndex("AVG_STEP")));
        }
        record.setSteps(cursor.getInt(cursor.getColumnIndex("STEP")));
        float calorie = cursor.getFloat(cursor.getColumnIndex("CALORIES"));
        // Rounds to two decimals by way of text. Locale.ENGLISH keeps a dot as the decimal
        // separator so that parseFloat accepts it; 123.456 becomes 123.46.
        record.setCalorie(Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", calorie)));
        float distence = cursor.getFloat(cursor.getColumnIndex("DISTANCE"));
        record.setDistence(Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", distence)));
        record.setWeekTitle("");
        return record;
    }

    /**
     * Returns a list of at most one row: the user's row with the latest MEASUREMENT_TIME strictly
     * after the given string, compared as text, from any device and whatever its ACTIVE flag.
     */
    public List<StepRecord> getRecordsOfDay(String userId, String measurementTime) {
        return stepRecordDao.queryBuilder()
                .where(StepRecordDao.Properties.UserId.eq(userId), StepRecordDao.Properties.MeasurementTime.gt(measurementTime)).orderDesc(StepRecordDao.Properties.MeasurementTime).limit(1).list();
    }
}
