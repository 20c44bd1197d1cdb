/*
 * Stores and queries per-second sport heart-rate samples through a SportHeartRateDao. save inserts
 * samples; queryBetween and getSportHeartRates return samples for a user inside an inclusive
 * measurement-date range, ordered by measurement date. getSportHeartRates widens the start time
 * and narrows the device id before querying, and falls back to a query on any device when the
 * device query finds nothing. The upload methods mirror the other repositories.
 */
package gz.calrovia.weidong.logic.heartrate.database.repository;

import android.content.ContentValues;
import android.text.TextUtils;

import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.foundation.sqliteaccess.database.StandardDatabase;

import gz.calrovia.weidong.db.dao.SportHeartRateDao;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SportHeartRateRepository {

    private final static String TAG = SportHeartRateRepository.class.getSimpleName();
    private SportHeartRateDao sportHeartRateDao;

    public SportHeartRateRepository(SportHeartRateDao sportHeartRateDao) {
        this.sportHeartRateDao = sportHeartRateDao;
    }

    /**
     * Returns at most size rows for the user that still have IS_UPLOAD=0.
     */
    public List<SportHeartRate> queryNotUploaded(long userId, int size) {
        return sportHeartRateDao.queryBuilder().where(SportHeartRateDao.Properties.UserId.eq(userId),
                SportHeartRateDao.Properties.IsUpload.eq(0)).limit(size).build().list();
    }

    public int updateUploadState(long userId, List<String> ids, int status) {
        int result = 0;
        if (ids == null || ids.size() == 0) {
            return result;
        } else {
            // Statuses outside 0..1 are stored as 1; only rows still at IS_UPLOAD=0 for this user
            // change, and the count returned is ids.size(), whatever the updates matched.
            ContentValues values = new ContentValues();
            if (status > 1 || status < 0) {
                status = 1;
            }
            values.put("IS_UPLOAD", status);
            for (int i = 0; i < ids.size(); i++) {
                ((StandardDatabase) sportHeartRateDao.getDatabase()).getSQLiteDatabase().update("SPORT_HEART_RATE",
                        values, "_id=? and USER_ID=? and IS_UPLOAD=0", new String[]{ids.get(i), String.valueOf
                        (userId)});
            }
            result = ids.size();
        }
        return result;
    }

    /**
     * 插入
     *
     * @param sportHeartRate
     * @return
     */
    public long save(SportHeartRate sportHeartRate) {
        // Plain insert with no filtering, unlike HeartRateRepository.save, which skips all-zero
        // readings.
        long id = sportHeartRateDao.insert(sportHeartRate);
        Logger.debug(TAG, "执行 insertHeartRate 返回 ID ＝ " + id);
        return id;
    }

    /**
     * 通过用户ID和时间范围获取心率数据
     *
     * @param userId
     * @param beginDate
     * @param endDate
     * @return
     */
    public List<SportHeartRate> queryBetween(long userId, String beginDate, String endDate) {
        // ge and le compare the stored MeasurementDate text, so both bounds are inclusive and must
        // be written in the same format as the stored dates.
        return sportHeartRateDao.queryBuilder().where(SportHeartRateDao.Properties.UserId.eq(userId),
                SportHeartRateDao.Properties.MeasurementDate.ge(beginDate),
                SportHeartRateDao.Properties.MeasurementDate.le(endDate))
                .orderAsc(SportHeartRateDao.Properties.MeasurementDate).build().list();
    }

    public List<SportHeartRate> getSportHeartRates(long userId, String beginDate, String endDate, String
            deviceId) {
        // 开始时间提前2秒，设备ID只取"_"之前的部分；按设备查不到时不限设备再查一次
        try {
            // Moves the start back 2 seconds, so a start of 10:00:00 becomes 09:59:58; the new
            // value is used only when formatting gives a non-empty string.
            final String format = DateUtils2.getDefaultFormat();
            Date date = DateUtils2.parseDate(format, beginDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, -2);
            String newStart = DateUtils2.formatTimestamp(calendar.getTimeInMillis());
            if (!TextUtils.isEmpty(newStart)) {
                beginDate = newStart;
            }
            // Keeps only the text before the first underscore, so "AB_12" becomes "AB"; a null
            // deviceId is left null.
            if (deviceId != null) {
                String[] temp = deviceId.split("_");
                if (temp.length > 0) {
                    deviceId = temp[0];
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogicServices.getInstance().getFileDelegate().writeHeartLog("userId:" + userId + " " + beginDate + " " + endDate
                + " " + deviceId);
        // First query filters on the trimmed device id as well as user and range.
        List<SportHeartRate> list = sportHeartRateDao.queryBuilder().where(SportHeartRateDao.Properties.UserId
                        .eq(userId), SportHeartRateDao.Properties.DeviceId.eq(deviceId),
                SportHeartRateDao.Properties.MeasurementDate.ge(beginDate),
                SportHeartRateDao.Properties.MeasurementDate.le(endDate))
                .orderAsc(SportHeartRateDao.Properties.MeasurementDate).build().list();
        if (list != null && list.size() != 0) {
            return list;
        } else {
            // When the device query returns nothing, the same range is queried for the user across
            // all devices.
            return sportHeartRateDao.queryBuilder().where
                    (SportHeartRateDao.Properties.UserId.eq(userId), SportHeartRateDao.Properties.MeasurementDate
                            .ge(beginDate), SportHeartRateDao.Properties
                            .MeasurementDate.le(endDate)).orderAsc(SportHeartRateDao.Properties.MeasurementDate)
                    .build().list();
        }

    }
}
