/*
 * Draws a run's track on an AMap as short two-point polylines coloured by pace, and adds full-map
 * mask polygons. drawTrack splits the points into groups of about track_distance metres using
 * TrackDataUtils.splitIntoMilePoints, then maps each group's time per kilometre to a hue. It then
 * walks every point in order, drawing one segment per consecutive pair and blending hues near
 * group boundaries. Segments sit at zIndex 7 and masks at zIndex 5, so the track draws above any
 * mask.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.calrovia.commonlogic.config.ConfigProvider;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSMilePoint;
import gz.calrovia.weidong.utils.ColorGradient;

import java.util.Arrays;
import java.util.List;

/**
 * 轨迹地图渲染工具类
 * <p/>
 * 负责配速折线渐变绘制、地图遮罩等渲染逻辑。
 */
public class TrackMapRenderer {

    public static boolean enabled = true;

    /**
     * 绘制配速折线渐变轨迹
     *
     * @param aMap            地图
     * @param gpsDetails      GPS 详情列表
     * @param strokeWidthInDP 线条宽度 dp
     */
    public static void drawTrack(AMap aMap, List<GPSDetail> gpsDetails, int strokeWidthInDP) {

        int track_distance = 500;
        try {
            // A missing or unparsable config value leaves the 500 m default in place.
            track_distance = Integer.parseInt(ConfigProvider.getInstance().getString("track_distance", "500"));
        } catch (Exception e) {

        }
        List<GPSMilePoint> kmPoints = TrackDataUtils.splitIntoMilePoints(gpsDetails, track_distance);
        int maxHue = 639;
        // Times per kilometre at or below minKmTime get hue 0, those at or above maxKmTime get
        // maxHue, and the range between is linear.
        int minKmTime = 210000;
        int maxKmTime = 12 * 60 * 1000;
        for (int i = 0; i < kmPoints.size(); i++) {
            GPSMilePoint kmPoint = kmPoints.get(i);
            float hue = 0.0f;
            if (kmPoint.useTimeKM <= minKmTime) {
                hue = 0.0f;
            } else if (kmPoint.useTimeKM >= maxKmTime) {
                hue = maxHue;
            } else {
                // The hue scales linearly with the time past minKmTime: 300000 ms gives
                // 639 * 90000 / 510000 = 112.8.
                hue = (maxHue * 1.0f) * (kmPoint.useTimeKM - minKmTime) / (maxKmTime - minKmTime);
            }
            kmPoint.colorH = hue;
            kmPoint.color = ColorGradient.colorForIndex((int) kmPoint.colorH);
        }
        // lastLatLng and lastColor carry across groups, so a group's first point is joined to the
        // previous group's last point and coloured within its blend-in range.
        LatLng lastLatLng = null;
        float lastColor = -1;
        //平滑渐变
        int gradientSize = 0;
        for (int i = 0; i < kmPoints.size(); i++) {
            GPSMilePoint kmPoint = kmPoints.get(i);
            List<LatLng> latLngs = TrackDataUtils.toLatLngList(kmPoint.mGPSDetails);
            float lastNextColor = -1;
            float startColor;
            float endColor;
            // The last group has no next hue, so it gets no tail blend.
            if (i + 1 < kmPoints.size()) {
                GPSMilePoint milePoint = kmPoints.get(i + 1);
                lastNextColor = milePoint.colorH;
            }
            int rank = latLngs.size();
            // Blend length is 30% of a group's point count; the first group uses its own, and
            // after each group the value is reset from that group, so a later group blends over
            // the previous group's length unless that was 0.
            int size = (int) (rank * 0.3);
            if (gradientSize == 0) {
                gradientSize = size;
            }

            for (int j = 0; j < rank; j++) {
                LatLng latLng = latLngs.get(j);
                float colorH = kmPoint.colorH;
                if (lastLatLng != null) {

                    //前一点渐变到当前点
                    if (j < gradientSize) {
                        // The head blend starts at the midpoint of the previous and current hues
                        // and steps toward the current hue: previous 100, current 200 and
                        // gradientSize 10 give 155 at j 0 up to 200 at j 9, and falling from 200
                        // to 100 gives 145 down to 100.
                        if (lastColor >= 0 && lastColor != colorH) {
                            if (kmPoint.colorH > lastColor) {
                                startColor = lastColor + ((kmPoint.colorH - lastColor) / 2);
                                endColor = kmPoint.colorH;
                                colorH = startColor + (endColor - startColor) / gradientSize * (j + 1);
                            } else {
                                startColor = kmPoint.colorH + ((lastColor - kmPoint.colorH) / 2);
                                endColor = lastColor;
                                colorH = startColor - (endColor - startColor) / gradientSize * (j + 1);
                            }
                        }
                    }
                    //当前点位渐变到下一点
                    else if (rank - j < gradientSize) {
                        // The tail blend runs from the current hue toward the midpoint with the
                        // next hue: current 200, next 100, gradientSize 10 and 40 points give 190
                        // at j 31 down to 150 at j 39, next to the 145 where the next group's head
                        // blend starts.
                        if (lastNextColor >= 0 && lastNextColor != kmPoint.colorH) {
                            if (kmPoint.colorH > lastNextColor) {
                                startColor = lastNextColor + ((kmPoint.colorH - lastNextColor) / 2);
                                endColor = kmPoint.colorH;
                                colorH = endColor - ((endColor - startColor) / gradientSize) * (gradientSize - (rank - (j + 1)));
                            } else {
                                startColor = kmPoint.colorH + ((lastNextColor - kmPoint.colorH) / 2);
                                endColor = lastNextColor;
                                colorH = (endColor - startColor) / gradientSize * (gradientSize - (rank - (j + 1))) + kmPoint.colorH;
                            }

                        }
                    }
                    addSegment(aMap, lastLatLng, latLng, ColorGradient.colorForIndex((int) colorH), strokeWidthInDP);
                }
                lastLatLng = latLng;
            }
            lastColor = kmPoint.colorH;
            gradientSize = (int) (rank * 0.3);
        }
    }

