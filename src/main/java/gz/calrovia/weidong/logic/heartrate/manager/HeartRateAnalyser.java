/*
 * Turns heart-rate samples from the device into daily and workout analyses. Samples are stored as
 * hex strings with two characters per sample, and the results are slot arrays, min, max and
 * average, minutes per zone, and a resting rate worked out from sleep. Daily data is merged into
 * 288 five-minute slots placed by getTimeSlotIndex, while workout data uses one slot per minute
 * between start and end. Both kinds of array go through calculateHeartRateStats (or
 * calculateSportHeartRateStats). These split samples into zones scaled from a maximum heart rate
 * and write the array back out as hex, and the results are saved through DataService and handed to
 * callbacks or to an Operation's delegate. The Operation-based methods and the upload calls rely
 * on heartRateManager, which only the one-argument constructor sets.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.util.Log;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.commonlogic.logicmanager.Operation;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileLogger;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter.TreeNode;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.HeartRateUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HeartRateAnalyser {

    private static final String TAG = HeartRateAnalyser.class.getSimpleName();

    /**
     * File logger taken from LogicServices at construction; the sport paths use it to record the
     * user's age and birthday at the time of analysis.
     */
    private FileLogger fileLogger;
    /**
     * Set only by the one-argument constructor; the Operation-based notify methods and both sport
     * analyses call deleteDelegate or uploadSportHeartRateAnalysis on it, so an instance built
     * with the no-argument constructor must not reach those calls.
     */
    protected HeartRateManager heartRateManager;

    public HeartRateAnalyser() {
        fileLogger = LogicServices.getInstance().getFileDelegate();
    }

    public HeartRateAnalyser(HeartRateManager heartRateManager) {
        // Chains to the no-argument constructor so the file logger is also set on this path.
        this();
        this.heartRateManager = heartRateManager;

    }

    /**
     * 心率：普通心率分析
     *
     */
    @Deprecated
    public void notifyHeartRateAnalysisLegacy(HeartRateAnalysis heartRateAnalysis, Operation operation) {
        //分析结果
        String heartRateStr = heartRateAnalysis.getHeartRates();
        // Gathers the stored results of one day's analysis so they can be passed to the listener
        // in a fixed order: raw slot data first, then zone results, then load-finished.
        String measurementTime = heartRateAnalysis.getMeasurementDate();
        int maxHeartRate = heartRateAnalysis.getMaxHeartRate();
        int minHeartRate = heartRateAnalysis.getMinHeartRate();
        int silentHeartRate = heartRateAnalysis.getSilentHeartRate();
        int fatCombustionMinute = heartRateAnalysis.getExetimeWp();
        int aerobicMinute = heartRateAnalysis.getExetimeLf();
        int anaerobicMinute = heartRateAnalysis.getExetimeCpm();
        int limitMinute = heartRateAnalysis.getExetimeSup();
        int nationalModerateValue = heartRateAnalysis.getNationalModerateValue();
        int nationalVigorousValue = heartRateAnalysis.getNationalVigorousValue();
        int nationalPeakValue = heartRateAnalysis.getNationalPeakValue();
        int customValue = heartRateAnalysis.getCustomValue();
        int customStartIntervalValue = heartRateAnalysis.getCustomStartIntervalValue();
        int customEndIntervalValue = heartRateAnalysis.getCustomEndIntervalValue();

        // Decodes the stored hex string into one int per five-minute slot; a null string yields a
        // null array, which is forwarded as is.
        int[] heartRatesArray = parseHeartRateHex(heartRateStr);
        // The measurement time becomes a display label: the localized today string when it falls
        // on the current day, otherwise month and day in the MM月dd日 pattern.
        Date measrueDate = DateUtils2.parse(DateUtils2.getDateTimeFormat(), measurementTime);
        String measurementDate;
        if (DateUtils2.daysBetween(new Date(), measrueDate) == 0) {
            measurementDate = ApplicationHolder.getApplication().getString(R.string.common_today);
        } else {
            measurementDate = DateUtils2.formatWithPattern(measrueDate, "MM月dd日");
        }
        // The maximum heart rate shown with the data defaults to the age-based value and is
        // replaced by the custom maximum stored with the record when there is one.
        int customHeartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
        if (heartRateAnalysis.getCustomHeartrate() != null) {
            customHeartRate = heartRateAnalysis.getCustomHeartrate();
            Log.e("00000", "customerMaxHeart   " + heartRateAnalysis.toString());
        }
        Log.e("00000", "getHeartRateAnalysisData:customerMaxHeart   " + customHeartRate);
        ((HeartRateListener) operation.getDelegate()).onHeartRateDataResult(customHeartRate,
            heartRatesArray, maxHeartRate, minHeartRate, measurementDate,
            customStartIntervalValue, customEndIntervalValue);
        ((HeartRateListener) operation.getDelegate()).onHeartRateAnalysisResult(silentHeartRate,
            fatCombustionMinute, aerobicMinute, anaerobicMinute,
            limitMinute, nationalModerateValue, nationalVigorousValue,
            nationalPeakValue, customValue, customStartIntervalValue,
            customEndIntervalValue);
        ((HeartRateListener) operation.getDelegate()).onLoadFinished();
        // The delegate is released only after onLoadFinished, so the listener receives all three
        // callbacks before its Operation id is dropped.
        heartRateManager.deleteDelegate(operation.getId());
    }

    /**
     * 心率：普通心率分析
     *
     */
    public void notifyHeartRateAnalysis(HeartRateAnalysis heartRateAnalysis, AnalysisCallback analysisCallback) {
        //分析结果
        String heartRateStr = heartRateAnalysis.getHeartRates();
        // Unlike the legacy path, this one passes the raw measurement time string rather than a
        // display label, and it resolves the zone maximum through
        // HeartRateUtil.getAnalysisHeartRate.
        String measurementTime = heartRateAnalysis.getMeasurementDate();
        int maxHeartRate = heartRateAnalysis.getMaxHeartRate();
        int minHeartRate = heartRateAnalysis.getMinHeartRate();
        int silentHeartRate = heartRateAnalysis.getSilentHeartRate();
        // Nullable columns fall back to 0: warm-up minutes, the three national values, the custom
        // value and both custom interval bounds. The other minute and rate getters are unboxed
        // directly.
        int fatCombustionMinute = (heartRateAnalysis.getExetimeWp() == null) ? 0 : heartRateAnalysis.getExetimeWp();//热身时间
        int aerobicMinute = heartRateAnalysis.getExetimeLf();//燃脂时间
        int anaerobicMinute = heartRateAnalysis.getExetimeCpm();//耐力时间
        int limitMinute = heartRateAnalysis.getExetimeSup();//极限时间

        int nationalModerateValue = (heartRateAnalysis.getNationalModerateValue() == null) ? 0 : heartRateAnalysis.getNationalModerateValue();
        int nationalVigorousValue = (heartRateAnalysis.getNationalVigorousValue() == null) ? 0 : heartRateAnalysis.getNationalVigorousValue();
        int nationalPeakValue = (heartRateAnalysis.getNationalPeakValue() == null) ? 0 : heartRateAnalysis.getNationalPeakValue();
        int customValue = (heartRateAnalysis.getCustomValue() == null) ? 0 : heartRateAnalysis.getCustomValue();

        int[] heartRatesArray = parseHeartRateHex(heartRateStr);
        int customHeartRate = HeartRateUtil.getAnalysisHeartRate(heartRateAnalysis);
        int customStartIntervalValue = heartRateAnalysis.getCustomStartIntervalValue() == null ? 0 : heartRateAnalysis.getCustomStartIntervalValue();
        int customEndIntervalValue = heartRateAnalysis.getCustomEndIntervalValue() == null ? 0 : heartRateAnalysis.getCustomEndIntervalValue();
        // With a null callback the values are read but nobody is told; no delegate cleanup happens
        // here because no Operation is involved.
        if (analysisCallback != null) {
            analysisCallback.onHeartRateDataResult(customHeartRate, heartRatesArray, maxHeartRate, minHeartRate, measurementTime, customStartIntervalValue, customEndIntervalValue);
            analysisCallback.onHeartRateAnalysisResult(silentHeartRate, fatCombustionMinute, aerobicMinute, anaerobicMinute, limitMinute, nationalModerateValue, nationalVigorousValue, nationalPeakValue, customValue, customStartIntervalValue, customEndIntervalValue);
        }

    }

    /**
     * 运动心率：解析心率数组
     *
     */
    public void notifySportHeartRateArray(SportHeartRateAnalysis analysis, HeartRateArrayCallback callback) {

        // When the record was written by analyseSportHeartRate or analyseSportItemHeartRate, the
        // decoded array has one entry per minute from start to end, both included.
        int[] heartRatesArray = parseHeartRateHex(analysis.getHeartRates());
        if (callback != null) {
            callback.onHeartRateArray(heartRatesArray);
        }
    }

    /**
     * 心率：历史静息心率分析
     *
     */
    @Deprecated
    public void buildRestingHeartRateGroups(List<HeartRateAnalysis> heartRateAnalysisList, Operation operation) {
        // The delegate gets the raw list first and, after grouping, the per-day tree nodes; a null
        // delegate skips both calls but the grouping still runs.
        HeartRateHistoryCallback callback = (HeartRateHistoryCallback) operation.getDelegate();
        if (callback != null) {
            callback.onGetHeartRateAnalysisHistory(heartRateAnalysisList);
        }
        List<TreeNode<HeartRateAnalysis>> datas = new ArrayList<TreeNode<HeartRateAnalysis>>();
        int size = heartRateAnalysisList.size();
        // The index is advanced at the bottom by the group size rather than in the loop header, so
        // each entry lands in exactly one group.
        for (int i = 0; i < size; ) {
            HeartRateAnalysis analysis = heartRateAnalysisList.get(i);
            String measurementTime = analysis.getMeasurementDate();
            // Day bounds come from the app's own DateUtils2, while the range check below parses
            // each entry's timestamp with the library DateUtils2.
            Date startOfDay = gz.calrovia.weidong.utils.DateUtils2.parseStartOfDay(measurementTime);
            Date endOfDate = gz.calrovia.weidong.utils.DateUtils2.parseEndOfDay(measurementTime);

            // Each tree node stands for one calendar day, labelled with the resting-rate title;
            // its items are the analyses from that day.
            TreeNode<HeartRateAnalysis> treeNode = new TreeNode<HeartRateAnalysis>();
            treeNode.setRange(startOfDay, endOfDate, ApplicationHolder.getApplication().getString(R.string.heart_rate_resting_hr));
            treeNode.items = new ArrayList<>();
            treeNode.items.add(analysis);
            //获取到某一天的数据，并且合并，取平均值
            int sum = 0;
            // itemcount counts the entries in the group, the first one included. zeroCount counts
            // those without a usable resting rate (null or 0) so they stay out of the average.
            int itemcount = 1;
            int zeroCount = 0;
            if (analysis.getSilentHeartRate() != null && analysis.getSilentHeartRate() != 0) {
                sum += analysis.getSilentHeartRate();
            } else {
                zeroCount++;
            }

            // Only consecutive entries are grouped: the scan stops at the first entry outside the
            // day. The list must therefore already be ordered by measurement date for one day's
            // entries to end up in a single node.
            for (int j = i + 1; j < heartRateAnalysisList.size(); j++) {
                HeartRateAnalysis nextAnalysis = heartRateAnalysisList.get(j);
                boolean isBetween = DateUtils2.isBetween(
                    startOfDay,
                    endOfDate,
                    DateUtils2.parse(DateUtils2.getDateTimeFormat(),
                        nextAnalysis.getMeasurementDate()));
                if (isBetween) {
                    itemcount++;
                    if (nextAnalysis.getSilentHeartRate() != null && nextAnalysis.getSilentHeartRate() != 0) {
                        sum += nextAnalysis.getSilentHeartRate();
                    } else {
                        zeroCount++;
                    }
                    treeNode.items.add(nextAnalysis);
                } else {
                    break;
                }
            }

            Logger.log(TAG, "silent sum " + sum + " len " + treeNode.items.size() + " zeroCount " + zeroCount);
            // Averages only the nonzero resting rates, using integer division. Example: rates 60,
            // 0 and 66 give sum 126, size 3 and zeroCount 1, so the average is 126 / 2 = 63. When
            // every rate is missing the sum is 0 and the average is set to 0, which avoids
            // dividing by zero.
            sum = sum == 0 ? 0 : sum / (treeNode.items.size() - zeroCount);
            Logger.log(TAG, "silent avg " + sum);
            // The node's right-hand text is the localized label, a full-width colon, the average
            // and the localized bpm unit.
            String avgStr = ApplicationHolder.getApplication().getString(R.string.heart_rate_avg_silent_heartrate_desc) + "：" + sum + ApplicationHolder.getApplication().getString(R.string.common_bpm);
            treeNode.rightText = avgStr;
            datas.add(treeNode);
            i += itemcount;
        }
        if (callback != null) {
            // The second callback carries the measurement date of the last input entry, or null
            // for an empty list, so the caller knows where this batch ended.
            callback.onGetHeartRateAnalysisHistoryPage(datas, size == 0 ? null : heartRateAnalysisList.get(size - 1).getMeasurementDate());
        }
        heartRateManager.deleteDelegate(operation.getId());
    }

    /**
     * 心率：历史心率分析
     * type:1表示按日 type:2表示按周 type:3表示按月
     */
    public void notifyHeartRateByType(List<HeartRateAnalysis> dailyAnalysis, int type, int currentNum, int totalNum, Operation operation) {
        // One resting rate per analysis, in list order; each getter is unboxed, so every entry
        // must carry a resting rate.
        int[] silentArray = new int[dailyAnalysis.size()];//日 周 月 静息心率
        for (int i = 0; i < dailyAnalysis.size(); i++) {
            HeartRateAnalysis heartRateAnalysis = dailyAnalysis.get(i);
            int silentHeartRate = heartRateAnalysis.getSilentHeartRate();
            silentArray[i] = silentHeartRate;
        }
        HeartRateStatisticCallback listener = (HeartRateStatisticCallback) operation.getDelegate();
        if (listener != null) {
            // type selects the day, week or month callback; any other value sends nothing, yet the
            // delegate is still removed below.
            if (type == 1) {
                listener.onGetHeartRateStatisticByDay(dailyAnalysis, silentArray, currentNum, totalNum);
            } else if (type == 2) {
                listener.onGetHeartRateStatisticByWeek(dailyAnalysis, silentArray, currentNum, totalNum);
            } else if (type == 3) {
                listener.onGetHeartRateStatisticByMonth(dailyAnalysis, silentArray, currentNum, totalNum);
            }
        }
        heartRateManager.deleteDelegate(operation.getId());
    }

    /**
     * 心率：获取最后一个非0的心率点
     *
     */
    public void notifyLastHeartRate(HeartRateAnalysis analysis, LastHeartRateCallback callback) {
        int lastHeartRate = 0;
        int[] lastHearts = parseHeartRateHex(analysis.getHeartRates());
        // Walks backward to the most recent slot with a reading; if every slot is 0 or the array
        // is empty, the reported value stays 0. Example: slots 72, 80, 0, 0 give 80.
        for (int i = lastHearts.length - 1; i >= 0; i--) {
            if (lastHearts[i] != 0) {
                lastHeartRate = lastHearts[i];
                break;
            }
        }
        if (callback != null) {
            callback.onSilentHeartRateFound(analysis, lastHeartRate);
        }
    }

    /**
     * 心率：睡眠需要更新静息
     *
     */
    public void updateSilentHeartRateFromSleep(SleepAnalysisResult analysis) {
        // Finds the logged-in user's day analysis that matches the sleep's wake-up time; with no
        // such row nothing happens.
        HeartRateAnalysis heartRateAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDateString(CalroviaApplication.getLoginUserId(), analysis.getAwakeningTime());
        if (null != heartRateAnalysis) {
            int oldSilent = heartRateAnalysis.getSilentHeartRate();
            // The stored day array is decoded and passed in together with this sleep, so
            // findSilentHeartRate uses these sleep bounds instead of looking a sleep up itself.
            int[] heartRatesArray = parseHeartRateHex(heartRateAnalysis.getHeartRates());
            heartRateAnalysis = findSilentHeartRate(heartRateAnalysis, heartRatesArray, analysis);
            // Saves only when the recalculated resting rate differs from the stored one, so an
            // unchanged record is not written again.
            if (heartRateAnalysis.getSilentHeartRate() != oldSilent) {
                DataService.getInstance().getHeartRateAnalysisDBManager().save(heartRateAnalysis);
            }
        }
    }

    /**
     * 心率：普通心率分析
     *
     */
    public void analyseHeartRateData(List<HeartRate> heartRates, long userId, String measurementTime, LastHeartRateCallback callback) {
        // Null or empty input returns without touching the database or the callback.
        if (heartRates == null || heartRates.size() == 0) {
            return;
        }
        Date date = DateUtils2.parse(DateUtils2.getDateTimeFormat(), measurementTime);
        // The stored analysis for the day of measurementTime, if there is one, is the base the new
        // packets are merged into.
        HeartRateAnalysis dailyAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDate(userId, date);

        logDebug("==分析时间:" + DateUtils2.formatDateTime(new Date()));
        logDebug("开始分析心率:" + measurementTime + " 原始数据个数:" + heartRates.size());
        int[] heart_rate_array;
        // These defaults for the zone maximum and the custom bounds apply only to a day with no
        // stored analysis; custom bounds of 0 mean there is no custom interval.
        int max = HeartRateUtil.getMaxHeartRate();
        int startIntervalValue = 0;
        int endIntervalValue = 0;
        if (dailyAnalysis != null) {//如果数据库存在 先把数据库的数据加入到最终数组
            heart_rate_array = parseHeartRateHex(dailyAnalysis.getHeartRates());
            max = HeartRateUtil.getAnalysisHeartRate(dailyAnalysis);
            // For today's record the custom interval comes from the user's current preferences.
            // Older days keep the bounds saved with them, so changing the preferences does not
            // rewrite past days.
            if ((DateUtils2.isToday(DateUtils2.parseToMillis(dailyAnalysis.getMeasurementTime())))) {
                startIntervalValue = Integer.parseInt(PreferenceUtils.getCustomStartInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                endIntervalValue = Integer.parseInt(PreferenceUtils.getCustomEndInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
            } else {
                startIntervalValue = dailyAnalysis.getCustomStartIntervalValue() == null ? 0 : dailyAnalysis.getCustomStartIntervalValue();
                endIntervalValue = dailyAnalysis.getCustomEndIntervalValue() == null ? 0 : dailyAnalysis.getCustomEndIntervalValue();
            }

        } else {
            // 288 slots of five minutes cover 24 hours (24 × 60 / 5).
            heart_rate_array = new int[288];
        }
        String deviceId = null;
        //加入新数据
        for (HeartRate heartRate : heartRates) {//遍历当天所有上传过来的心率数据，加入到数组，如果遇到刷新的数据，则替换
            // deviceId and measurementTime end up holding the last packet's values, and both are
            // written to the record below.
            deviceId = heartRate.getDeviceId();
            measurementTime = heartRate.getMeasurementDate();

            // Each packet's samples start at the five-minute slot of that packet's own measurement
            // time and fill one slot per sample.
            int startIndex = getTimeSlotIndex(heartRate.getMeasurementDate());//开始时间点
            String heartHex = heartRate.getHeartRates();
            // Stops at the packet's sample count or at the last slot, whichever comes first, so a
            // packet running past midnight is cut off. Only nonzero samples overwrite, so a 0 in a
            // later packet never erases a reading already stored for that slot.
            for (int i = 0; i < heartRate.getQuantityOfHeartRate() && (i + startIndex) < heart_rate_array.length; i++) {
                // Each sample is two hex characters; for example "4b" parses to 75.
                int heart = Integer.parseInt(heartHex.substring(i * 2, 2 + i * 2), 16);
                if (heart > 0) {
                    heart_rate_array[i + startIndex] = heart;
                }
            }

        }

        //分析最大值、最小值等
        StringBuilder analisysResult = new StringBuilder();
        // Computes min, max, average, zone minutes and the last nonzero sample over the merged
        // array. It also rewrites the whole array as hex into analisysResult, which becomes the
        // stored string.
        int[] analisysReuslts = calculateHeartRateStats(heart_rate_array, max, analisysResult, startIntervalValue, endIntervalValue, false);
        int minHeart = analisysReuslts[0];
        int maxHeart = analisysReuslts[1];
        int aveHeart = analisysReuslts[2];
        int fatCombustionMinute = analisysReuslts[3];//热身时间
        int aerobicMinute = analisysReuslts[4];//燃脂时间
        int anaerobicMinute = analisysReuslts[5];//有氧时间
        int limitMinute = analisysReuslts[6];//无氧时间
        int nationalModerateValue = analisysReuslts[7];
        int nationalVigorousValue = analisysReuslts[8];
        int nationalPeakValue = analisysReuslts[9];
        int customValue = analisysReuslts[10];
        // Index 11 is the last nonzero slot value, which is passed to the callback as the latest
        // reading.
        int lastHear = analisysReuslts[11];
        // A new record gets its owner, device, creation time, and the start-of-day timestamp of
        // the last packet's measurement time; an existing record keeps these fields.
        if (dailyAnalysis == null) {
            dailyAnalysis = new HeartRateAnalysis();
            dailyAnalysis.setUserId(userId);
            dailyAnalysis.setDeviceId(deviceId);
            dailyAnalysis.setCreated(DateUtils2.formatDateTime(new Date()));
            Date measTime = DateUtils2.getStartOfDay(
                DateUtils2.parse(new SimpleDateFormat("yy-MM-dd HH:mm:ss"), measurementTime));
            dailyAnalysis.setDateStamp(measTime.getTime());
        }
        dailyAnalysis.setHeartRates(analisysResult.toString());
        logDebug("结果：" + analisysResult.toString());
        // The stored string always covers all 288 slots, because calculateHeartRateStats writes
        // two hex characters for every slot.
        dailyAnalysis.setQuantityOfHeartRate(288);
        // Every re-analysis resets the upload flag to 0.
        dailyAnalysis.setIsUpload(0);
        dailyAnalysis.setMeasurementDate(measurementTime);//上传数据的时间
        dailyAnalysis.setMaxHeartRate(maxHeart);
        dailyAnalysis.setMinHeartRate(minHeart);
        dailyAnalysis.setExetimeWp(fatCombustionMinute);//热身时间
        dailyAnalysis.setExetimeLf(aerobicMinute);//燃脂时间
        dailyAnalysis.setExetimeCpm(anaerobicMinute);//有氧时间
        dailyAnalysis.setExetimeSup(limitMinute);//无氧时间
        dailyAnalysis.setNationalModerateValue(nationalModerateValue);
        dailyAnalysis.setNationalVigorousValue(nationalVigorousValue);
        dailyAnalysis.setNationalPeakValue(nationalPeakValue);
        dailyAnalysis.setCustomValue(customValue);//自定义区间时间
        dailyAnalysis.setUpdated(new Date().getTime());
        // The maximum used to split the zones is stored alongside the results.
        dailyAnalysis.setCustomHeartrate(max);

        //保存数据库
        long id = DataService.getInstance().getHeartRateAnalysisDBManager().save(dailyAnalysis);
        // The id returned by save is copied onto the object, so the callback receives a record
        // that carries the saved row's id.
        dailyAnalysis.setId(id);
        // A resting rate is looked for only while the record has none (0 or below); once set, it
        // is not recalculated on this path. The search runs after the save, so its result reaches
        // the callback through the returned object.
        if (dailyAnalysis.getSilentHeartRate().intValue() <= 0)
            dailyAnalysis = findSilentHeartRate(dailyAnalysis, heart_rate_array, null);
        if (callback != null) {
            callback.onSilentHeartRateFound(dailyAnalysis, lastHear);
        }

    }

    /**
     * 核心心率计算：静息心率计算方法：如果此次的上传包含睡眠时间，则使用睡眠时间的心率
     * 按从小到大排序，取较低的50%的心率平均值作为静息心率。
     * 如果过去三天（注意不包含当天的）存在静息心率，
     * 则比较今天静息心率和过去三天的平均值，如果两者相隔15%以上，则使用过去三天静息心率平均值作为最终静息心率
     * 否则使用这次计算的静息心率
     *
     */
    public HeartRateAnalysis findSilentHeartRate(HeartRateAnalysis heartRateAnalysis, int[] heartRatesHex, SleepAnalysisResult aSleep) {

        // The record's measurement day is used to look up that day's sleep when no sleep is passed
        // in.
        Date date = DateUtils2.parse(DateUtils2.getDateFormat(), heartRateAnalysis.getMeasurementDate());


        SleepAnalysisResult cacheSleep = aSleep;
        if (cacheSleep == null) {
            cacheSleep = LogicServices.getInstance().getSleepManager().findSleepAnalysisByUserId(CalroviaApplication.getLoginUserId(), DateUtils2.format(DateUtils2.getDateFormat(), date));
        }
        // Without sleep data the record is returned unchanged.
        if (null == cacheSleep) {
            logDebug("无睡眠数据不分析静息心率");

        } else {
            String endTime = cacheSleep.getAwakeningTime();
            String startTime = cacheSleep.getSleepTime();
            logDebug("startTime：" + startTime + " endTime:" + endTime);
            System.out.println("===startTime==endTime===" + startTime + "==" + endTime);
            // Characters 8 to 10 of the timestamps hold the day of month. Equal days mean sleep
            // started on the record's own day; otherwise it started the day before.
            String dayStart = startTime.substring(8, 10);
            String daySelected = heartRateAnalysis.getMeasurementDate().substring(8, 10);

            // The sleep start and wake-up times are converted to five-minute slot indexes, the
            // same unit as heartRatesHex.
            int startIndex = getTimeSlotIndex(startTime);
            int endIndex = getTimeSlotIndex(endTime);
            List<Integer> forStartHeartRate = new ArrayList<Integer>();

            HeartRateAnalysis dailyAnalysis = null;
            System.out.println("===startIndex==endIndex===" + startIndex + "==" + endIndex);
            //静息心率计算方法：如果此次的上传包含睡眠时间，则使用睡眠时间的心率
            if (dayStart.equals(daySelected)) {
                // Same-day sleep uses the slots strictly between the start and wake-up slots; the
                // start slot itself is skipped, and zeros are ignored.
                for (int i = startIndex + 1; i < endIndex; i++) {//找到开始的index 结束的index
                    if (heartRatesHex[i] != 0) {
                        forStartHeartRate.add(heartRatesHex[i]);
                    }
                }
            } else {//在第二天的计算
                // Overnight sleep uses today's slots from midnight up to, but not including, the
                // wake-up slot.
                for (int i = 0; i < endIndex; i++) {//找到开始的index 结束的index
                    if (heartRatesHex[i] != 0) {
                        forStartHeartRate.add(heartRatesHex[i]);
                    }
                }

                //取前一天的心率数据
                dailyAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDateString(CalroviaApplication.getLoginUserId(), startTime);
                // The previous day's record, found by the sleep start time, adds its slots after
                // the start slot through the end of that day. It is also reused below as the
                // one-day-back comparison.
                if (dailyAnalysis != null) {
                    int[] yestodayHeart = parseHeartRateHex(dailyAnalysis.getHeartRates());
                    for (int i = startIndex + 1; i < yestodayHeart.length; i++) {//找到开始的index 结束的index
                        if (yestodayHeart[i] != 0) {
                            forStartHeartRate.add(yestodayHeart[i]);
                        }
                    }
                }
            }
            // If there are no nonzero samples during sleep, the resting rate is left as it was.
            if (forStartHeartRate.size() == 0) {
                logDebug("未找到睡眠期间的心率数据");

            } else {
                //取首次计算的时间，只比较此后创建的数据
                long createtime = PreferenceUtils.getLong("HEART_RATE_2_2", 0L);
                // The first time a rate is calculated, the current time is saved under
                // HEART_RATE_2_2. Past days join the comparison below only if their record was
                // created after that moment.
                if (createtime <= 0) {
                    PreferenceUtils.putLong("HEART_RATE_2_2", System.currentTimeMillis());
                    createtime = System.currentTimeMillis();
                }
                //按心率由小到大排序，然后取较低50%的心率的平均值
                Collections.sort(forStartHeartRate);

                // The lower half of the sorted samples, rounded down, is averaged. With a single
                // sample len is 0 and the average is NaN; the int casts below turn that into 0, so
                // the resting rate becomes 0 and the sleep flag stays unset.
                int len = forStartHeartRate.size() / 2;//目前50%

                float sumSilentHeartRate = 0;
                for (int i = 0; i < len; i++) {
                    sumSilentHeartRate += forStartHeartRate.get(i);
                }
                // The low-half average is divided by 0.830. Example: sorted samples 50, 52, 54,
                // 56, 60, 70 give len 3 and average 52, and 52 / 0.83 ≈ 62.65, which the later int
                // cast makes 62.
                float silent = (sumSilentHeartRate / len) / 0.830f;
                logDebug("睡眠期间的心率：" + silent);

                HeartRateAnalysis heartRateAnalysis2 = null;
                int dayCount = 0;
                float sum = 0;

                // Looks up the records one, two and three days before the measurement date by
                // stepping a calendar back one day at a time.
                Calendar day = Calendar.getInstance();
                day.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), heartRateAnalysis.getMeasurementDate()));
                day.add(Calendar.DAY_OF_YEAR, -1);
                Date oneDayBefore = day.getTime();
                // The previous-day row already fetched in the overnight branch is reused instead
                // of being queried again.
                if (dailyAnalysis == null) {
                    dailyAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDateString(CalroviaApplication.getLoginUserId(), DateUtils2.formatDateTime(oneDayBefore));
                }

                day.add(Calendar.DAY_OF_YEAR, -1);
                Date twoDaysBefore = day.getTime();
                heartRateAnalysis2 = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDateString(CalroviaApplication.getLoginUserId(), DateUtils2.formatDateTime(twoDaysBefore));
                day.add(Calendar.DAY_OF_YEAR, -1);
                Date threeDaysBefore = day.getTime();
                HeartRateAnalysis heartRateAnalysis3 = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDateString(CalroviaApplication.getLoginUserId(), DateUtils2.formatDateTime(threeDaysBefore));
                //前1天
                if (dailyAnalysis != null && dailyAnalysis.getSilentHeartRate() > 0 && DateUtils2.parse(DateUtils2.getDateTimeFormat(), dailyAnalysis.getCreated()).getTime() > createtime) {
                    sum += dailyAnalysis.getSilentHeartRate();
                    dayCount++;
                }
                //前2天
                if (heartRateAnalysis2 != null && heartRateAnalysis2.getSilentHeartRate() > 0 && DateUtils2.parse(DateUtils2.getDateTimeFormat(), heartRateAnalysis2.getCreated()).getTime() > createtime) {
                    sum += heartRateAnalysis2.getSilentHeartRate();
                    dayCount++;
                }
                //前3天
                if (heartRateAnalysis3 != null && heartRateAnalysis3.getSilentHeartRate() > 0 && DateUtils2.parse(DateUtils2.getDateTimeFormat(), heartRateAnalysis3.getCreated()).getTime() > createtime) {
                    sum += heartRateAnalysis3.getSilentHeartRate();
                    dayCount++;
                }

                float lastDaySilenHeartRate;
                int finaySilent;
                if (dayCount > 0) {
                    lastDaySilenHeartRate = (sum / dayCount);
                    logDebug("前3天的平均心率：" + lastDaySilenHeartRate);
                    //如果静息心率和上次的心率相差15%以上，则静息心率显示前三天的平均值
                    if ((Math.abs(silent - lastDaySilenHeartRate) / lastDaySilenHeartRate) >= 0.15f) {
                        finaySilent = ((int) lastDaySilenHeartRate);

                    } else {
                        finaySilent = ((int) silent);
                    }
                } else {
                    //没有可比的 就取当前日静息心率
                    finaySilent = ((int) silent);
                }

                logDebug("最终的静息心率分析结果：" + finaySilent);
                Logger.log("findSilentHeartRate", " 成功算出静息心率：－－－－" + finaySilent);
                // The passed-in object is changed in place and also returned; sleepCalculate is
                // set to 1 only when the final rate is nonzero.
                heartRateAnalysis.setSilentHeartRate(finaySilent);
                if (finaySilent != 0) {
                    heartRateAnalysis.setSleepCalculate(Integer.valueOf(1));
                }
            }
        }


        return heartRateAnalysis;

    }

    public void logDebug(String log) {
        // Debug lines go to the heart log file through FileUtil, not to logcat.
        FileUtil.writeHeartLog(log);
    }

    /**
     * 分析某一天的运动心率
     *
     */
    public void analyseSportHeartRate(List<SportHeartRate> sportHeartRateList, final String startTimeStr, final String endTimeStr, SportHeartRateAnalyseCallback callback) {

        logDebug("===运动心率时间：" + DateUtils2.formatDateTime(new Date()));
        logDebug("sportHeartRateList size：" + sportHeartRateList.size() + " startTimeStr: " + startTimeStr + " endTimeStr:" + endTimeStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), startTimeStr));
        calendar.set(Calendar.SECOND, 0);	//7:39:55------变为了------------7：39：00
        // Seconds are cleared at both ends so that the array size and the sample positions are
        // counted in whole minutes.
        long startTimestamp = calendar.getTime().getTime();
        calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), endTimeStr));
        calendar.set(Calendar.SECOND, 0);
        long endTimestamp = calendar.getTime().getTime();
        // One slot per minute, both ends included. Example: a start of 7:39 and an end of 8:09 are
        // 30 minutes apart, giving 31 slots.
        int[] heart_rate_array = new int[(int) ((endTimestamp - startTimestamp) / (1000 * 60) + 1)];//取开始时间到结束时间的值
        String deviceId = null;
        long userId = 0;
        for (SportHeartRate sportHeartRate : sportHeartRateList) {
            // userId and deviceId keep the last packet's values, which are used for the database
            // lookup and for the new record.
            userId = sportHeartRate.getUserId();
            deviceId = sportHeartRate.getDeviceId();
            String heartHex = sportHeartRate.getHeartRates();
            String measurementDate = sportHeartRate.getMeasurementDate();
            calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), measurementDate));
            calendar.set(Calendar.SECOND, 0);
            long currentDateTimestampLong = calendar.getTime().getTime();
            long totalMinute = (currentDateTimestampLong - startTimestamp);
            // A packet's position relative to the workout start is its whole minutes minus one, or
            // 0 at the start minute, plus one more when the millisecond difference is not a whole
            // minute. Example: a start of 7:39 and a packet at 7:42 give 3 minutes, so index 2.
            long index = ((totalMinute / (1000 * 60)) > 0 ? ((totalMinute / (1000 * 60)) - 1) : 0);
            int startIndex = (int) (index + ((totalMinute % (60000)) > 0 ? 1 : 0));
            FileUtil.writeHeartLog("add heart rate index:" + startIndex);
            int quantityOfHeartRate = sportHeartRate.getQuantityOfHeartRate();
            // A packet cannot contribute more samples than the workout has slots, and the loop
            // also stops at the end of the array.
            if (quantityOfHeartRate > heart_rate_array.length) {
                quantityOfHeartRate = heart_rate_array.length;
            }

            for (int i = 0; i < quantityOfHeartRate && (i + startIndex) < heart_rate_array.length; i++) {
                int heart = Integer.parseInt(heartHex.substring(i * 2, 2 + i * 2), 16);
                // Unlike the daily merge, zero samples are written too, so a later packet can
                // overwrite a slot with 0.
                heart_rate_array[i + startIndex] = heart;
            }
        }


        StringBuilder analisysResult = new StringBuilder();
        // The zone maximum here comes from HeartRateUtil.getMaxHeartRate rather than from a stored
        // record.
        int customHeartRate = HeartRateUtil.getMaxHeartRate();

        long customerId = 0;

        // If the account user id is not a number, the error is logged and the custom interval is
        // read for id 0.
        try {
            customerId = Long.parseLong(LSAccountManager.getInstance().getAccountInfo().getUserId());
        } catch (Exception e) {
            FileUtil.writeLogAsync("analyseSportHeartRateData, userId err:" + LSAccountManager.getInstance().getAccountInfo().getUserId());
        }

        int startIntervalValue = Integer.parseInt(PreferenceUtils.getCustomStartInterval(customerId, 0));
        int endIntervalValue = Integer.parseInt(PreferenceUtils.getCustomEndInterval(customerId, 0));
        // Counts come back multiplied by five, the daily slot length. Dividing by five below turns
        // them back into counts of one-minute slots; for example, 12 fat-burn samples come back as
        // 60 and become 12 minutes.
        int[] analisysReuslts = calculateHeartRateStats(heart_rate_array, customHeartRate, analisysResult, startIntervalValue, endIntervalValue, true);

        int minHeart = analisysReuslts[0];
        int maxHeart = analisysReuslts[1];
        int aveHeart = analisysReuslts[2];

        int fatCombustionMinute = analisysReuslts[3] / 5;//热身时间
        int aerobicSportMinute = analisysReuslts[4] / 5;//燃脂时间
        int anaerobicSportMinute = analisysReuslts[5] / 5;//有氧时间
        int limitMinute = analisysReuslts[6] / 5;//无氧时间
        int nationalModerateValue = analisysReuslts[7] / 5;
        int nationalVigorousValue = analisysReuslts[8] / 5;
        int nationalPeakValue = analisysReuslts[9] / 5;
        int customValue = analisysReuslts[10] / 5;//自定义区间时间
        // An existing analysis for the same user and start time takes precedence: it is returned
        // as stored, and the fresh results are discarded.
        SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(userId, startTimeStr);

        if (analysis == null) {
            analysis = new SportHeartRateAnalysis();
            analysis.setUserId(userId);
            analysis.setDeviceId(deviceId);
            analysis.setCreated(DateUtils2.formatDateTime(new Date()));
            logDebug("运动心率分析完成：" + analisysResult);
            analysis.setHeartRates(analisysResult.toString());
            analysis.setQuantityOfHeartRate(heart_rate_array.length);
            analysis.setIsUpload(0);
            analysis.setBeginMeasurementDate(startTimeStr);
            analysis.setEndMeasurementDate(endTimeStr);

            analysis.setMaxHeartRate(maxHeart);
            analysis.setMinHeartRate(minHeart);
            analysis.setCustomHeartrate(customHeartRate);

            analysis.setExetimeWp(fatCombustionMinute);//热身时间
            analysis.setExetimeLf(aerobicSportMinute);//燃脂时间
            analysis.setExetimeCpm(anaerobicSportMinute);//有氧时间
            analysis.setExetimeSup(limitMinute);//无氧时间
            analysis.setNationalModerateValue(nationalModerateValue);
            analysis.setNationalVigorousValue(nationalVigorousValue);
            analysis.setNationalPeakValue(nationalPeakValue);
            analysis.setCustomValue(customValue);
            analysis.setUpdated(new Date().getTime());
            analysis.setCustomStartIntervalValue(startIntervalValue);
            analysis.setCustomEndIntervalValue(endIntervalValue);
            // The stored age defaults to 40 and is replaced by the logged-in user's heart age when
            // a user is logged in.
            int defaultAge = 40;
            long userID = LogicServices.getInstance().getUserManager().getLoginUserId();
            if (userID != 0) {
                defaultAge = LogicServices.getInstance().getUserManager().getLoginUser().getHeartAge();
                fileLogger.writeHeartLog("====心率计算时的用户当前年龄：==========" + defaultAge);
                try {
                    fileLogger.writeHeartLog("====心率计算时的用户当前出生日期：==========" + DateUtils2.formatDateTime(LogicServices.getInstance().getUserManager().getLoginUser().getBirthday()));
                } catch (Exception e) {
                    fileLogger.writeHeartLog("====获取不了用户出生日期==========");
                }
            }
            // The age is filled in only when the record has none.
            if (analysis.getAge() == null) {
                analysis.setAge(defaultAge);
            }
            if (analysis.getId() == null) {
                DataService.getInstance().getSportHeartRateAnalysisDBManager().insert(analysis);
            } else {
                DataService.getInstance().getSportHeartRateAnalysisDBManager().update(analysis);
            }

            // The callback sees the new record before the upload is started.
            if (callback != null) {
                callback.onSportHeartRateAnalysed(analysis);
            }
            //上传数据
            heartRateManager.uploadSportHeartRateAnalysis(null);
        } else {
            //已经计算过了，直接取出来
            if (callback != null) {
                callback.onSportHeartRateAnalysed(analysis);
            }
        }


    }

    /**
     * 分析某一天的运动心率
     *
     */
    public void analyseSportItemHeartRate(List<SportHeartRate> sportHeartRateList, SportItem item, SportHeartRateAnalyseCallback callback) {
        String startTimeStr = null;
        String endTimeStr = null;
        boolean isChanged = false;

        logDebug("===运动心率时间：" + DateUtils2.formatDateTime(new Date()));
        // Without a sport item there is nothing to analyse, and the callback is not called.
        if (item == null) {
            return;
        }
        // Counts as edited only when both changed times are set and at least one differs from the
        // original. If they match the original, the original times are used.
        if (item.getChangeStartTime() != null && item.getChangeStartTime() > 0 && item.getChangeEndTime() != null && item.getChangeEndTime() > 0) {//手工刷新过 ，还需要分析哪些是 有改变的
            long oldST = DateUtils2.parseToMillis(item.getStartTime());
            long oldET = DateUtils2.parseToMillis(item.getEndTime());
            long changeST = item.getChangeStartTime().longValue();
            long changeET = item.getChangeEndTime().longValue();
            if (oldST != changeST || oldET != changeET) {
                // Edited times are epoch milliseconds and are turned back into timestamp strings
                // so they can be parsed below like the original times.
                startTimeStr = DateUtils2.formatTimestamp(item.getChangeStartTime().longValue());
                endTimeStr = DateUtils2.formatTimestamp(item.getChangeEndTime().longValue());
                // isChanged keeps an analysis of edited times out of the database; such a result
                // only reaches the callback.
                isChanged = true;
                logDebug("sportHeartRateList size：" + sportHeartRateList.size() + " startTimeStr: " + startTimeStr + " endTimeStr:" + endTimeStr);
            } else {
                startTimeStr = item.getStartTime();
                endTimeStr = item.getEndTime();
            }

        } else {
            startTimeStr = item.getStartTime();
            endTimeStr = item.getEndTime();
            logDebug("sportHeartRateList size：" + sportHeartRateList.size() + " startTimeStr: " + startTimeStr + " endTimeStr:" + endTimeStr);
            isChanged = false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), startTimeStr));
        calendar.set(Calendar.SECOND, 0);	//7:39:55------变为了------------7：39：00
        long startTimestamp = calendar.getTime().getTime();
        calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), endTimeStr));
        calendar.set(Calendar.SECOND, 0);
        long endTimestamp = calendar.getTime().getTime();
        int[] heart_rate_array = new int[(int) ((endTimestamp - startTimestamp) / (1000 * 60) + 1)];//取开始时间到结束时间的值
        String deviceId = null;
        long userId = 0;
        for (SportHeartRate sportHeartRate : sportHeartRateList) {
            userId = sportHeartRate.getUserId();
            deviceId = sportHeartRate.getDeviceId();
            String heartHex = sportHeartRate.getHeartRates();
            String measurementDate = sportHeartRate.getMeasurementDate();
            calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), measurementDate));
            calendar.set(Calendar.SECOND, 0);
            long currentDateTimestampLong = calendar.getTime().getTime();
            // Here the index is plain whole minutes since the start, so a packet at 7:42 for a
            // 7:39 start lands in slot 3.
            int startIndex = (int) ((currentDateTimestampLong - startTimestamp) / (1000 * 60));

            int quantityOfHeartRate = sportHeartRate.getQuantityOfHeartRate();
            if (quantityOfHeartRate > heart_rate_array.length) {
                quantityOfHeartRate = heart_rate_array.length;
            }
            for (int i = 0; i < quantityOfHeartRate && (i + startIndex) < heart_rate_array.length; i++) {
                int heart = Integer.parseInt(heartHex.substring(i * 2, 2 + i * 2), 16);
                heart_rate_array[i + startIndex] = heart;
            }
        }


        // The zone maximum and custom bounds default to HeartRateUtil's maximum and to no custom
        // interval; a stored analysis, looked up by the item's measurement time, overrides them.
        int max = HeartRateUtil.getMaxHeartRate();
        int startIntervalValue = 0;
        int endIntervalValue = 0;
        SportHeartRateAnalysis sportHeartAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(LogicServices.getInstance().getUserManager().getLoginUserId(), item.getMeasurementTime());//先取出已经计算的值

        if (sportHeartAnalysis != null) {
            max = HeartRateUtil.getSportAnalysisHeartRate(sportHeartAnalysis);
            // As in the daily path, an analysis that ends today takes the custom interval from
            // current preferences, while an older one keeps its stored bounds.
            if ((DateUtils2.isToday(DateUtils2.parseToMillis(sportHeartAnalysis.getEndMeasurementDate())))) {
                startIntervalValue = Integer.parseInt(PreferenceUtils.getCustomStartInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                endIntervalValue = Integer.parseInt(PreferenceUtils.getCustomEndInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
            } else {
                startIntervalValue = sportHeartAnalysis.getCustomStartIntervalValue() == null ? 0 : sportHeartAnalysis.getCustomStartIntervalValue();
                endIntervalValue = sportHeartAnalysis.getCustomEndIntervalValue() == null ? 0 : sportHeartAnalysis.getCustomEndIntervalValue();
            }
        }

        StringBuilder analisysResult = new StringBuilder();
        int[] analisysReuslts = calculateHeartRateStats(heart_rate_array, max, analisysResult, startIntervalValue, endIntervalValue, true);


        int minHeart = analisysReuslts[0];
        int maxHeart = analisysReuslts[1];
        int aveHeart = analisysReuslts[2];
        // Divided by five to turn the counts, scaled for five-minute slots, back into one-minute
        // counts that match the per-minute array.
        int fatCombustionMinute = analisysReuslts[3] / 5;//热身时间
        int aerobicMinute = analisysReuslts[4] / 5;//燃脂时间
        int anaerobicMinute = analisysReuslts[5] / 5;//有氧时间
        int limitMinute = analisysReuslts[6] / 5;//无氧时间
        int nationalModerateValue = analisysReuslts[7] / 5;
        int nationalVigorousValue = analisysReuslts[8] / 5;
        int nationalPeakValue = analisysReuslts[9] / 5;
        int customValue = analisysReuslts[10] / 5;//自定义区间时间
        // This lookup uses the item's original start time even when edited times were used to
        // build the array.
        SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(userId, item.getStartTime());
        //没有计算过
        if (analysis == null) {
            analysis = new SportHeartRateAnalysis();
            analysis.setUserId(userId);
            analysis.setDeviceId(deviceId);
            analysis.setCreated(DateUtils2.formatDateTime(new Date()));
            logDebug("运动心率分析完成：" + analisysResult);
            analysis.setHeartRates(analisysResult.toString());
            analysis.setQuantityOfHeartRate(heart_rate_array.length);
            analysis.setIsUpload(0);
            analysis.setBeginMeasurementDate(startTimeStr);
            analysis.setEndMeasurementDate(endTimeStr);

            analysis.setMaxHeartRate(maxHeart);
            analysis.setMinHeartRate(minHeart);
            analysis.setExetimeWp(fatCombustionMinute);//热身时间
            analysis.setExetimeLf(aerobicMinute);//燃脂时间
            analysis.setExetimeCpm(anaerobicMinute);//有氧时间
            analysis.setExetimeSup(limitMinute);//无氧时间
            analysis.setCustomHeartrate(max);
            analysis.setNationalModerateValue(nationalModerateValue);
            analysis.setNationalVigorousValue(nationalVigorousValue);
            analysis.setNationalPeakValue(nationalPeakValue);
            analysis.setCustomValue(customValue);
            analysis.setUpdated(new Date().getTime());

            //不更新改变后的数据库
            if (isChanged == false) {
                if (analysis.getId() == null) {
                    DataService.getInstance().getSportHeartRateAnalysisDBManager().insert(analysis);
                } else {
                    DataService.getInstance().getSportHeartRateAnalysisDBManager().update(analysis);
                }
            }
            //通知更改完成
            if (callback != null)
                callback.onSportHeartRateAnalysed(analysis);
            //上传数据
            heartRateManager.uploadSportHeartRateAnalysis(null);
        } else {

            // An analysis that is already stored is returned through the keyed callback, with the
            // item id and its begin date, without being recomputed.
            if (callback != null)
                callback.onSportHeartRateAnalysedWithKeys(item.getId(), analysis.getBeginMeasurementDate(), analysis);

        }
    }

    public int[] parseHeartRateHex(String heartRateStr) {
        // Returns null for a null string. Each pair of hex characters becomes one value from 0 to
        // 255, and with an odd length the last character is ignored. Example: "4b5000" gives 75,
        // 80, 0.
        int[] heartRatesArray = null;
        if (heartRateStr != null) {
            heartRatesArray = new int[heartRateStr.length() / 2];//获取结果数组
            for (int i = 0, j = 0; i < heartRateStr.length() - 1; i += 2) {//遍历数据，把16进制字符串转化为整数存入数组
                String temp = heartRateStr.substring(i, i + 2);
                heartRatesArray[j] = Integer.parseInt(temp, 16);
                j++;
            }
        }
        return heartRatesArray;
    }

    /**
     * 寻找数组里面最后非0的index
     *
     * @param datas
     */
    public int findLastNonZeroIndex(int[] datas) {
        // The loop stops before index 0, so 0 is returned both when only the first entry is
        // nonzero and when every entry is zero.
        for (int i = datas.length - 1; i > 0; i--) {
            if (datas[i] != 0) {
                return i;
            }
        }

        return 0;
    }

    /**
     * 分析某一天的心率
     *
     * @param heartRatesArray
     * @param customHeartRate 计算出的最大心率
     */
    public int[] calculateHeartRateStats(int[] heartRatesArray, int customHeartRate, StringBuilder analisysResult, int startIntervalValue, int endIntervalValue, boolean item) {
        // Result layout: 0 is the min, 1 the max, 2 the average, 3 to 6 the warm-up, fat-burn,
        // aerobic and peak counts, 7 to 9 the combined-band counts, 10 the custom-interval count
        // and 11 the last nonzero sample. Every count is multiplied by five.
        int resultLength = 12;
        int[] results = new int[resultLength];
        int validCount = 0;
        int totalHearts = 0;
        int maxHeart = 0;
        int minHeart = 0;
        int nextTemp = 0;
        int cfat = 0;//热身
        int rfat = 0;//燃脂
        int aerobic = 0;//有氧
        int anaerobic = 0;//无氧

        int nationCfat = 0;
        int nationAerobic = 0;
        int nationAnaerobic = 0;
        int useHeart = 0;

        // Zone bounds are fractions of customHeartRate truncated to int. Example with 180: warm-up
        // is 90 to 107, fat burn 108 to 125, aerobic 126 to 152, and peak 153 and above; anything
        // below 90 is in no zone.
        int[] LowZoneRange = getWarmUpZone(customHeartRate);
        int[] MidZoneRange = getFatBurnZone(customHeartRate);
        int[] HighZoneRange = getAerobicZone(customHeartRate);
        int peakZone = getPeakThreshold(customHeartRate);

        int[] warmUpAndFatBurnZones = getWarmUpAndFatBurnZones(customHeartRate);
        int[] aerobicAndAnaerobicZones = getAerobicAndAnaerobicZones(customHeartRate);
        int anaerobicThreshold = getAnaerobicThreshold(customHeartRate);

        for (int i = 0; i < heartRatesArray.length; i++) {//遍历数组，按每个心率点生成一个数据
            int temp = heartRatesArray[i];
            // Zero slots are gaps: they add nothing to the totals, min or max, but are still
            // written to the hex output below, so the output keeps one entry per slot.
            if (temp != 0) {
                totalHearts = totalHearts + temp;
                validCount++;
                // Both checks treat 0 as unset, so the first reading sets both max and min.
                if (maxHeart == 0 || maxHeart < temp) {
                    maxHeart = temp;
                }
                if (minHeart == 0 || minHeart > temp) {
                    minHeart = temp;
                }

                // The custom interval is counted apart from the zone bands, so a sample can fall
                // both in the custom interval and in a zone.
                boolean inCustom = isWithinRange(temp, startIntervalValue, endIntervalValue);
                if (inCustom) {
                    useHeart++;
                }
                // The combined bands are 50% to 70%, 70% to 85%, and 85% and above, each with an
                // inclusive lower bound and an exclusive upper bound.
                boolean inBurnZone = isInWarmUpAndFatBurnZone(temp, warmUpAndFatBurnZones[1], warmUpAndFatBurnZones[0]);
                if (inBurnZone) {
                    nationCfat++;
                } else if (isInAerobicAndAnaerobicZone(temp, aerobicAndAnaerobicZones[1], aerobicAndAnaerobicZones[0])) {
                    nationAerobic++;
                } else if (isAtOrAboveLimit(temp, anaerobicThreshold)) {
                    nationAnaerobic++;
                }

                boolean inWarmUpZone = isInWarmUpZone(temp, LowZoneRange[1], LowZoneRange[0]);
                if (inWarmUpZone) {//热身
                    cfat++;
                    nextTemp = temp;
                } else if (isInFatBurnZone(temp, MidZoneRange[1], MidZoneRange[0])) {//燃脂
                    rfat++;
                    nextTemp = temp;
                } else if (isInAerobicZone(temp, HighZoneRange[1], HighZoneRange[0])) {//有氧
                    aerobic++;
                    nextTemp = temp;
                } else if (isAtOrAboveThreshold(temp, peakZone)) {//无氧
                    anaerobic++;
                    nextTemp = temp;
                } else {
                    // A sample below the warm-up floor still becomes the last reading even though
                    // it counts in no zone.
                    nextTemp = temp;
                }
            }
            // Each slot is written as two lowercase hex characters. Values above 255, or negative
            // ones, do not fit and are written as 00, so the string is always twice as long as the
            // array.
            String hex = Integer.toHexString(temp);
            if (hex.length() == 1) {
                analisysResult.append("0" + hex);
            } else if (hex.length() == 2) {
                analisysResult.append(hex);
            } else {
                analisysResult.append("00");
            }
        }

        results[0] = minHeart;
        results[1] = maxHeart;
        if (validCount != 0) {
            // Integer average over the nonzero samples only; with no readings, min, max and
            // average all stay 0.
            results[2] = totalHearts / validCount;
        }
        // Each counted slot stands for five minutes; for example, 12 warm-up slots give 60.
        results[3] = (validCount != 0) ? cfat * 5 : 0;
        results[4] = (validCount != 0) ? rfat * 5 : 0;
        results[5] = (validCount != 0) ? aerobic * 5 : 0;

        results[6] = (validCount != 0) ? anaerobic * 5 : 0;
        results[7] = (validCount != 0) ? nationCfat * 5 : 0;
        results[8] = (validCount != 0) ? nationAerobic * 5 : 0;
        results[9] = (validCount != 0) ? nationAnaerobic * 5 : 0;
        results[10] = (validCount != 0) ? useHeart * 5 : 0;
        results[11] = nextTemp;
        return results;
    }

    /**
     * 分析某一天的心率
     *
     * @param customHeartRate 计算出的最大心率
     */
    public int[] calculateSportHeartRateStats(int customHeartRate, int[] heartRatesArray, StringBuilder analisysResult, boolean item) {
        // Result layout: 0 is the min, 1 the max, 2 the average, 3 to 6 the warm-up, fat-burn,
        // aerobic and top-zone counts, 7 the last nonzero sample, 8 the age used, and 9 the
        // fat-burn samples beyond the grace run. Counts are raw when item is true and multiplied
        // by five otherwise.
        int resultLength = 10;
        int[] results = new int[resultLength];

        int validCount = 0;
        int totalHearts = 0;
        int maxHeart = 0;
        int minHeart = 0;
        int nextTemp = 0;
        int mCfat = 0;//热身
        int mRfat = 0;//燃脂
        int mAerobic = 0;//有氧
        int mAnaerobic = 0;//极限
        int realSport = 0;
        // Age defaults to 40 when no user is logged in and is reported back in results[8]. Zone
        // bounds here come from HeartRateUtil rather than from this class's zone helpers.
        int myAge = 40;
        int userMaxDuration = 4;
        long userID = LogicServices.getInstance().getUserManager().getLoginUserId();
        if (userID != 0) {
            myAge = LogicServices.getInstance().getUserManager().getLoginUser().getHeartAge();
            fileLogger.writeHeartLog("====心率计算时的用户当前年龄：==========" + myAge);
            try {
                fileLogger.writeHeartLog("====心率计算时的用户当前出生日期：==========" + DateUtils2.formatDateTime(LogicServices.getInstance().getUserManager().getLoginUser().getBirthday()));
            } catch (Exception e) {
                fileLogger.writeHeartLog("====获取不了用户出生日期==========");
            }
        }
        // The grace run is 4 samples for daily data and 20 for a sport item.
        if (item) {
            userMaxDuration = 20;
        }
        Logger.log(TAG, "user age = " + myAge);
        int[] LowZoneRange = HeartRateUtil.getLowZoneRange(customHeartRate);
        int[] MidZoneRange = HeartRateUtil.getMidZoneRange(customHeartRate);
        int[] HighZoneRange = HeartRateUtil.getHighZoneRange(customHeartRate);
        int peakZone = HeartRateUtil.getPeakZoneHeartRate(customHeartRate);
        // mwMount counts the current run of consecutive fat-burn samples. Warm-up, aerobic and
        // top-zone samples reset it, while zero slots and samples below every zone leave it
        // unchanged.
        int mwMount = 0;
        for (int i = 0; i < heartRatesArray.length; i++) {//遍历数组，按每个心率点生成一个数据
            int temp = heartRatesArray[i];
            if (temp != 0) {
                totalHearts = totalHearts + temp;
                validCount++;

                if (maxHeart == 0 || maxHeart < temp) {
                    maxHeart = temp;
                }
                if (minHeart == 0 || minHeart > temp) {
                    minHeart = temp;
                }
                boolean inWarmUpZone = isInWarmUpZone(temp, LowZoneRange[1], LowZoneRange[0]);
                if (inWarmUpZone) {//热身
                    mCfat++;
                    mwMount = 0; //热身重置连续燃脂计数
                    nextTemp = temp;
                } else if (isInFatBurnZone(temp, MidZoneRange[1], MidZoneRange[0])) {//燃脂
                    mRfat++;
                    mwMount++;
                    // Only samples after the run passes the grace length count. Example with grace
                    // 4: six fat-burn samples in a row give runs 1 to 6, and only the 5th and 6th
                    // add to realSport, giving 2.
                    if (mwMount > userMaxDuration) {//超过宽限时间,计入有效运动
                        realSport++;
                        nextTemp = temp;
                    } else {
                        nextTemp = temp;
                    }

                } else if (isInAerobicZone(temp, HighZoneRange[1], HighZoneRange[0])) {//有氧
                    mAerobic++;
                    mwMount = 0; //有氧重置连续燃脂计数
                    nextTemp = temp;
                } else if (isAtOrAboveThreshold(temp, peakZone)) {//无氧
                    mAnaerobic++;
                    mwMount = 0; //无氧重置连续燃脂计数


                    nextTemp = temp;
                } else {
                    nextTemp = temp;
                }

            }
            //添加心率点
            String hex = Integer.toHexString(temp);
            // Uses the same two-character hex encoding as calculateHeartRateStats.
            if (hex.length() == 1) {
                analisysResult.append("0" + hex);
            } else if (hex.length() == 2) {
                analisysResult.append(hex);
            } else {
                analisysResult.append("00");
            }
        }
        results[0] = minHeart;
        results[1] = maxHeart;
        if (validCount != 0) {
            results[2] = totalHearts / validCount;
        }
        // With item set, counts are per sample; otherwise each count is scaled to five-minute
        // slots.
        results[3] = ((item) ? mCfat : mCfat * 5);
        results[4] = (item ? mRfat : mRfat * 5);
        results[5] = (item ? mAerobic : mAerobic * 5);
        results[6] = (item ? mAnaerobic : mAnaerobic * 5);
        results[7] = nextTemp;
        results[8] = myAge;
        results[9] = (item ? realSport : realSport * 5);
        fileLogger.writeHeartLog("====心率计算后结果：====热身====" + results[3]);
        fileLogger.writeHeartLog("====心率计算后结果：====燃脂====" + results[4]);
        fileLogger.writeHeartLog("====心率计算后结果：====耐力====" + results[5]);
        fileLogger.writeHeartLog("====心率计算后结果：====极限====" + results[6]);

        return results;
    }

    /**
     * 把时分转化为一天中的5分钟时段序号
     *
     * @param startTime 时间字符串
     */
    public static int getTimeSlotIndex(String startTime) {
        // The hour is read from characters 11 to 13 and the minute from 14 to 16. The result is
        // minutes since midnight divided by 5, which runs from 0 to 287. Example: 07:39 gives (420
        // + 39) / 5 = 91.
        String hour = startTime.substring(11, 13);
        String min = startTime.substring(14, 16);
        int startRowNum = Integer.parseInt(hour) * 60;
        int startColNum = Integer.parseInt(min);
        return (startRowNum + startColNum) / 5;
    }

    /**
     * 获取热身区间上下限
     * @param myCustomMaxHeart 用户真正的最大心率
     */
    public int[] getWarmUpZone(int myCustomMaxHeart) {

        // Returns {low, high} as 50% and 60% of the maximum, truncated; index 1 is the upper
        // bound, which is why callers pass [1] before [0].
        float WarmUpLowLimit = 0.5f;
        float WarmUpHighLimit = 0.6f;
        int[] newInfo = new int[2];
        newInfo[0] = (int) (myCustomMaxHeart * WarmUpLowLimit);
        newInfo[1] = (int) (myCustomMaxHeart * WarmUpHighLimit);
        return newInfo;
    }

    /**
     * 判断是否处于热身区间
     * @param myRatesTemp 自己的心率
     * @param WARMUP_HIGH_LIMIT 热身上限
     * @param WARMUP_LOW_LIMIT 热身下限
     */
    private boolean isInWarmUpZone(int myRatesTemp, int WARMUP_HIGH_LIMIT, int WARMUP_LOW_LIMIT) {

        // The lower bound is inclusive and the upper bound exclusive, so zones that share a bound
        // never both match one sample.
        if ((myRatesTemp >= WARMUP_LOW_LIMIT) && (myRatesTemp < WARMUP_HIGH_LIMIT))
            return true;
        else
            return false;
    }

    /**
     * 获取燃脂区间上下限
     * @param myCustomMaxHeart 用户真正的最大心率
     */
    public int[] getFatBurnZone(int myCustomMaxHeart) {

        float FAT_BURN_LOW_LIMIT = 0.6f;
        float FAT_BURN_HIGH_LIMIT = 0.7f;
        int[] newInfo = new int[2];

        // Returns {low, high} as 60% and 70%; its low is computed exactly like the warm-up high,
        // so the two bands meet without a gap.
        newInfo[0] = (int) (myCustomMaxHeart * FAT_BURN_LOW_LIMIT);
        newInfo[1] = (int) (myCustomMaxHeart * FAT_BURN_HIGH_LIMIT);


        return newInfo;
    }

    /**
     * 判断是否处于燃脂区间
     * @param myRatesTemp 自己的心率
     * @param FAT_BURN_HIGH_LIMIT 燃脂上限
     * @param FAT_BURN_LOW_LIMIT 燃脂下限
     */
    private boolean isInFatBurnZone(int myRatesTemp, int FAT_BURN_HIGH_LIMIT, int FAT_BURN_LOW_LIMIT) {
        // The same half-open test as the warm-up check.
        if ((myRatesTemp >= FAT_BURN_LOW_LIMIT) && (myRatesTemp < FAT_BURN_HIGH_LIMIT))
            return true;
        else
            return false;
    }

    /**
     * 获取有氧区间上下限
     * @param myCustomMaxHeart 用户真正的最大心率
     */
    public int[] getAerobicZone(int myCustomMaxHeart) {

        float AEROBIC_LOW_LIMIT = 0.7f;
        float AEROBIC_HIGH_LIMIT = 0.85f;
        int[] newInfo = new int[2];

        // Returns {low, high} as 70% and 85%; the high equals the threshold from getPeakThreshold
        // for the same maximum.
        newInfo[0] = (int) (myCustomMaxHeart * AEROBIC_LOW_LIMIT);
        newInfo[1] = (int) (myCustomMaxHeart * AEROBIC_HIGH_LIMIT);


        return newInfo;
    }

    /**
     * 判断是否处于有氧区间
     * @param myRatesTemp 自己的心率
     * @param AEROBIC_HIGH_LIMIT 有氧上限
     * @param AEROBIC_LOW_LIMIT 有氧下限
     */
    private static boolean isInAerobicZone(int myRatesTemp, int AEROBIC_HIGH_LIMIT, int AEROBIC_LOW_LIMIT) {
        // Half-open, so a sample exactly at 85% falls into the peak zone instead.
        if ((myRatesTemp >= AEROBIC_LOW_LIMIT) && (myRatesTemp < AEROBIC_HIGH_LIMIT))
            return true;
        else
            return false;
    }

    /**
     * 获取无氧最小值
     * @param myCustomMaxHeart 用户真正的最大心率
     */
    public int getPeakThreshold(int myCustomMaxHeart) {
        float ANAEROBIC_MIN_LIMIT = 0.85f;
        // 85% of the maximum, truncated; for example, 180 gives 153.
        int anaerobicLimit = (int) (myCustomMaxHeart * ANAEROBIC_MIN_LIMIT);
        return anaerobicLimit;
    }

    /**
     * 是否无氧阀值以上
     * @param myRatesTemp 自己的心率
     * @param ANAEROBIC_MIN_LIMIT 无氧最小值
     */
    private boolean isAtOrAboveThreshold(int myRatesTemp, int ANAEROBIC_MIN_LIMIT) {
        // Inclusive, so a sample exactly at the threshold counts in the top zone.
        if (myRatesTemp >= ANAEROBIC_MIN_LIMIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取热身+燃脂的上下限
     * @param maxHeart 用户真正的最大心率
     */
    public static int[] getWarmUpAndFatBurnZones(int maxHeart) {

        float warmUpLowLimit = 0.5f;
        float fatBurnHighLimit = 0.7f;
        // Returns {50%, 70%} of the maximum; calculateHeartRateStats reads index 1 as the upper
        // bound and index 0 as the lower one.
        return new int[]{(int) (maxHeart * warmUpLowLimit), (int) (maxHeart * fatBurnHighLimit)};
    }

    /**
     * 获取有氧+无氧的上下限
     * @param maxHeart 用户真正的最大心率
     */
    public static int[] getAerobicAndAnaerobicZones(int maxHeart) {
        float aerobicLowLimit = 0.7f;
        float aerobicHighLimit = 0.85f;
        // Returns {70%, 85%}; its lower bound is computed exactly like the upper bound of the
        // combined warm-up band.
        return new int[]{(int) (maxHeart * aerobicLowLimit), (int) (maxHeart * aerobicHighLimit)};
    }

    /**
     * 获取无氧的心率数
     * @param maxHeart 用户真正的最大心率
     */
    public static int getAnaerobicThreshold(int maxHeart) {
        float anaerobicThreshold = 0.85f;
        // The same 85% cut as getPeakThreshold.
        return (int) (maxHeart * anaerobicThreshold);
    }

    /**
     * 获取四个心率区间上下限
     * @param maxHeartRate 用户真正的最大心率
     */
    public static int[] getZoneBoundaries(int maxHeartRate) {
        int[] warmUpAndFatBurn = getWarmUpAndFatBurnZones(maxHeartRate);
        int[] aerobicAndAnaerobic = getAerobicAndAnaerobicZones(maxHeartRate);
        if(warmUpAndFatBurn == null || aerobicAndAnaerobic == null){
            return null;
        }

        // Returns four ascending bounds: 50%, 70% and 85% of the maximum, then the maximum itself.
        // Example with 180: 90, 126, 153, 180.
        return new int[]{warmUpAndFatBurn[0], warmUpAndFatBurn[1], aerobicAndAnaerobic[1], maxHeartRate};
    }

    /**
     * 判断是否处于热身和燃脂的区间
     * @param heartRate 自己的心率
     * @param highLimit 上限
     * @param lowLimit 下限
     */
    private static boolean isInWarmUpAndFatBurnZone(int heartRate, int highLimit, int lowLimit) {
        // Half-open, like the single-zone checks.
        return heartRate >= lowLimit && heartRate < highLimit;
    }

    /**
     * 判断是否处于有氧和无氧的区间
     * @param heartRate 自己的心率
     * @param highLimit 上限
     * @param lowLimit 下限
     */
    private static boolean isInAerobicAndAnaerobicZone(int heartRate, int highLimit, int lowLimit) {
        return heartRate >= lowLimit && heartRate < highLimit;
    }

    /**
     * 是否无氧以上
     * @param heartRate 自己的心率
     * @param threshold 无氧最小值
     */
    private boolean isAtOrAboveLimit(int heartRate, int threshold) {
        return heartRate >= threshold;
    }

    /**
     * 判断当前有没有处于自定义区间
     * @param heartRate 自己的心率
     * @param startInterval 自定义下限
     * @param endInterval 自定义上限
     */
    private boolean isWithinRange(int heartRate, int startInterval, int endInterval) {
        // Both bounds are inclusive, unlike in the zone checks, and a bound of 0 turns the custom
        // interval off. Example: bounds 100 and 120 include 100 and 120 but not 121.
        return startInterval != 0 && endInterval != 0 && heartRate >= startInterval && heartRate <= endInterval;
    }

    /**
     * Receives the output of notifyHeartRateAnalysis: first the decoded slots, with the zone
     * maximum as the first argument, then the zone minutes and the custom interval.
     */
    public interface AnalysisCallback {
        void onHeartRateDataResult(int i, int[] array, int max, int min, String measurementDate, int customStartIntervalValue, int customEndIntervalValue);

        void onHeartRateAnalysisResult(int silentHeartRate, int fatCombustionMinute, int aerobicMinute, int anaerobicMinute, int limitMinute, int nationalModerateValue, int nationalVigorousValue, int nationalPeakValue, int
            customValue, int customStartIntervalValue, int customEndIntervalValue);
    }

    /**
     * Reports a day analysis together with one heart-rate value: the last nonzero slot in
     * notifyLastHeartRate, and the last nonzero sample of the merged day in analyseHeartRateData.
     */
    public interface LastHeartRateCallback {
        void onSilentHeartRateFound(HeartRateAnalysis data, int lastHear);
    }

    /**
     * Receives a workout's decoded per-minute array from notifySportHeartRateArray.
     */
    public interface HeartRateArrayCallback {
        void onHeartRateArray(int[] array);
    }
}
