/*
 * Renders a stored heart-rate analysis as a chart bitmap whose line colour changes by heart-rate
 * zone, and caches that bitmap on disk. createChartBitmap gets a cache file name from
 * buildFileName. Only when no file of that name exists does it purge old cache files, decode the
 * rates and pick a limit. It then lets applyHighlight fill a LineDataSet with gradient colours and
 * stops, and hands those and the rates to HeartRateCurveRenderer. fillZoneColors turns a limit and
 * a min/max rate into those stops, and fillDataSet flips them from bottom-up rate order to the
 * top-down order of the drawn gradient.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.PasswordEncryptor;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;
import gz.calrovia.weidong.ui.view.chart.HeartViewToday;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.HeartRateUtil;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class HeartRateChart {

    /**
     * Builds the cache key from the formatted measurement date, the encrypted rate string, the
     * literal v2, the login user's age, a space and the current limit. A change in any of these
     * gives a new name and so a redraw instead of a stale image. The date prefix is what the
     * stale-file filter in createChartBitmap matches on.
     */
    public static String buildFileName(HeartRateAnalysis heartRateAnalysis) {
        String date = DateUtils2.formatDate(DateUtils2.getDefaultFormat(), heartRateAnalysis.getMeasurementDate());
        int custom_limitHR = HeartRateUtil.getCurrentLimitHeartRate();
        int userAge = LogicServices.getInstance().getUserManager().getLoginUser().getAge();
        String fnameEncrypt = date + PasswordEncryptor.encrypt(heartRateAnalysis.getHeartRates())
                + "v2" + userAge + " " + custom_limitHR;
        return fnameEncrypt;
    }

    /**
     * Draws the chart for one analysis, writes it to the heart-rate cache directory and returns
     * the drawn image. When a file with the built name already exists it draws nothing and returns
     * null, so this method never returns a cached image.
     */
    public static Bitmap createChartBitmap(Context context, final HeartRateAnalysis heartRateAnalysis) {

        final HeartRateAnalyser analyser = new HeartRateAnalyser();
        User currUser = LogicServices.getInstance().getUserManager().getLoginUser();
        if (currUser != null) {
            currUser.getAge();
        }
        // The data set holds only gradient colours and stop positions. It starts with an empty
        // entry list, and applyHighlight fills it before configure reads the colours through
        // getColorArray() and the positions through getColorPositions().
        LineDataSet dataSet = new LineDataSet(new ArrayList<>(), "DataSet 1");
        HeartRateCurveRenderer curveRenderer = new HeartRateCurveRenderer(context);

        //check the cache here.
        String fname = buildFileName(heartRateAnalysis);
        File cacheFile = new File(FileUtil.getHeartRateCacheDir(), fname);
        if (!cacheFile.exists()) {

            //remove stale cache files
            File cacheDirecotry = new File(FileUtil.getHeartRateCacheDir());
            // The filter picks files to delete. It takes anything last modified more than
            // 2592000000 ms (30 days) ago, plus newer files whose name contains this measurement's
            // date string. Those are earlier renderings of the same day made under a different
            // rate string, age or limit.
            File[] cacheFileList = cacheDirecotry.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {

                    boolean isK = true;
                    //一个月以前 的 都 清掉
                    long lastModified = pathname.lastModified();
                    if (System.currentTimeMillis() - lastModified <= 2592000000L) {
                        String date = DateUtils2.formatDate(DateUtils2.getDefaultFormat(), heartRateAnalysis.getMeasurementDate());
                        isK = pathname.getName().contains(date);
                    }
                    return isK;
                }
            });

            // listFiles returns null when the directory is missing or cannot be read, which this
            // check covers.
            if (cacheFileList != null && cacheFileList.length > 0) {
                for (int i = 0; i < cacheFileList.length; i++) {
                    cacheFileList[i].delete();
                }
            }

            // The stored rate string is decoded into one int per sample; the renderer treats zero
            // samples as gaps.
            int[] heartRates = analyser.parseHeartRateHex(heartRateAnalysis.getHeartRates());

            // Min and max come from the analysis record, not from the decoded samples, and they
            // bound both the colour stops and the vertical scale.
            float minHR = heartRateAnalysis.getMinHeartRate().intValue();
            float maxHR = heartRateAnalysis.getMaxHeartRate().intValue();
            // The limit that sets the zone boundaries starts at the default. It is replaced by the
            // record's custom value when that is at least 40. For a measurement dated today it is
            // the current limit, the same value buildFileName puts in the name.
            int customLimitHREden = HeartRateUtil.getDefaultLimitHeartRate();

            if (heartRateAnalysis != null) {
                if (heartRateAnalysis.getCustomHeartrate() != null && heartRateAnalysis.getCustomHeartrate().intValue() >= 40) {
                    customLimitHREden = (heartRateAnalysis.getCustomHeartrate());
                }

                if (DateUtils2.isToday(DateUtils2.parseDate(heartRateAnalysis.getMeasurementDate()))) {
                    customLimitHREden = HeartRateUtil.getCurrentLimitHeartRate();
                }
            }

            HeartViewToday.applyHighlight(customLimitHREden, minHR, maxHR, dataSet);
            //render the heartrate curve.
            curveRenderer.configure(dataSet.getColorArray(), dataSet.getColorPositions(),
                    heartRates, (int) maxHR, (int) minHR);

            // Uses the same width and height formula as HeartRateCurveRenderer.configure, so the
            // gradient spans exactly the bitmap height and the curve spans the full width.
            final int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, LSConstant.HEART_CHART_MARGIN);
            final int height = DensityUtils.dpToPx(context, LSConstant.HEART_CHART_HEIGHT);

            Bitmap bitmap = Bitmap.createBitmap(width,
                    height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            curveRenderer.draw(canvas);

            //bitmap -> file
            Bitmap curveBitmap = Bitmap.createBitmap(bitmap);

            // The drawn bitmap is saved under cacheFile, so a later call with the same key skips
            // drawing.
            FileUtil.saveBitmap(cacheFile, bitmap);

            return curveBitmap;
        }

        return null;
    }

    /**
     * Converts per-zone colours and cumulative rate offsets into stops for a top-to-bottom shader.
     * Each position is a zone's upper edge measured from the minimum rate, and the last is the
     * full span. Each colour gets a start and an end stop, giving flat bands with a 0.01 blend
     * between them. The list is then reversed and each stop mirrored as 1 - p, because higher
     * rates are drawn nearer y = 0. Example: colours A,B at 30,50 give A 0..0.6 and B 0.61..1,
     * then B,B,A,A at 0, 0.39, 0.4, 1.
     */
    private static void fillDataSet(ArrayList<Integer> colors, LinkedList<Float> positions, LineDataSet dataSet) {

        //注意，要填充两次，渐变色
        int[] colorsForGrad = new int[colors.size() * 2];
        float[] positionForGrad = new float[colorsForGrad.length];
        // Dividing by the last offset normalises every position to the range 0..1.
        float last = positions.getLast();
        float _last = 0;
        for (int i = 0; i < positions.size(); i++) {
            float begin = positions.get(i);
            colorsForGrad[i * 2] = colors.get(i);
            positionForGrad[i * 2] = _last;
            colorsForGrad[i * 2 + 1] = colors.get(i);
            positionForGrad[i * 2 + 1] = begin / last;
            // The next zone starts 0.01 above this zone's end, which gives a short blend instead
            // of a hard edge.
            _last = positionForGrad[i * 2 + 1] + 0.01f;

        }

        positionForGrad[positionForGrad.length - 1] = 1;
        //倒序
        ArrayList<Integer> _colorsForGrad = new ArrayList<Integer>();
        for (int i = 0; i < colorsForGrad.length; i++) {
            _colorsForGrad.add(colorsForGrad[i]);
        }
        // Colours and positions are both reversed, so each colour stays with its stop and the
        // mirrored positions, which run downward, become ascending again.
        Collections.reverse(_colorsForGrad);
        //pos倒数
        ArrayList<Float> _positionForGrad = new ArrayList<Float>();
        for (int i = 0; i < positionForGrad.length; i++) {
            _positionForGrad.add(1 - positionForGrad[i]);
        }

        Collections.reverse(_positionForGrad);

        //to pary
        int[] _colorsForGradary = new int[_colorsForGrad.size()];
        for (int i = 0; i < _colorsForGrad.size(); i++) {
            _colorsForGradary[i] = _colorsForGrad.get(i);
        }
        float[] _positionForGradary = new float[_positionForGrad.size()];
        for (int i = 0; i < _positionForGrad.size(); i++) {
            _positionForGradary[i] = _positionForGrad.get(i);
        }

        dataSet.setColors(_colorsForGradary);//colors
        dataSet.setColorPositions(_positionForGradary);//positions
    }

    /**
     * Fills dataSet with gradient colours and stops for the zones between minHR and maxHR under
     * the given limit. The rates are clamped into 40..limit and the zones holding the minimum and
     * maximum are found. Each boundary inside the range becomes a stop measured from the minimum,
     * and fillDataSet normalises and flips the stops. An exception anywhere in this path switches
     * to a fixed branch table in the catch block.
     */
    @SuppressWarnings("unchecked")
    public static void fillZoneColors(int customLedThreshold, float minHR, float maxHR, LineDataSet dataSet) {
        try {
            final int c1 = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_normal_color);
            final int c2 = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_loss_wp_color);
            final int c3 = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_stamina_color);
            final int c4 = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_super_color);

            // 1:热身区间, 2:燃脂区间, 3:耐力区间, 4:极限区间
            final float[] ranges = new float[]{40f, customLedThreshold * 0.5f, customLedThreshold * 0.7f, customLedThreshold * 0.85f, customLedThreshold};
            // ranges above holds five boundaries for four zones: zone i spans ranges[i] to
            // ranges[i+1] and uses _colors[i]. With a limit of 200 the boundaries are 40, 100,
            // 140, 170 and 200.
            final int[] _colors = new int[]{c1, c2, c3, c4};
            LinkedList<Float> positions = new LinkedList<>();

            float _lowerLimit = 40;
            float _upperLimit = customLedThreshold;
            // Clamping keeps every stop offset within 40..limit.
            if (minHR <= _lowerLimit) minHR = _lowerLimit;
            if (maxHR >= _upperLimit) maxHR = _upperLimit;

            // These defaults apply when no boundary lies above the rate. For example, maxHR equal
            // to the limit leaves end_index at 4, and the loop below then adds the limit's stop in
            // the top colour.
            int begin_index = ranges.length - 2;
            int end_index = ranges.length - 1;

            // begin_index becomes the first zone whose upper boundary lies above minHR, that is,
            // the zone containing it. For the last index the boundary itself is compared.
            for (int i = 0; i < ranges.length; i++) {
                int nextI = i + 1;
                float r = nextI >= ranges.length ? ranges[i] : ranges[nextI];
                if (r > minHR) {
                    begin_index = i;
                    break;
                }
            }


            // Same search for maxHR, giving the zone where the gradient ends.
            for (int i = 0; i < ranges.length; i++) {
                int nextI = i + 1;
                float r = nextI >= ranges.length ? ranges[i] : ranges[nextI];
                if (r > maxHR) {
                    end_index = i;
                    break;
                }
            }

            ArrayList<Integer> colors = new ArrayList<>();

            // Each boundary from the one after the minimum's zone up to the maximum's zone ends
            // zone i-1. It is stored as its offset above minHR, with that zone's colour. Example
            // with limit 200, min 60 and max 150: begin is 0 and end is 2, giving 40 (c1) and 80
            // (c2).
            for (int i = begin_index + 1; i <= end_index; i++) {
                positions.add(ranges[i] - minHR);
                colors.add(_colors[i - 1]);

            }

            // The range is closed with a stop at maxHR - minHR in the maximum zone's colour, with
            // the colour index capped at 3. That stop is skipped when the last boundary already
            // equals maxHR. In the example, 140 != 150 adds 90 with c3. fillDataSet turns this
            // into c1 up to 0.444, c2 from 0.454 to 0.889 and c3 from 0.899.
            if (positions.isEmpty()) {
                positions.add(maxHR - minHR);
                colors.add(_colors[end_index >= _colors.length ? _colors.length - 1 : end_index]);
            } else if (positions.getLast() + minHR != maxHR) {
                positions.add(maxHR - minHR);
                colors.add(_colors[end_index >= _colors.length ? _colors.length - 1 : end_index]);
            }

            fillDataSet(colors, positions, dataSet);

        } catch (Exception e) {
            // The fallback builds stops directly as fractions of 0..1 from branches keyed on the
            // zones of minHR and maxHR. Its top boundary is fixed at 200 rather than at the limit.
            e.printStackTrace();

            final int color_1 = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_normal_color);
            final int color_2 = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_loss_wp_color);
            final int color_3 = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_stamina_color);
            final int color_4 = CalroviaApplication.getInstance().getResources().getColor(R.color.heart_super_color);

            final float zoneDeg_40 = 40f, zoneDeg_100 = customLedThreshold * 0.5f, zoneDeg_140 = customLedThreshold * 0.7f, zoneDeg_170 = customLedThreshold * 0.85f, zoneDeg_200 = 200f;
            // A maximum lying exactly on a boundary is lowered by one beat.
            if (maxHR == zoneDeg_40 || maxHR == zoneDeg_100 || maxHR == zoneDeg_140 || maxHR == zoneDeg_170 || maxHR == zoneDeg_200) {
                maxHR--;
            }
            if (minHR == zoneDeg_40 || minHR == zoneDeg_100 || minHR == zoneDeg_140 || minHR == zoneDeg_170 || maxHR == zoneDeg_200) {
                minHR++;
            }

            ArrayList<Integer> colors = new ArrayList<Integer>();
            LinkedList<Float> positions = new LinkedList<Float>();


            // Each branch adds colours in pairs, for a band's start and end. Stops are fractions
            // of the span from zoneLabel_start to zoneLabel_end. At each inner boundary the
            // previous band's end is pulled back 0.02 and the next band starts 0.02 after it.
            // Example with limit 200, min 60 and max 150: span 60..150, c1 0..0.424, c2
            // 0.444..0.869, c3 0.889..1.
            if (minHR < zoneDeg_100) {
                if (maxHR >= zoneDeg_200) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_40);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_200);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_1);
                    colors.add(color_1);
                    positions.add(0f);
                    positions.add((zoneDeg_100 - zoneLabel_start) / dataLength);
                    colors.add(color_2);
                    colors.add(color_2);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneDeg_140 - zoneLabel_start) / dataLength);
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneDeg_170 - zoneLabel_start) / dataLength);
                    colors.add(color_4);
                    colors.add(color_4);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);

                } else if (maxHR >= zoneDeg_170 && maxHR < zoneDeg_200) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_40);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_200);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_1);
                    colors.add(color_1);
                    positions.add(0f);
                    positions.add((zoneDeg_100 - zoneLabel_start) / dataLength);
                    colors.add(color_2);
                    colors.add(color_2);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneDeg_140 - zoneLabel_start) / dataLength);
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneDeg_170 - zoneLabel_start) / dataLength);
                    colors.add(color_4);
                    colors.add(color_4);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);
                } else if (maxHR >= zoneDeg_140 && maxHR < zoneDeg_170) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_40);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_170);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_1);
                    colors.add(color_1);
                    positions.add(0f);
                    positions.add((zoneDeg_100 - zoneLabel_start) / dataLength);
                    colors.add(color_2);
                    colors.add(color_2);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneDeg_140 - zoneLabel_start) / dataLength);
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);
                } else if (maxHR >= zoneDeg_100 && maxHR < zoneDeg_140) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_40);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_140);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_1);
                    colors.add(color_1);
                    positions.add(0f);
                    positions.add((zoneDeg_100 - zoneLabel_start) / dataLength);
                    colors.add(color_2);
                    colors.add(color_2);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);
                } else {
                    colors.add(color_1);
                    colors.add(color_1);
                    positions.add(0f);
                    positions.add(1f);
                }

            } else if (minHR >= zoneDeg_100 && minHR < zoneDeg_140) {
                if (maxHR >= zoneDeg_200) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_100);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_200);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_2);
                    colors.add(color_2);
                    positions.add(0f);
                    positions.add((zoneDeg_140 - zoneLabel_start) / dataLength);
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneDeg_170 - zoneLabel_start) / dataLength);
                    colors.add(color_4);
                    colors.add(color_4);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);

                } else if (maxHR >= zoneDeg_170 && maxHR < zoneDeg_200) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_100);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_200);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_2);
                    colors.add(color_2);
                    positions.add(0f);
                    positions.add((zoneDeg_140 - zoneLabel_start) / dataLength);
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneDeg_170 - zoneLabel_start) / dataLength);
                    colors.add(color_4);
                    colors.add(color_4);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);

                } else if (maxHR > zoneDeg_140 && maxHR < zoneDeg_170) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_100);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_170);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_2);
                    colors.add(color_2);
                    positions.add(0f);
                    positions.add((zoneDeg_140 - zoneLabel_start) / dataLength);
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);

                } else {
                    colors.add(color_2);
                    colors.add(color_2);
                    positions.add(0f);
                    positions.add(1f);
                }

            } else if (minHR >= zoneDeg_140 && minHR < zoneDeg_170) {
                if (maxHR >= zoneDeg_200) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_140);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_200);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.add(0f);
                    positions.add((zoneDeg_170 - zoneLabel_start) / dataLength);
                    colors.add(color_4);
                    colors.add(color_4);
                    positions.add(0f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);
                } else if (maxHR >= zoneDeg_170 && maxHR < zoneDeg_200) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_140);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_200);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.add(0f);
                    positions.add((zoneDeg_170 - zoneLabel_start) / dataLength);
                    colors.add(color_4);
                    colors.add(color_4);
                    positions.set(positions.size() - 1, positions.getLast() - 0.02f);
                    positions.add(positions.getLast() + 0.02f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);
                } else {
                    colors.add(color_3);
                    colors.add(color_3);
                    positions.add(0f);
                    positions.add(1f);
                }


            } else if (minHR >= zoneDeg_170 && minHR < zoneDeg_200) {
                if (maxHR >= zoneDeg_200) {
                    float zoneLabel_start = Math.max(minHR, zoneDeg_170);
                    float zoneLabel_end = Math.min(maxHR, zoneDeg_200);
                    float dataLength = zoneLabel_end - zoneLabel_start;
                    colors.add(color_4);
                    colors.add(color_4);
                    positions.add(0f);
                    positions.add((zoneLabel_end - zoneLabel_start) / dataLength);
                } else {
                    colors.add(color_4);
                    colors.add(color_4);
                    positions.add(0f);
                    positions.add(1f);
                }

            } else if (minHR >= zoneDeg_200) {
                colors.add(color_4);
                colors.add(color_4);
                positions.add(0f);
                positions.add(1f);

            }

            // Applies the same reverse and mirror as fillDataSet to stops that are already
            // fractions. The clone needs an unchecked cast, hence the annotation on the method.
            ArrayList<Integer> _colorsForGrad = (ArrayList<Integer>) colors.clone();
            Collections.reverse(_colorsForGrad);
            //pos倒数
            ArrayList<Float> _positionForGrad = new ArrayList<Float>();
            for (int i = 0; i < positions.size(); i++) {
                _positionForGrad.add(1 - positions.get(i));
            }
            Collections.reverse(_positionForGrad);

            //to pary
            int[] _colorsForGradary = new int[_colorsForGrad.size()];
            for (int i = 0; i < _colorsForGrad.size(); i++) {
                _colorsForGradary[i] = _colorsForGrad.get(i);
            }
            float[] _positionForGradary = new float[_positionForGrad.size()];
            for (int i = 0; i < _positionForGrad.size(); i++) {
                _positionForGradary[i] = _positionForGrad.get(i);
            }

            dataSet.setColors(_colorsForGradary);//colors
            dataSet.setColorPositions(_positionForGradary);//positions

        }

    }

}