    /**
     * One polyline per point pair lets each pair carry its own colour; a null map draws nothing,
     * and the width is converted from dp to pixels.
     */
    private static void addSegment(AMap aMap, LatLng lastPoint, LatLng currentPoint, Integer acolor, int strokeWidthInDP) {
        if (aMap != null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.useGradient(true);
            polylineOptions.width(DisplayUtils.dpToPx(strokeWidthInDP));
            polylineOptions.color(acolor.intValue());
            polylineOptions.add(lastPoint);
            polylineOptions.add(currentPoint);
            polylineOptions.zIndex(7.0f);
            aMap.addPolyline(polylineOptions);
        }
    }

    /**
     * 添加 #1A000000 全屏遮罩
     */
    public static void addDarkMask(AMap aMap, int opacityMask) {
        if (aMap != null) {
            aMap.addPolygon(new PolygonOptions()
                    .addAll(getWorldBounds()).zIndex(5f)
                    .fillColor(Color.parseColor("#1A000000"))
                    .strokeWidth(0));
        }
    }

    /**
     * 添加 #9900030F 全屏遮罩
     */
    public static void addLightMask(AMap aMap, int opacityMask) {
        if (aMap != null) {
            aMap.addPolygon(new PolygonOptions()
                    .addAll(getWorldBounds()).zIndex(5f)
                    .fillColor(Color.parseColor("#9900030F"))
                    .strokeWidth(0));
        }
    }

    /**
     * The four corners sit near the map's latitude limits and just inside longitude ±180, so the
     * filled polygon covers the whole world view.
     */
    private static List<LatLng> getWorldBounds() {
        return Arrays.asList(
                new LatLng(85.051125, -179.999979),
                new LatLng(85.051125, 179.999979),
                new LatLng(-85.051123, 179.999968),
                new LatLng(-85.051123, -179.999968)
        );
    }

    /**
     * 添加石板色遮罩
     *
     * @return 遮罩 Polygon 引用，可用于移除
     */
    public static Polygon addSlateMask(AMap aMap) {
        // Returns the added polygon so the caller can remove it later, or null when there is no
        // map.
        if (aMap != null) {
            return aMap.addPolygon(new PolygonOptions()
                    .addAll(getWorldBounds()).zIndex(5f)
                    .fillColor(Color.parseColor("#31393F"))
                    .strokeWidth(0));
        }
        return null;
    }


}
