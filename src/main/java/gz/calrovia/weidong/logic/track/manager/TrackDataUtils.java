/*
 * Converts recorded GPS points into map coordinates, comma-joined string chunks of at most 400
 * points, and per-segment pace figures. The segment builders walk the points in order. They add up
 * each point's distance field, skipping the first point's, and derive time per metre and time per
 * kilometre from the point timestamps. mergeTailMilePoints folds a long segment list down to 51
 * entries. fillAvgHeart attaches average heart rates by matching each segment's end offset to
 * minute slots. One static SimpleDateFormat, forced to GMT, is shared by fillAvgHeart and
 * getTimeFormat, so both work on the same instance.
 */
package gz.calrovia.weidong.logic.track.manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.calrovia.util.NumberUtils;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSMilePoint;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.database.module.TraceNetModule;
import gz.calrovia.weidong.ui.comparator.GpsDetailComparator;
import gz.calrovia.weidong.utils.FileUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * 轨迹数据转换与计算工具类
 */
public class TrackDataUtils {

    /**
     * Formats a millisecond count as HH:mm:ss; it is set to GMT before each use so an elapsed
     * duration prints as itself rather than shifted by the local time zone.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * 判断距离或点数是否达到阈值
     *
     * @param distance 距离
     * @param pointNum 点数
     * @return 是否达到阈值
     */
    public static boolean exceedsThreshold(float distance, int pointNum) {
        // True once either count reaches 100, for example distance 99.5 with 100 points is true,
        // while 99.5 with 99 points is false.
        return distance >= 100 || pointNum >= 100;
    }

    /**
     * AMapLocation → GPSCache 转换
     */
    public static GPSCache toGPSCache(AMapLocation location) {
        GPSCache gpsCache = new GPSCache();
        gpsCache.setLatitude(location.getLatitude());
        gpsCache.setLongitude(location.getLongitude());
        gpsCache.setTime(location.getTime());
        // AMapLocation gives altitude as a double; it is narrowed to float to fit GPSCache.
        gpsCache.setElevation((float) location.getAltitude());
        return gpsCache;
    }

    // ========== GPS 坐标转换 ==========

    /**
     * GPSDetail 列表 → LatLng 列表
     */
    public static List<LatLng> toLatLngList(List<GPSDetail> gpsDetails) {
        List<LatLng> points = new ArrayList<>();
        int size = gpsDetails.size();
        for (int i = 0; i < size; i++) {
            GPSDetail gpsDetail = gpsDetails.get(i);
            points.add(new LatLng(gpsDetail.getLatitude(), gpsDetail.getLongitude()));
        }
        return points;
    }

    /**
     * GPSDetail → LatLng
     */
    public static LatLng toLatLng(GPSDetail gpsDetail) {
        return new LatLng(gpsDetail.getLatitude(), gpsDetail.getLongitude());
    }

    // ========== GPS 分段模块构建 ==========

