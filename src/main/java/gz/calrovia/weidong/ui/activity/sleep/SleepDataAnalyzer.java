/*
 * Turns a user's stored raw sleep records into a SleepAnalysisResult for one sleep date.
 * analyzeSleepData loads the raw records for a window around the date, and buildLevelSet lays
 * their level strings onto a grid of 5-minute slots. selectAnalysisVersion picks a native analysis
 * version from the device model and firmware, and runSleepAnalysis hands all of this to
 * LSSleepAnalyze. fillResultFromAnalysis then copies times, counts and durations into the result
 * and encodes the status runs as a hex string. updateAnalysisResult repeats the grid build for
 * user-reset sleep and wake times through applyAnalysisStatus, and parseSleepStateDetail with
 * calculateSleepDurations decodes that hex string back into totals.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.convert.DeviceTypeResolver;
import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyze;
import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyzeResult;
import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyzeVersion;
import com.calrovia.lssleepanalyze_ndk.LSSleepStatus;
import com.calrovia.lssleepanalyze_ndk.LSSleepStatusData;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.store.SleepAnalysisResultRepository;
import gz.calrovia.weidong.logic.sleep.database.store.SleepOriginRepository;
import gz.calrovia.weidong.utils.FileUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 负责把睡眠原始数据转换为睡眠分析结果
 */
public class SleepDataAnalyzer {
    // 根据开始时间计算下标
    public int getSlotIndex(long sleepstart, long sleepingtime) {
        // Truncating division by 300000 ms makes each slot 5 minutes: 12 minutes after the start
        // gives slot 2, and a time up to 4m59s before the start also gives 0 because Java rounds
        // toward zero.
        return (int) ((sleepingtime - sleepstart) / (5 * 60 * 1000));
    }

    /**
     * Builds one hex string with two characters per 5-minute slot across a fixed window derived
     * from time, running only up to now if the window has not ended yet.
     */
    public String buildLevelSet(List<SleepOrigin> listsleep, String time, String stattime) {

        /** 数据拼装 */
        StringBuilder sbleveset = new StringBuilder();


        // 开始睡眠时间
        long sleepstart = DateUtils2.parseMillis(DateUtils2.shiftDateTime(time, -1, 14, 4, 59));
        // 结束睡眠时间
        long sleepingtime = DateUtils2.parseMillis(DateUtils2.shiftDateTime(time, 0, 18, 4, 59));
        // 当前时间未到结束时间时取到当前时间的点数，否则取到结束时间的点数
        int size = getSlotIndex(sleepstart, System.currentTimeMillis() <= sleepingtime ? System.currentTimeMillis() : sleepingtime);


        // If the current time is before the window start, size is negative and the method returns
        // an empty string.
        if (size >= 0) {
            // 每5分钟一个点
            String sArray[] = new String[size];

            Logger.log("tag", "sleepStart:" + sleepstart);
            // 循环原始数据
            for (SleepOrigin os : listsleep) {
                // 从开始时间 到 结束时间的数据是第几个点
                int position = getSlotIndex(sleepstart, DateUtils2.parseMillis(os.getMeasurementDate()));
                // 取单条数据的数据串
                String data = os.getLevelSet();
                // A record measured before the window start is skipped as a whole, even if its
                // levels would reach into the window.
                if (position >= 0) {
                    // Each record's level string holds two characters per slot and is copied from
                    // the record's own slot onward; later records overwrite overlapping slots, and
                    // characters past the array end are dropped.
                    for (int i = position, j = 0; j < data.length() && i < sArray.length; i++, j = j + 2) {
                        sArray[i] = data.substring(j, j + 2);
                    }
                }
            }

            for (int i = 0; i < sArray.length; i++) {
                if (sArray[i] == null) {
                    // Slots that no record covers are filled with "ff", so the string keeps
                    // exactly two characters per slot.
                    sArray[i] = "ff";
                }
                sbleveset.append(sArray[i]);
            }


            // 去掉开始时间到入睡时刻之间的48个点（96个字符）
            if (size > 48) {
                // The first 96 characters are the first 48 slots, 4 hours at 5 minutes each; with
                // 300 slots, the 600-character string comes back as 504 characters, and with 48
                // slots or fewer the method returns an empty string.
                String result = sbleveset.substring(96, sbleveset.length());
                Log.e("tag", "截取后的长度:" + result.length());
                return result;
            }
        }

        return "";
    }

