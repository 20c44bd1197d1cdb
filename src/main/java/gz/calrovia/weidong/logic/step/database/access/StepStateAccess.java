/*
 * Stores and reads per-hour state rows in the STEP_STATE table. Writes go through the DAO's
 * insertOrReplace, so saving a state whose key already exists replaces the stored row. Reads run
 * raw SQL on the DAO's database and map each row with readState.
 */
package gz.calrovia.weidong.logic.step.database.access;

import android.text.TextUtils;

import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;
import com.calrovia.util.DateUtils2;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.StepStateDao;
import gz.calrovia.weidong.logic.step.database.module.StepState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepStateAccess {
    /**
     * Formats the day bounds that getStatesInRange compares with strftime('%Y-%m-%d',
     * MEASUREMENT_TIME); the instance is static and shared by every StepStateAccess.
     */
    public static final SimpleDateFormat dateFormat = DateUtils2.getDayFormat();
    /**
     * DAY:1-天,WEEK:2-周,MONTH:3-月
     */
    private final int typeDay = 1;
    private final int typeWeek = 2;
    private final int typeMonth = 3;
    private StepStateDao stepStateDao;
    /**
     * 定义SimpleDateFormat
     */
    private SimpleDateFormat dayStartFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    public StepStateAccess(StepStateDao stepStateDao) {
        this.stepStateDao = stepStateDao;
    }


    /**
     * The DAO's database is cast to StandardDatabase to reach rawQuery; a DAO built on any other
     * database type throws ClassCastException.
     */
    private SQLiteDatabase getSqliteDatabase() {
        return ((StandardDatabase) stepStateDao.getDatabase()).getSQLiteDatabase();
    }

    /**
     * A null list is ignored. The elements are saved in order through saveState, which makes no
     * null check of its own.
     */
    public synchronized void saveStates(List<StepState> states) {
        if (states == null) {
            return;
        }
        for (int i = 0; i < states.size(); i++) {
            saveState(states.get(i));
        }
    }

    public void saveState(StepState state) {
        stepStateDao.insertOrReplace(state);
    }

    /**
     * Filters by userId and by the day of MEASUREMENT_TIME between the two dates, inclusive. As in
     * StepRecordAccess.getRecordsInRange, the later date comes first, as endDate, since the callers
     * pass it first. Each day yields its latest row.
     */
    public List<StepState> getStatesInRange(String userId, Date endDate, Date beginDate) {
        String endDateString = dateFormat.format(endDate);
        String beginDateString = dateFormat.format(beginDate);
        Date currentDate = new Date();
        DateUtils2.formatDate(currentDate);
        List<StepState> records = new ArrayList<>();
        // max(MEASUREMENT_TIME) makes SQLite take each day's other columns from that day's latest
        // row; only 19-character times count.
        Cursor cursor = getSqliteDatabase().rawQuery("select * ,max(MEASUREMENT_TIME) " +
                        "from STEP_STATE where  " +
                        "USER_ID = ?  " +
                        "and length(MEASUREMENT_TIME) = 19 " +
                        "and strftime('%Y-%m-%d', MEASUREMENT_TIME) between ? and ? " +
                        " group by strftime('%Y-%m-%d', MEASUREMENT_TIME) " +
                        "order by strftime('%Y-%m-%d', MEASUREMENT_TIME) desc ",
                new String[]{userId, beginDateString, endDateString});
        while (cursor.moveToNext()) {
            records.add(readState(cursor));
        }
        cursor.close();
        return records;
    }

    /**
     * Returns every row of the user with STATE 1, across all days, in no defined order.
     */
    public List<StepState> getStates(String userId) {
        List<StepState> array = new ArrayList<>();
        Cursor cursor = getSqliteDatabase().rawQuery("select * from STEP_STATE where " +
                " USER_ID = ? and STATE = ?", new String[]{userId, "" + 1});
        while (cursor.moveToNext()) {
            array.add(readState(cursor));
        }
        cursor.close();
        return array;
    }

    /**
     * Unlike saveState, a null state or one with an empty hour id is skipped rather than written.
     */
    public void saveValidState(StepState state) {
        if (state == null || TextUtils.isEmpty(state.getHourId())) {
            return;
        }
        stepStateDao.insertOrReplace(state);
    }

    private StepState readState(Cursor cursor) {
        StepState state = new StepState();
        state.setHourId(cursor.getString(cursor.getColumnIndex("HOUR_ID")));
        // USER_ID is read as a long, while the queries bind it as the string passed in.
        state.setUserId(cursor.getLong(cursor.getColumnIndex("USER_ID")));
        state.setMeasurementTime(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
        state.setState(cursor.getInt(cursor.getColumnIndex("STATE")));
        return state;
    }
}