    /**
     * 将 GPSDetail 列表按每段 400 个点构建为 TraceNetModule 列表
     *
     * @param runState   运动状态
     * @param gpsDetails GPS 详情列表（会被排序）
     * @return TraceNetModule 列表
     */
    public static List<TraceNetModule> buildTraceNetModules(RunState runState, List<GPSDetail> gpsDetails) {
        List<TraceNetModule> traceNetModules = new ArrayList<>();

        // Sorts the caller's list in place, so the caller sees the new order afterwards; the
        // ordering comes from GpsDetailComparator.
        Collections.sort(gpsDetails, new GpsDetailComparator());
        // Every diffTime is measured from the run's first recorded start time, not from the first
        // point, so the first entry need not be zero.
        long startTime = runState.getStartTimeLong().get(0);

        int continueNum = 400; //每段最多 400 个点

        // Ceiling division: 950 points give 950 / 400 = 2 with remainder 150, so 3 chunks covering
        // indices 0-399, 400-799 and 800-949; an empty list gives no chunks.
        int num = gpsDetails.size() / continueNum;
        if (gpsDetails.size() % continueNum > 0) {
            num++;
        }
        for (int i = 0; i < num; i++) {
            TraceNetModule traceNetModule = new TraceNetModule();
            int start = i * continueNum;
            int end = start + continueNum;
            if (end > gpsDetails.size()) {
                end = gpsDetails.size();
            }
            // Each field string gets one value per point followed by a comma, including after the
            // last, so the n-th entry of every string belongs to the same point.
            StringBuilder longs = new StringBuilder();
            StringBuilder latis = new StringBuilder();
            StringBuilder alti = new StringBuilder();
            StringBuilder distance = new StringBuilder();
            StringBuilder diffTime = new StringBuilder();
            for (int j = start; j < end; j++) {
                GPSDetail d = gpsDetails.get(j);
                // Coordinates are written with five decimals, while elevation and distance use
                // two.
                longs.append(formatCoordinate(d.getLongitude()));
                longs.append(",");
                latis.append(formatCoordinate(d.getLatitude()));
                latis.append(",");
                alti.append(StringUtils.formatTwoDecimals(d.getElevation()));
                alti.append(",");
                distance.append(StringUtils.formatTwoDecimals(d.getDistance()));
                distance.append(",");
                diffTime.append(d.getTime() - startTime);
                diffTime.append(",");
            }
            traceNetModule.setLongitude(longs.toString());
            traceNetModule.setLatitude(latis.toString());

            traceNetModule.setDistance(distance.toString());
            traceNetModule.setElevation(alti.toString());
            traceNetModule.setDiffTime(diffTime.toString());
            traceNetModules.add(traceNetModule);
        }
        // The chunk position and shared run fields are stamped in a second pass; currentIndex
        // starts at 0 and follows chunk order.
        for (int j = 0; j < traceNetModules.size(); j++) {
            TraceNetModule traceNetModule = traceNetModules.get(j);
            traceNetModule.setCurrentIndex(j);
            traceNetModule.setSportId(runState.getSportId());
            traceNetModule.setStartTime(runState.getStartTime());
            traceNetModule.setStopTime(runState.getEndTime());
        }
        return traceNetModules;
    }

    // ========== 公里段 GPS 分析与计算 ==========