    /**
     * Picks the native analysis version from the model and firmware string of the first raw record
     * that names a model, falling back to the stored device record.
     */
    public LSSleepAnalyzeVersion selectAnalysisVersion(List<SleepOrigin> listsleep) {
        LSSleepAnalyzeVersion sleepAnalyzeVersion;

        //设备ID
        String deviceID = "";

        //设备型号
        String model = "";

        //软件版本号
        String softwareVersion = "";

        //从上而下遍历
        int size = listsleep.size();
        // Every record, including the last one, is checked for a model.
        for (int i = 0; i < size; i++) {
            SleepOrigin os = listsleep.get(i);
            String modelData = os.getModel();
            if (!TextUtils.isEmpty(modelData)) {//如果原始数据中的设备名称不为空，暂退遍历
                model = os.getModel();
                softwareVersion = os.getSoftwareVersion();
                deviceID = os.getDeviceId();
                break;
            }
        }

        // The device manager lookup is used only when no raw record named a model; if no device is
        // found, model and firmware stay empty.
        if (TextUtils.isEmpty(model)) {
            //如果身体数据里面的设备名称值为空，从数据库中查询
            Device deviceInfo = LogicServices.getInstance().getSportDeviceManager().getDevice(deviceID);
            if (deviceInfo != null) {
                model = deviceInfo.getModel();
                softwareVersion = deviceInfo.getSoftwareVersion();
            }
        }

        FileUtil.writeSleepLog("model:" + model + " softwareVersion:" + softwareVersion);

        // Without both a model and a firmware string, the default V3 is used.
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(softwareVersion)) {
            sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3;
        } else {
            SaleType saleType = DeviceTypeResolver.toSaleType(model, softwareVersion);

            if (saleType == SaleType.Mambo
                    || saleType == SaleType.MamboCall
                    || saleType == SaleType.MamboHR
                    || saleType == SaleType.Bonbon
                    || saleType == SaleType.BonbonC) {
                sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V1;
            } else if (saleType == SaleType.MamboWatch) {

                // The firmware's first character is dropped and the rest is parsed as an integer;
                // a parse failure leaves 0.
                if (softwareVersion.length() > 1) {
                    softwareVersion = softwareVersion.substring(1);

                    int version = 0;
                    try {
                        version = Integer.parseInt(softwareVersion);
                    } catch (Exception e) {
                    }

                    if (version >= 5) {
                        sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3;
                    } else {
                        sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3;
                    }
                } else {
                    sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3;
                }
            } else if (saleType == SaleType.MamboMT || saleType == SaleType.MamboGold) {
                // For MamboMT and MamboGold, "x58" parses to 58 and gives V3, "x57" gives V2, an
                // unparsable remainder counts as 0 and gives V2, and a one-character firmware
                // string gives V3.
                if (softwareVersion.length() > 1) {
                    softwareVersion = softwareVersion.substring(1);

                    int version = 0;
                    try {
                        version = Integer.parseInt(softwareVersion);
                    } catch (Exception e) {

                    }

                    if (version >= 0x3a) {//0x3A = 58
                        sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3;
                    } else {
                        sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V2;
                    }
                } else {
                    sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3;
                }
            } else {
                sleepAnalyzeVersion = LSSleepAnalyzeVersion.LSSleepAnalyzeVersion_V3;
            }
        }
        return sleepAnalyzeVersion;
    }


    /**
     * 调用睡眠算法分析原始数据
     *
     * @param stattime            入睡时刻
     * @param leveset             每5分钟一个点的原始数据串
     * @param sleepAnalyzeVersion 算法版本
     * @return 分析结果，分析失败时为 null
     */
    public SleepAnalysisResult runSleepAnalysis(String stattime, String leveset, LSSleepAnalyzeVersion sleepAnalyzeVersion) {

        FileUtil.writeSleepLog("AnalysisSleepData getSleepresult time = " + stattime);

        // 300 seconds per point matches the 5-minute slots laid down by buildLevelSet.
        int timeUnit = 300;//单位秒
        final TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset excludes daylight saving, so the value passed is the zone's standard offset
        // in seconds, for example 28800 for UTC+8.
        final int timezone = timeZone.getRawOffset() / 1000;//当前毫秒转换为秒


        SleepAnalysisResult useResult = new SleepAnalysisResult();
        // The timestamp is set before analysis; on failure the whole object is discarded and null
        // is returned.
        useResult.setUpdated(String.valueOf(System.currentTimeMillis()));


        //睡眠原始数据分析接口
        long stat = DateUtils2.parseMillis(stattime);

        // The native analyzer takes the start as epoch seconds.
        long sleepstattime = stat / 1000;

        Logger.log("tag", "stattime:" + stattime + ",leveset:" + leveset + ",timeUnit: " + timeUnit + ",timezone:" + timezone);
        FileUtil.writeSleepLog("stattime:" + stattime + ",timeUnit: " + timeUnit + ",timezone:" + timezone);

        ArrayList<LSSleepAnalyzeResult> list = LSSleepAnalyze.dataAnalysis(leveset, sleepstattime, timeUnit, timezone, sleepAnalyzeVersion);
        // Only the first result in the list is used; an empty list, a null first result or a null
        // status list makes the method return null.
        if (list != null && list.size() > 0) {
            if (list.get(0) != null && list.get(0).sleepStatus != null) {
                fillResultFromAnalysis(list.get(0), useResult);
            } else {
                FileUtil.writeSleepLog("分析失败 list.get(0).sleepStatus is null");
                useResult = null;
            }
        } else {
            FileUtil.writeSleepLog("分析失败 ");
            useResult = null;
        }
        return useResult;
    }


    /**
     * 处理睡眠原始数据
     *
     * @param userID 用户id
     * @param time   当前睡眠所属日期
     * @return 分析结果，无需保存时为 null
     */
    public SleepAnalysisResult analyzeSleepData(final long userID, String time) {
        final String TAG = getClass().getSimpleName();
        String selectedDate = DateUtils2.shiftDateTime(DateUtils2.getTodayDate(), 0, 0, 0, 0);
        SleepAnalysisResult storedResult = null;
        // The stored result is looked up only for today's date; it both blocks reanalysis after a
        // user reset and feeds the 30-minute comparison below, which therefore never runs for
        // other dates.
        if (time.equals(selectedDate)) {
            //查询是否重设过睡眠时间
            storedResult = LogicServices.getInstance().getSleepManager().findSleepAnalysisByUserId(userID, DateUtils2.formatDate("yyyy-MM-dd", new Date()));
            if (storedResult != null && !StringUtils.isEmpty(storedResult.getResetAwakeningTime())) {
                FileUtil.writeSleepLog("==重设过睡眠时间，不执行分析==");
                return null;
            }
        }
        // 睡眠原始数据数据库管理
        SleepOriginRepository sleepDao = DataService.getInstance().getSleepManager();
        // Loads the raw records for the window; buildLevelSet then places them on its own slot
        // grid and drops what falls outside it.
        List<SleepOrigin> listsleep = sleepDao.listInRange(userID, DateUtils2.shiftDateHour(time, -1, 14), DateUtils2.shiftDateHour(time, 0, 18));
        Log.i(TAG, "原始数据listsleep.size: " + listsleep.size());
        if (listsleep.size() == 0) {
            FileUtil.writeSleepLog("==奇怪未找到原始数据，不执行分析==");
            return null;
        }
        // The native analyzer treats this time as the first point of resultstr.
        String stattime = DateUtils2.shiftDateTime(time, -1, 18, 4, 59);
        String resultstr = buildLevelSet(listsleep, time, stattime);
        Log.i(TAG, "开始时间:" + stattime + ",resultstr: " + resultstr);

        FileUtil.writeSleepLog("==创建时间：" + DateUtils2.formatMillis(System.currentTimeMillis()) + "==");
        FileUtil.writeSleepLog("##########################################");
        FileUtil.writeSleepLog("statTime:" + stattime + ",  leveset:" + resultstr);

        //选择算法版本
        LSSleepAnalyzeVersion sleepAnalyzeVersion = selectAnalysisVersion(listsleep);
        FileUtil.writeSleepLog("调用算法版本 sleepAnalyzeVersion = " + sleepAnalyzeVersion);

        SleepAnalysisResult useResult = this.runSleepAnalysis(stattime, resultstr, sleepAnalyzeVersion);

        FileUtil.writeSleepLog("AnalysisSleepData AnalysisDateIsComplete analysisResult finish");
        if (useResult != null) {
            // If the new analysis keeps the stored sleep time and moves the wake time by at most
            // 30 minutes, null is returned so that the stored result stands; for example, a stored
            // wake time of 07:00 and a new one of 07:20 return null, while 07:40 goes on.
            if (storedResult != null && storedResult.getSleepTime().equals(useResult.getSleepTime())) {//如果入睡时间相同
                long begintime = DateUtils2.parseDate(storedResult.getAwakeningTime()).getTime();
                long endtime = DateUtils2.parseDate(useResult.getAwakeningTime()).getTime();


                if (Math.abs(endtime - begintime) <= 30 * 60 * 1000) { // 相差小于30分钟，保存原始结果
                    FileUtil.writeSleepLog("==匹配：db:" + storedResult.getAwakeningTime() + "  " + useResult.getAwakeningTime() + " 相差30分钟内，过滤后面分析的数据");
                    return null;
                }
            }

            String created = DateUtils2.formatMillis(System.currentTimeMillis());
            useResult.setUserId(userID);
            useResult.setCreated(created);


            //设备ID取第一条原始数据的设备ID
            String deviceID = listsleep.get(0).getDeviceId();

            useResult.setDeviceId(deviceID);
        }


        return useResult;
    }

    /**
     * 根据睡眠状态明细重新统计深睡、浅睡和清醒时长
     */
    public static SleepAnalysisResult calculateSleepDurations(SleepAnalysisResult result) {
        // The totals are rebuilt from the encoded detail string rather than from the analyzer's
        // own totals, in the units that fillResultFromAnalysis encoded.
        ArrayList<String> list = parseSleepStateDetail(result.getSleepStateDetail());
        int awake = 0;
        int light = 0;
        int deep = 0;
        for (int i = 0; i < list.size(); i++) {
            String[] parts = list.get(i).split(",");
            int type = Integer.parseInt(parts[0]);
            int duration = Integer.parseInt(parts[1]);
            if (type == 3) {
                deep += duration;
            } else if (type == 2) {
                light += duration;
            } else if (type == 1) {
                awake += duration;
            } else {
                awake += duration;
            }
        }
        result.setDeepSleep(deep);
        result.setShallowSleep(light);
        result.setAwakening(awake);
        return result;
    }

    /**
     * Decodes the detail string two hex characters at a time into "type,duration" entries: the low
     * 2 bits give the type and the high 6 bits the duration, so "f3" is 243, which is type 3 with
     * duration 60.
     */
    public static ArrayList<String> parseSleepStateDetail(String resultstr) {
        ArrayList<String> list = new ArrayList<>();

        int len = resultstr.length();
        System.out.println("len: " + len);
        if (len > 1) {
            // The loop runs len/2 times, so a trailing odd character is ignored.
            for (int n = 0; n < len / 2; n++) {
                String result = resultstr.substring(0, 2);
                Log.i("tag", "result: " + result);
                int byteValue = Integer.parseInt(result, 16);
                Log.i("tag", "右移动获取duration:" + (byteValue >> 2));
                String binary = "" + Integer.toBinaryString(byteValue);//转二进制

                String lastTwoBits = "";
                // The bytes 0 and 1 give a one-digit binary string and are skipped without adding
                // an entry.
                if (binary.length() > 1) {
                    //截取后面两位
                    lastTwoBits = binary.substring(binary.length() - 2, binary.length());
                    Log.i("tag", "二进制后面两位:" + lastTwoBits);
                    int type = Integer.valueOf(lastTwoBits, 2);
                    Log.i("tag", "类型: " + type);
                    Log.i("tag", "=====================");

                    list.add(type + "," + (byteValue >> 2));
                }
                // Consumes the two characters just decoded, so the next pass reads the next point.
                resultstr = resultstr.substring(2, resultstr.length());
            }
        }

        return list;
    }


    /**
     * 重设入睡和醒来时间后重新分析
     *
     * @param userID       当前操作用户唯一id
     * @param sleepTime    重设的入睡时间
     * @param awakeingTime 重设的醒来时间
     * @param time         睡眠所属日期
     * @return 更新后的分析结果，失败时为 null
     */
    public SleepAnalysisResult updateAnalysisResult(final long userID, String sleepTime, String awakeingTime, String time) {
        // 睡眠原始数据数据库管理
        SleepOriginRepository sleepDao = DataService.getInstance().getSleepManager();
        SleepAnalysisResultRepository sleepAnalysisDao = DataService.getInstance().getsleepAnalysisManager();

        final String TAG = getClass().getSimpleName();
        // Raw records here reach one day further than in analyzeSleepData, but buildLevelSet
        // places only those whose slot falls inside its own grid.
        List<SleepOrigin> listsleep = sleepDao.listInRange(userID, DateUtils2.shiftDateHour(time, -1, 14), DateUtils2.shiftDateHour(time, 1, 18));
        if (listsleep == null) {
            FileUtil.writeSleepLog("updateAnalysisResult listsleep is null");
            return null;
        }

        // Fetches the stored results from the sleep date through the next day; the last one
        // returned is the one that gets updated.
        List<SleepAnalysisResult> listresult = sleepAnalysisDao.listBetween(userID, DateUtils2.shiftDateHour(time, 0, 0), DateUtils2.shiftDateHour(time, 1, 0));
        if (listresult == null) {
            FileUtil.writeSleepLog("updateAnalysisResult listresult is null");
            return null;
        }
        Log.i(TAG, "listsleep.size: " + listsleep.size());
        if (listsleep.size() == 0) {
            FileUtil.writeSleepLog("updateAnalysisResult listsleep is empty");
            return null;
        }
        if (listresult.size() <= 0) {
            FileUtil.writeSleepLog("updateAnalysisResult listresult is empty");
            return null;
        }


        /** 数据拼装 */
        String stattime = DateUtils2.shiftDateTime(time, -1, 18, 4, 59);
        String resultstr = buildLevelSet(listsleep, time, stattime);


        FileUtil.writeSleepLog("==重设时间：" + DateUtils2.formatMillis(System.currentTimeMillis()) + "==");
        FileUtil.writeSleepLog("statTime:" + stattime + ",  leveset:" + resultstr + ", sleepTime: " + sleepTime + ",awakeingTime: " + awakeingTime);

        SleepAnalysisResult origin = null;
        if (listresult.size() > 0) {
            origin = listresult.get(listresult.size() - 1);


            //选择算法版本
            LSSleepAnalyzeVersion sleepAnalyzeVersion = selectAnalysisVersion(listsleep);
            FileUtil.writeSleepLog("调用算法版本 sleepAnalyzeVersion = " + sleepAnalyzeVersion);

            // The analysis is restricted to the reset sleep and wake times; on false, origin is
            // left unchanged and null is returned.
            boolean sleepStatuses = applyAnalysisStatus(origin, resultstr, stattime, sleepTime, awakeingTime, sleepAnalyzeVersion);
            if (sleepStatuses) {
                origin.setUpdated("" + System.currentTimeMillis());
                origin.setResetSleepTime(sleepTime);
                // Once a reset wake time is stored, analyzeSleepData skips reanalysis for today.
                origin.setResetAwakeningTime(awakeingTime);
                // The uploaded flag is reset to 0 together with the updated timestamp.
                origin.setUploaded(0);
                return origin;
            }
        }


        return null;
    }

    /**
     * Copies the times, the wake count and the per-state durations into result; a null on either
     * side does nothing.
     */
    public void fillResultFromAnalysis(LSSleepAnalyzeResult analyzeResult, SleepAnalysisResult result) {
        if (analyzeResult == null || result == null) {
            return;
        }
        final String TAG = getClass().getSimpleName();

        long sleepTimeUTC = analyzeResult.sleepTimeUTC;
        long getupTimeUTC = analyzeResult.getupTimeUTC;

        long deepSleepTime = analyzeResult.deepSleepTime;
        long lightSleepTime = analyzeResult.lightSleepTime;
        long awakeSleepTime = analyzeResult.awakeSleepTime;
        long awakeCount = analyzeResult.awakeCount;
        // The analyzer's times are epoch seconds and are multiplied by 1000 before formatting.
        FileUtil.writeSleepLog("sleepTime:" + DateUtils2.formatMillis(sleepTimeUTC * 1000) + ",getupTime：" + DateUtils2.formatMillis(getupTimeUTC * 1000));
        Log.i(TAG, "睡眠时间sleepTime:" + DateUtils2.formatMillis(sleepTimeUTC * 1000));
        result.setSleepTime(DateUtils2.formatMillis(sleepTimeUTC * 1000));

        Log.i(TAG, "起床时间getupTimeUTC:" + DateUtils2.formatMillis(getupTimeUTC * 1000));
        result.setAwakeningTime(DateUtils2.formatMillis(getupTimeUTC * 1000));
        Log.i(TAG, "深睡时间deepSleepTime:" + DateUtils2.formatMillis(deepSleepTime));
        FileUtil.writeSleepLog("deepSleepTime:" + deepSleepTime);
        Log.i(TAG, "浅睡时间lightSleepTime:" + DateUtils2.formatMillis(lightSleepTime));
        FileUtil.writeSleepLog("lightSleepTime:" + lightSleepTime);
        Log.i(TAG, "清醒时间awakeSleepTime:" + DateUtils2.formatMillis(awakeSleepTime));
        FileUtil.writeSleepLog("awakeSleepTime:" + awakeSleepTime);
        Log.i(TAG, "醒来次数awakeCount:" + awakeCount);

        result.setAwakeningCount((int) awakeCount);
        FileUtil.writeSleepLog("awakeCount:" + awakeCount);
        Log.i(TAG, "============================================");
        // The stored deep, light and awake totals are summed from the status list; the analyzer's
        // deepSleepTime, lightSleepTime and awakeSleepTime are only logged.
        int deep = 0, ligh = 0, awake = 0;
        StringBuilder sb = new StringBuilder();
        int length = 0;

        // With no statuses, the durations and the detail string of result keep their previous
        // values.
        if (analyzeResult.sleepStatus == null || analyzeResult.sleepStatus.isEmpty()) {
            FileUtil.writeSleepLog("result.sleepStatus null or empty");
        } else {
            for (int i = 0; i < analyzeResult.sleepStatus.size(); i++) {
                int type = 0;
                LSSleepStatusData lsSleepStatusData = analyzeResult.sleepStatus.get(i);
                LSSleepStatus status = lsSleepStatusData.status;
                length = lsSleepStatusData.duration;
                // Runs with zero or negative duration are neither summed nor encoded.
                if (length > 0) {
                    Log.i(TAG, "持续时间duration:" + lsSleepStatusData.duration);
                    switch (status) {
                        case LSSleepStatusDeep:
                            Log.i(TAG, "状态:深睡 3 ");
                            type = 3;

                            deep = lsSleepStatusData.duration + deep;
                            break;
                        case LSSleepStatusLight:
                            type = 2;
                            Log.i(TAG, "状态:浅睡 2 ");
                            ligh = lsSleepStatusData.duration + ligh;
                            break;
                        case LSSleepStatusAwake:
                            type = 1;
                            Log.i(TAG, "状态:清醒 1");
                            awake = lsSleepStatusData.duration + awake;
                            break;
                        // Other statuses keep type 0; they are encoded but not added to any total.
                        default:
                            break;
                    }
                    // 每个点2位十六进制：高6位为时长，低2位为状态
                    if (length > 60) {// 超过60时拆分为多段，每段60
                        int num = length / 60;
                        for (int i1 = 0; i1 < num; i1++) {
                            sb.append(Integer.toHexString((60 << 2) + type));
                        }
                        int duration = length - 60 * num;
                        if (duration > 0) {
                            // Values below 16 produce a single hex digit, so durations below 4 are
                            // padded with "0" to keep two characters: duration 3 with type 3 gives
                            // 15, written "0f".
                            if (duration < 4) {
                                sb.append("0");
                            }
                            sb.append(Integer.toHexString((duration << 2) + type));
                        }
                    } else {

                        if (length < 4) {
                            sb.append("0");
                        }
                        sb.append(Integer.toHexString((lsSleepStatusData.duration << 2) + type));

                    }

                    Log.i(TAG, "resultstr:" + sb.toString());
                    Log.i(TAG, "===============================");
                }
            }

            result.setDeepSleep(deep);
            Log.i(TAG, "deepsleep:" + deep);

            result.setShallowSleep(ligh);
            Log.i(TAG, "lightsleep:" + ligh);

            result.setAwakening(awake);
            Log.i(TAG, "awakeningsleep:" + awake);
            Log.i(TAG, "拼接结果resultstr: " + sb.toString());
            FileUtil.writeSleepLog("拼接结果resultstr: " + sb.toString());
            result.setSleepStateDetail(sb.toString());
        }
    }

    /**
     * Converts the start and reset times to epoch seconds and runs analysisStatus over the level
     * string bounded by the reset times; result is filled only when a status list comes back.
     */
    public boolean applyAnalysisStatus(SleepAnalysisResult result, String leveset, String statTime, String sleepTime, String awakeTime, LSSleepAnalyzeVersion sleepAnalyzeVersion) {
        long stattime = DateUtils2.parseMillis(statTime);
        long stttimestamp = stattime / 1000;
        int timeUnit = 300;

        long startTimestamp = DateUtils2.parseMillis(sleepTime) / 1000;
        long endTimestamp = DateUtils2.parseMillis(awakeTime) / 1000;
        LSSleepAnalyzeResult analyzeResult = LSSleepAnalyze.analysisStatus(leveset, stttimestamp, timeUnit, startTimestamp, endTimestamp, sleepAnalyzeVersion);
        if (analyzeResult == null || analyzeResult.sleepStatus == null) {
            return false;
        }
        fillResultFromAnalysis(analyzeResult, result);
        return true;
    }
}