    /**
     * 分析 GPS 数据，按公里分段并计算配速等指标。
     *
     * @param gpsDetails 所有 GPS 点
     * @param item       当前运动项目
     * @param length     分段距离阈值（米）
     * @return 按公里分段的 GPSMilePoint 列表
     */
    public static List<GPSMilePoint> analyzeSingleDistanceGPSData(List<GPSDetail> gpsDetails, SportItem item, int length) {

        List<GPSMilePoint> gpsKMPoints = new ArrayList<>();
        // A null or empty list returns an empty result without reading the item.
        if (gpsDetails == null || gpsDetails.isEmpty()) {
            return gpsKMPoints;
        }
        int currentKMIndex = 0;
        float totalDistance = 0f;
        float kmDistance = 0f;
        long startTime = 0;
        float rank = 0f;
        int size = gpsDetails.size();
        // One empty GPSMilePoint is created per kilometre slot derived from the item's distance;
        // the loop fills slots by index and, when an index would pass the last slot, logs and
        // returns early, so trailing slots can stay empty.
        int kms = (int) Math.ceil(item.getDistance() / 1000);
        for (int i = 0; i < kms; i++) {
            gpsKMPoints.add(new GPSMilePoint());
        }
        for (int i = 0; i < size; i++) {
            GPSDetail gpsDetail = gpsDetails.get(i);
            // The first point only fixes the start time; its distance field is never added, so
            // each later point's distance counts as the stretch from the point before.
            if (i == 0) {
                startTime = gpsDetail.getTime();
            } else {
                totalDistance += gpsDetail.getDistance();
                // A single step under 1000 m adds to the open segment; a step of 1000 m or more is
                // treated as a jump that closes the segment built so far.
                if (gpsDetail.getDistance() < 1000) {
                    kmDistance += gpsDetail.getDistance();
                } else {
                    if (kmDistance > 0) {
                        if (currentKMIndex > gpsKMPoints.size() - 1) {
                            FileUtil.writeLogAsync("analyzeSingleDistanceGPSData Exception,curIndex = " + currentKMIndex + ",gpsKMPoints.size = " + gpsKMPoints.size() + ",distance=" + item.getDistance());
                            return gpsKMPoints;
                        }
                        GPSMilePoint kmPoint = gpsKMPoints.get(currentKMIndex);
                        // The closed segment ends at the previous point, so its time runs to that
                        // point's timestamp; for example 500 m over 150000 gives speed 300 per
                        // metre and useTimeKM 300000.
                        long useTime = gpsDetails.get(i - 1).getTime() - startTime;
                        kmPoint.speed = (int) (useTime / kmDistance);
                        kmPoint.useTime = useTime;
                        kmPoint.useTimeKM = (long) (1 / (kmDistance / 1000.0f) * useTime);
                        kmPoint.distance = kmDistance;

                        // After a jump, the part of the total past the last whole kilometre seeds
                        // the new segment, and rank remembers it so the next stored distance
                        // subtracts it again.
                        rank = totalDistance % 1000;
                        kmDistance = rank;
                        startTime = gpsDetail.getTime();
                    }
                    // The slot index jumps to the whole kilometres covered so far, so a total of
                    // 2350 m lands in slot 2.
                    currentKMIndex = (int) (totalDistance / 1000);
                }
                // A segment is stored once it passes length metres or at the last point; with
                // length 1000 and 10 m steps it closes after 101 steps at 1010 m, and the next
                // segment goes into the next slot.
                if (kmDistance > length || i == size - 1) {
                    if (currentKMIndex > gpsKMPoints.size() - 1) {
                        FileUtil.writeLogAsync("analyzeSingleDistanceGPSData Exception,curIndex = " + currentKMIndex + ",gpsKMPoints.size = " + gpsKMPoints.size() + ",distance=" + item.getDistance());
                        return gpsKMPoints;
                    }
                    GPSMilePoint kmPoint = gpsKMPoints.get(currentKMIndex);
                    long useTime;
                    float distance = kmDistance - rank;
                    // Items of 1000 m or less take their own exercise time times 1000 and their
                    // own distance instead of the GPS times, so the single segment matches the
                    // item totals.
                    if (item.getDistance() != null && item.getDistance() <= 1000) {
                        useTime = item.getExerciseTime().intValue() * 1000;
                        distance = item.getDistance();
                    } else {
                        useTime = gpsDetail.getTime() - startTime;
                    }
                    float kmNum = 1 / (distance / 1000.0f);
                    kmPoint.speed = (int) (useTime / distance);
                    kmPoint.useTime = useTime;
                    kmPoint.useTimeKM = (long) (useTime * kmNum);
                    kmPoint.distance = distance;
                    // This point becomes the start of the next segment, and the carried remainder
                    // is cleared.
                    startTime = gpsDetail.getTime();
                    rank = 0;
                    kmDistance = rank;
                    currentKMIndex++;
                }
            }
        }
        return gpsKMPoints;
    }

    // ========== 单公里配速折线点计算 ==========

    /**
     * 将 GPS 详情列表按指定距离分组，计算每段的配速指标。
     *
     * @param gpsDetails 所有 GPS 点
     * @param distance   分段距离阈值（米）
     * @return 按分组计算后的 GPSMilePoint 列表
     */
    public static List<GPSMilePoint> splitIntoMilePoints(List<GPSDetail> gpsDetails, int distance) {
        List<GPSMilePoint> mileList = new ArrayList<>();
        if (gpsDetails == null || gpsDetails.isEmpty()) {
            return mileList;
        }
        int size = gpsDetails.size();
        float distanceSum = 0;
        int startIndex = 0;
        ArrayList<GPSDetail> details = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            GPSDetail gpsDetail = gpsDetails.get(i);
            details.add(gpsDetail);
            // The start index is taken again while nothing has been summed, so after a split the
            // next group starts at the following point, and zero-distance points at a group's head
            // move the start forward.
            if (distanceSum == 0) {
                startIndex = i;
            }
            if (i != 0) {
                // The first point's distance is excluded because it has no point before it.
                distanceSum += gpsDetail.getDistance();
            }

            // A group closes when its sum first passes distance, or at the last point, so every
            // group except possibly the last is just over distance metres; with distance 500 and
            // 30 m steps a group closes at 510 m.
            if (distanceSum > distance || i == size - 1) {
                GPSMilePoint gpsMilePoint = new GPSMilePoint();
                gpsMilePoint.startIndex = startIndex;
                // A copy is stored because details is cleared and reused for the next group; each
                // point lands in exactly one group, so consecutive groups share no point.
                gpsMilePoint.mGPSDetails = (List<GPSDetail>) details.clone();
                details.clear();
                gpsMilePoint.endIndex = i;
                // For example 510 m over 153000 gives speed 300 per metre and useTimeKM 300000,
                // the time scaled to 1000 m.
                long useTime = gpsMilePoint.getEndDetail().getTime() - gpsMilePoint.getStartDetail().getTime();
                gpsMilePoint.speed = (int) (useTime / distanceSum);
                gpsMilePoint.useTime = useTime;
                float kmNum = 1 / (distanceSum / 1000.0f);
                gpsMilePoint.useTimeKM = (long) (useTime * kmNum);
                gpsMilePoint.distance = distanceSum;
                mileList.add(gpsMilePoint);

                distanceSum = 0;
                startIndex = i;
            }
        }
        return mileList;
    }

    /**
     * 合并折线图尾部超出 50 个点的数据。
     * <p/>
     * 将第 50 个点之后（不含最后一个点）的距离和时间累加到第 50 个点，
     * 然后删除已累加到第 50 个点的那些点（下标 50 至倒数第二个）。
     *
     * @param gpsMilePoints 折线图数据点列表
     * @return 处理后的列表
     */
    public static List<GPSMilePoint> mergeTailMilePoints(List<GPSMilePoint> gpsMilePoints, SportItem sportItem) {
        // Lists of 50 or fewer entries come back unchanged; longer lists are shrunk in place to 51
        // entries, the merged one at index 49 plus the original last entry.
        if (gpsMilePoints != null && !gpsMilePoints.isEmpty() && gpsMilePoints.size() > 50) {
            GPSMilePoint slopePoint = gpsMilePoints.get(49);
            for (int i = 50; i < gpsMilePoints.size() - 1; i++) {
                slopePoint.distance += gpsMilePoints.get(i).distance;
                slopePoint.useTime += gpsMilePoints.get(i).useTime;
            }
            // Speed is recomputed from the merged totals; other fields of the merged point, such
            // as useTimeKM, keep their old values.
            slopePoint.speed = (int) (slopePoint.useTime / slopePoint.distance);
            int delta = gpsMilePoints.size() - 51;
            for (int i = 0; i < delta; i++) {
                // Removes the points already added into point 49, from index 50 up to but not
                // including the last; for example 53 items drops indices 50 and 51, leaving 51.
                gpsMilePoints.remove(50);
            }
        }
        return gpsMilePoints;
    }

    // ========== 显示格式化 ==========

    /**
     * 将秒数格式化为显示文本，最大 99'59''
     *
     * @param second 秒
     * @return 如 "05'30''"
     */
    public static String formatDuration(int second) {
        String valu = "0'00''";
        // Zero, negative and Integer.MAX_VALUE inputs return the default text, which has a single
        // minute digit unlike formatted results.
        if (second > 0 && second < Integer.MAX_VALUE) {
            // Values above 5999 s are clamped so minutes stay two digits: 7200 gives 99'59'',
            // while 330 gives 05'30''.
            if (second > 5999) {
                second = 5999;
            }
            valu = String.format("%02d", second / 60) + "'";
            valu = valu + String.format("%02d", second % 60);
            valu = valu + "''";
        }
        return valu;
    }

    /**
     * 计算 3600 / speed，保留两位小数（向下取整）
     */
    public static String toPaceValue(int speed) {
        String valu = "0.00";
        if (speed > 0 && speed < Integer.MAX_VALUE) {
            // The ratio is computed in float before entering BigDecimal, then truncated, so speed
            // 7 gives 514.2857... and then "514.28"; zero or negative speeds give "0.00".
            BigDecimal exactPace = new BigDecimal((1.0f / speed) * 60 * 60);
            double pace = exactPace.setScale(2, RoundingMode.DOWN).doubleValue();
            valu = "" + pace;
        }
        return valu;
    }

    // ========== 坐标格式化 ==========

    /**
     * 格式化经纬度为 5 位小数字符串
     */
    private static String formatCoordinate(double value) {
        // The printed form always has exactly five decimals, for example 23.1234567 prints as
        // 23.12346.
        return String.format("%.5f", NumberUtils.round(5, value));
    }

    // ========== 平均心率填充 ==========

    /**
     * 按时间分组填充平均心率到每公里段
     * <p/>
     * isUp5 为 true 时按 5 分钟分组，否则按分钟分组。
     *
     * @param gpsMilePoints 公里段列表
     * @param heartRates    心率数组
     * @param isUp5         是否使用 5 分钟分组
     * @return 填充后的 GPSMilePoint 列表
     */
    public static List<GPSMilePoint> fillAvgHeart(List<GPSMilePoint> gpsMilePoints, int[] heartRates, boolean isUp5) {
        // GMT keeps the millisecond offset printing as an elapsed duration rather than a local
        // clock time.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        if (isUp5){
            int k = 0, j = 0;
            for (int i = 0; i < gpsMilePoints.size(); i++) {
                GPSMilePoint kmPoint = gpsMilePoints.get(i);
                // Each segment's end offset becomes whole elapsed minutes, with seconds dropped;
                // since HH is an hour of the day, offsets of 24 hours or more wrap around.
                String time = timeFormat.format(kmPoint.endTimeDiffSportStartTime);
                int minute = Integer.parseInt(time.substring(3, 5));
                int hour = Integer.parseInt(time.substring(0, 2));
                if (hour > 0) {
                    minute = minute + hour * 60;
                }
                // The segment's own end minute is used for the 5-minute bucketing.
                int curtMinute = minute;

                // The end minute becomes an exclusive slot bound: minute / 5 + 1 on a multiple of
                // 5, otherwise minute / 5 + 2; ending at 12 min gives 4 and averages slots 0-3,
                // and a next segment ending at 20 min gives 5 and averages slot 4 only.
                curtMinute = curtMinute % 5 == 0 ? curtMinute / 5 + 1 : curtMinute / 5 + 2;
                curtMinute = Math.min(curtMinute, heartRates.length);
                // Slots are consumed in order from k, the previous segment's bound; once k reaches
                // the array end, no later segment gets an average.
                if (k < heartRates.length) {
                    int count = 0;
                    int sum = 0;
                    for (j = k; j < curtMinute; j++) {
                        // Zero and negative readings are skipped; if a segment's slots hold none,
                        // its avgHeart keeps whatever value it already had.
                        if (heartRates[j] > 0) {
                            count++;
                            sum += heartRates[j];
                        }
                    }
                    if (count > 0) {
                        kmPoint.avgHeart = sum / count;
                    }
                }
                k = curtMinute;
            }
        }else {
            int k = 0, j = 0;
            for (int i = 0; i < gpsMilePoints.size(); i++) {
                GPSMilePoint kmPoint = gpsMilePoints.get(i);
                String time = timeFormat.format(kmPoint.endTimeDiffSportStartTime);
                int minute = Integer.parseInt(time.substring(3, 5));
                int hour = Integer.parseInt(time.substring(0, 2));
                if (hour > 0) {
                    minute = minute + hour * 60;
                }
                // Per-minute mode uses the end minute itself as the exclusive bound, so a segment
                // ending at 7 min after one ending at 3 min averages slots 3 to 6.
                minute = Math.min(minute, heartRates.length);
                if (k < heartRates.length) {
                    int count = 0;
                    int sum = 0;
                    for (j = k; j < minute; j++) {
                        if (heartRates[j] > 0) {
                            count++;
                            sum += heartRates[j];
                        }
                    }
                    if (count > 0) {
                        kmPoint.avgHeart = sum / count;
                    }

                }
                k = minute;
            }
        }
        return gpsMilePoints;
    }

    // ========== 提供外部访问 timeFormat ==========

    public static SimpleDateFormat getTimeFormat() {
        // Returns the shared instance after forcing GMT, so any change a caller makes to it also
        // affects fillAvgHeart.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return timeFormat;
    }
}
