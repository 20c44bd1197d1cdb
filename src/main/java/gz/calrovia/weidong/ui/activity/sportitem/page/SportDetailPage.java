/*
 * Builds and fills the two ViewPager pages of a sport-record detail screen: a map page that draws
 * the recorded GPS route with start, end and kilometre markers, and a speed page with a chart, a
 * per-kilometre list and slowest, average and fastest values. The constructor inflates both pages.
 * bind then sets up the map, but only when setMapEnabled(true) came first. setRunData sorts the
 * GPS samples and hands them to drawTrack, which only hides the progress view unless bind created
 * the map. drawTrack colours the route, builds 1000-distance mile points and stores the speed
 * extremes in fields that the text setters, list adapter and marker toggle read.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolylineOptions;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSMilePoint;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TrackDataUtils;
import gz.calrovia.weidong.logic.track.manager.TrackMapRenderer;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportSpeedLayout;
import gz.calrovia.weidong.ui.comparator.GpsDetailComparator;
import gz.calrovia.weidong.ui.view.track.TrackSpeedBarView;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ColorMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SportDetailPage implements View.OnClickListener {

    /**
     * Largest per-point speed value seen by drawTrack, which labels it with the slow-speed
     * strings; 0 means none yet, and updateSpeedTexts shows "--" for it.
     */
    private int slowestSpeed = 0;

    /**
     * Smallest non-zero per-point speed value; Integer.MAX_VALUE means none yet, and
     * updateSpeedTexts shows "--" for it.
     */
    private int fastestSpeed = Integer.MAX_VALUE;

    /**
     * 两种 速度
     */
    private List<GPSMilePoint> segmentPoints = new ArrayList<>();
    /**
     * Mile points of 1000 distance each. They are built in drawTrack and rebuilt by updateFilter;
     * the speed list, the bar views and the kilometre markers all read this list.
     */
    private List<GPSMilePoint> milePoints = new ArrayList<>();
    private View switchLayout, speedDetailContent;
    private ImageView kmVisibilityButton, mapVisibilityButton, locationButton;
    private TextureMapView mapView;
    private Polygon mapMaskPolygon;
    private LinearLayout noSpeedDataLayout;
    private LinearLayout speedContentLayout;
    private LinearLayout mapDetailLayout;
    private ListView speedListView;
    private SpeedAdapter speedAdapter;
    private RunState runState;
    private ArrayList<LatLng> latLngs;
    private List<GPSDetail> gpsDetails;
    private TextView mapDateText;
    private TextView mapTimeText;
    private TextView mapCalorieText;
    private TextView distanceText;
    private ImageView sportTypeIcon;
    private LinearLayout traceHelpLayout;
    private TextView traceHintsText, traceHelpText;
    private boolean isMetric = true;
    /**
     * Must be set through setMapEnabled before bind. When false, bind skips every map view lookup
     * and the date, time and calorie setters do nothing.
     */
    private boolean mapEnabled;
    private View buildTrackView;
    /**
     * Set only by setupMap during bind; while null, drawTrack and drawSegmentLine return early and
     * nothing is drawn.
     */
    private AMap aMap;
    /**
     * True until onSportStatusChanged has posted its single bounds fit.
     */
    private boolean fitPending = true;
    /**
     * Null until the first toggleKmMarkers call builds the markers. It is reset to null when that
     * build produced none, so the next toggle tries again.
     */
    private List<Marker> kmMarkers;
    /**
     * Both this and routeBounds are filled by computeBounds from the sample extremes. While
     * routeBounds is null, the camera fit methods do nothing.
     */
    private LatLng centerLatLng;
    private LatLngBounds routeBounds;
    private SportItem sportItem;
    private TextView slowSpeedText, avgSpeedText, fastSpeedText;
    private TextView slowSpeedValueText, avgSpeedValueText, fastSpeedValueText;
    private SportSpeedLayout speedLayout;
    private ScrollView speedScrollView;
    /**
     * Heart-rate filter kept by updateFilter so that drawTrack can apply it to mile points that
     * are built later.
     */
    private int[] filterRange;
    private boolean filterExclude;

    /**
     * Stores the filter and, when mile points already exist, reruns fillAvgHeart on them and
     * refreshes the list. With no mile points yet, only the stored values change and drawTrack
     * applies them later.
     */
    public void updateFilter(boolean exclude, int[] range) {
        filterRange = range;
        this.filterExclude = exclude;
        if (milePoints != null && milePoints.size() > 0) {
            milePoints = TrackDataUtils.fillAvgHeart(milePoints, filterRange, exclude);

            if (speedAdapter != null) {
                speedAdapter.setPoints(milePoints);
                speedAdapter.notifyDataSetChanged();
            }
        }
    }

    private SportItemDetailActivity activity;
    private View mapPageView, speedPageView;
    private ViewPager viewPager;

    public View getSpeedContentView() {
        return speedDetailContent;
    }

    /**
     * Fits the camera to the route once, on the first call that reports status 3; fitPending is
     * cleared right after posting, so later calls do nothing. The fit is posted with
     * runOnUiThread, so it runs on the UI thread whatever thread calls this. It still does nothing
     * if routeBounds is null when it runs.
     */
    public void onSportStatusChanged(int currentStatus) {
        if (fitPending && currentStatus == 3) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fitRouteCamera();
                }
            });
            fitPending = false;
        }
    }

    public View getSpeedPageView() {
        return speedPageView;
    }

    /**
     * Looks up the speed-page views and adds a SportSpeedLayout chart, built for the chosen unit
     * system, to the content layout.
     */
    public void initSpeedPage() {
        speedScrollView = (ScrollView) speedPageView.findViewById(R.id.scrollView);

        speedDetailContent = speedPageView.findViewById(R.id.sport_speed_detail_content_layout);

        slowSpeedText = (TextView) speedPageView.findViewById(R.id.tvSpeedSlowSpeed);
        avgSpeedText = (TextView) speedPageView.findViewById(R.id.tvSpeedAvgSpeed);
        fastSpeedText = (TextView) speedPageView.findViewById(R.id.tvSpeedFastSpeed);
        noSpeedDataLayout = (LinearLayout) speedPageView.findViewById(R.id.llSpeedNoData);
        speedContentLayout = (LinearLayout) speedPageView.findViewById(R.id.llSpeedContent);
        speedListView = (ListView) speedPageView.findViewById(R.id.listViewSpeed);

        speedLayout = new SportSpeedLayout(activity, isMetric);

        if (fastestSpeed != 0) {
            speedLayout.setFastSpeed(fastestSpeed);
        }

        // While the chart is touched, the pager is told not to intercept, so drags move the chart
        // instead of switching pages. Returning false leaves the event for the chart itself.
        speedLayout.setChartOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        speedContentLayout.addView(speedLayout);
    }

    /**
     * Returns this for chaining; it only has an effect if called before bind.
     */
    public SportDetailPage setMapEnabled(boolean enabled) {
        this.mapEnabled = enabled;
        return this;
    }

    /**
     * Inflates both pages without a parent and wires them at once, so every view looked up in
     * initMapPage and initSpeedPage exists before any other method runs. The map views themselves
     * are looked up later, in bind.
     */
    public SportDetailPage(SportItemDetailActivity activity, ViewPager viewPager, boolean isMetric) {
        this.isMetric = isMetric;

        this.activity = activity;
        this.viewPager = viewPager;
        this.mapPageView = LayoutInflater.from(activity).inflate(R.layout.layout_sport_detail_map, null);
        this.speedPageView = LayoutInflater.from(activity).inflate(R.layout.layout_sport_detail_speed, null);
        initMapPage();
        initSpeedPage();

        applySpeedLabels();
    }

    /**
     * Looks up the map-page controls that exist whether or not the map is enabled. The average
     * label starts with a "--" placeholder until setAvgSpeed runs.
     */
    private void initMapPage() {
        switchLayout = mapPageView.findViewById(R.id.switch_layout);
        shareImageView = (ImageView) mapPageView.findViewById(R.id.share_imageview);

        kmVisibilityButton = (ImageView) mapPageView.findViewById(R.id.ivSwitchKMVisibility);
        kmVisibilityButton.setOnClickListener(this);
        mapVisibilityButton = (ImageView) mapPageView.findViewById(R.id.ivSwitchMapVisibility);
        mapVisibilityButton.setOnClickListener(this);
        slowSpeedValueText = (TextView) mapPageView.findViewById(R.id.tvSpeedItemSlowValue);
        avgSpeedValueText = (TextView) mapPageView.findViewById(R.id.tvSpeedItemAvgValue);
        avgSpeedValueText.setText(String.format(activity.getString(R.string.track_avg_speed), "--"));
        fastSpeedValueText = (TextView) mapPageView.findViewById(R.id.tvSpeedItemFastValue);
    }

    /**
     * Any touch on the map hides the screenshot preview and brings back the switch buttons; the
     * motion event itself is not inspected.
     */
    public void onMapTouched(MotionEvent motionEvent) {
        if (shareImageView != null && shareImageView.getVisibility() != View.GONE) {
            shareImageView.setVisibility(View.GONE);
        }
        if (switchLayout != null && switchLayout.getVisibility() != View.VISIBLE) {
            switchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the record and, only when the map is enabled, looks up the map-page views, fills the
     * distance and the sport-type icon, forwards the saved state to mapView.onCreate and
     * configures the map. Only this method sets aMap, through setupMap, so it has to run before
     * setRunData for the route to be drawn.
     */
    public void bind(SportItem sportItem, Bundle saveInstance) {
        this.sportItem = sportItem;
        hideKmToggleIfShort();
        if (mapEnabled) {
            this.mapView = (TextureMapView) mapPageView.findViewById(R.id.map_view);

            sportTypeIcon = (ImageView) mapPageView.findViewById(R.id.ivMapSportType);

            distanceText = (TextView) mapPageView.findViewById(R.id.tvMapDistance);
            mapTimeText = (TextView) mapPageView.findViewById(R.id.tvMapTime);
            mapCalorieText = (TextView) mapPageView.findViewById(R.id.tvMapCalorie);

            // set date and time
            mapDateText = (TextView) mapPageView.findViewById(R.id.tvMapDate);
            traceHintsText = (TextView) mapPageView.findViewById(R.id.tvTraceHints);
            traceHelpText = (TextView) mapPageView.findViewById(R.id.tvTraceHelp);
            traceHelpLayout = (LinearLayout) mapPageView.findViewById(R.id.llTraceHelp);
            buildTrackView = mapPageView.findViewById(R.id.tvBuildTrack);
            traceHelpText.setOnClickListener(this);

            mapDetailLayout = (LinearLayout) mapPageView.findViewById(R.id.llMapDetail);
            // Consumes every touch on the detail panel so it is not dispatched any further.
            mapDetailLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Distance is divided by 1000 and shown with two decimals; a zero or negative distance
            // shows "--".
            if (this.sportItem.getDistance() > 0)
                distanceText.setText(StringUtils.formatTwoDecimals(this.sportItem.getDistance() / 1000));
            else
                distanceText.setText("--");
            locationButton = (ImageView) mapPageView.findViewById(R.id.img_location);
            locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateRouteCamera();
                }
            });
            // Types 1, 2 and 3 pick the running, walking and riding icons; any other value keeps
            // the layout's default image.
            if (this.sportItem.getExerciseType() == 1)
                sportTypeIcon.setImageResource(R.mipmap.ic_running);
            else if (this.sportItem.getExerciseType() == 2)
                sportTypeIcon.setImageResource(R.mipmap.ic_walking);
            if (this.sportItem.getExerciseType() == 3)
                sportTypeIcon.setImageResource(R.mipmap.ic_riding);

            mapView.setVisibility(View.VISIBLE);
            mapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
            mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
            // Forwards the saved state to the map view's lifecycle before setupMap configures the
            // map.
            mapView.onCreate(saveInstance);

            setupMap();


            updateMapControls();
            // When the record has no traceable data, the help hint is shown instead of the
            // building-track view.
            if (!isActivityReady()) {
                showNoTrack();
            } else {
                buildTrackView.setVisibility(View.VISIBLE);
                traceHelpLayout.setVisibility(View.GONE);
            }

            updateSpeedTexts();
        }
    }

    /**
     * Writes the slowest and fastest values to both pages, turning the sentinels 0 and
     * Integer.MAX_VALUE into "--". In imperial mode the speed-page text gets a smaller unit
     * through spanSpeedUnit, and the map-page text gets the unit appended after the formatted
     * string.
     */
    private void updateSpeedTexts() {
        if (!mapEnabled) {
            return;
        }
        // slow speed
        if (slowestSpeed != 0) {
            if (isMetric) {
                slowSpeedText.setText(formatSpeed(slowestSpeed));
                slowSpeedValueText.setText(String.format(activity.getString(R.string.track_slow_speed), formatSpeed(slowestSpeed)));
            } else {
                slowSpeedText.setText(spanSpeedUnit(formatSpeed(slowestSpeed)));
                slowSpeedValueText.setText(String.format(activity.getString(R.string.track_slow_speed), formatSpeed(slowestSpeed)) + " " + activity.getString(R.string.speed_unit_english));
            }
        } else {
            slowSpeedValueText.setText(String.format(activity.getString(R.string.track_slow_speed), "--"));
            slowSpeedText.setText("--");
        }

        // fast speed
        if (fastestSpeed != Integer.MAX_VALUE) {
            if (isMetric) {
                fastSpeedText.setText(formatSpeed(fastestSpeed));
                fastSpeedValueText.setText(String.format(activity.getString(R.string.track_fast_speed), formatSpeed(fastestSpeed)));
            } else {
                fastSpeedText.setText(spanSpeedUnit(formatSpeed(fastestSpeed)));
                fastSpeedValueText.setText(String.format(activity.getString(R.string.track_fast_speed), formatSpeed(fastestSpeed)) + " " + activity.getString(R.string.speed_unit_english));
            }
        } else {
            fastSpeedText.setText("--");
            fastSpeedValueText.setText(String.format(activity.getString(R.string.track_fast_speed), "--"));
        }
    }

    /**
     * is the activity prepared?
     */
    public boolean isActivityReady() {
        // Delegates entirely to the activity. The result decides whether bounds, markers and
        // segments are drawn and whether the map buttons are shown.
        return activity.canShowTrace();
    }

    /**
     * Creates one bar view per mile point and styles it by that point's time, then calls
     * toggleKmMarkers, whose first call builds and shows the kilometre markers. With no mile
     * points, the speed page switches to its no-data layout.
     */
    public void buildSpeedBars() {
        if (milePoints != null && !milePoints.isEmpty()) {
            // set chart tab
            activity.selectChartTab(fastestSpeed);

            for (int speedIndex = 0; speedIndex < milePoints.size(); speedIndex++) {
                View speedLayerView = LayoutInflater.from(activity).inflate(R.layout.view_sport_detail_speed_layer_bar, null);
                TextView kmText = (TextView) speedLayerView.findViewById(R.id.tvKM);
                TextView speedLevelText = (TextView) speedLayerView.findViewById(R.id.tvSpeedLevel);
                TrackSpeedBarView trackSpeedBarView = (TrackSpeedBarView) speedLayerView.findViewById(R.id.trackSpeedBarView);
                // A zero useTimeKM marks a kilometre without GPS time, so the bar is flagged
                // invalid, labelled with the no-GPS text and greyed out.
                if (milePoints.get(speedIndex).useTimeKM == 0) {
                    trackSpeedBarView.setValid(false);
                    trackSpeedBarView.setText(activity.getString(R.string.no_gps));
                    trackSpeedBarView.setBackgroundColor(Color.parseColor("#464646"));
                } else {
                    trackSpeedBarView.setText(activity.getTimeFormat().format(milePoints.get(speedIndex).endTimeDiffSportStartTime));
                    trackSpeedBarView.setText(formatSpeed(milePoints.get(speedIndex).getSpeed()));
                    trackSpeedBarView.setBackgroundColor(ColorMapper.colorForDuration(milePoints.get(speedIndex).useTimeKM));
                }

                // A record under 1000 shows "< 1" on every bar. Otherwise the last bar gets a "<"
                // prefix and the others show their 1-based index; for example, three points in a
                // 2600 record give "1", "2" and "<3".
                if (sportItem.getDistance() < 1000) {
                    kmText.setText("< 1");
                } else {
                    if (speedIndex == milePoints.size() - 1) {
                        kmText.setText("<" + (speedIndex + 1));
                    } else {
                        kmText.setText("" + (speedIndex + 1));
                    }
                }

                // speedLevel 1 and 2 were set in drawTrack on the first fastest and slowest
                // points; the matching text is filled in, but the label stays hidden.
                if (milePoints.get(speedIndex).speedLevel == 1) {
                    speedLevelText.setText(activity.getString(R.string.track_fast_speed_text));
                    speedLevelText.setVisibility(View.GONE);
                } else if (milePoints.get(speedIndex).speedLevel == 2) {
                    speedLevelText.setText(activity.getString(R.string.track_slow_speed_text));
                    speedLevelText.setVisibility(View.GONE);
                }

                trackSpeedBarView.setUseTimeMillisecond(milePoints.get(speedIndex).useTimeKM);
            }

            toggleKmMarkers();
        } else {
            // no speed bar
            noSpeedDataLayout.setVisibility(View.VISIBLE);
            speedContentLayout.setVisibility(View.GONE);
        }
    }

    private ImageView shareImageView;

    /**
     * Hides the kilometre toggle for records of 1000 or less, matching updateMapControls, which
     * shows it only above 1000.
     */
    public void hideKmToggleIfShort() {
        if (sportItem.getDistance() <= 1000) {
            kmVisibilityButton.setVisibility(View.GONE);
        }
    }

    /**
     * Date and time are joined with a space. The call is ignored when the map is disabled, because
     * mapDateText is only looked up in bind.
     */
    public void setDateTime(String date, String time) {
        if (mapEnabled) {
            mapDateText.setText(date + " " + time);
        }
    }

    /**
     * Unlike the other setters, this one has no mapEnabled check; both target views are looked up
     * in the constructor.
     */
    public void setAvgSpeed(int speed) {
        if (isMetric) {
            avgSpeedText.setText(formatSpeed(speed));
            avgSpeedValueText.setText(String.format(activity.getString(R.string.track_avg_speed), formatSpeed(speed)));
        } else {
            avgSpeedText.setText(spanSpeedUnit(formatSpeed(speed)));
            avgSpeedValueText.setText(String.format(activity.getString(R.string.track_avg_speed), formatSpeed(speed)) + " " + activity.getString(R.string.speed_unit_english));
        }

    }

    public void setTimeText(String timeText) {
        if (mapEnabled) {
            mapTimeText.setText(timeText);
        }
    }

    public void setCalorieText(String calorieText) {
        if (mapEnabled) {
            mapCalorieText.setText(calorieText);
        }
    }

    /**
     * Sorts the samples, binds them to the speed chart, builds a parallel LatLng list and draws
     * the track. A null run state, or a null or empty sample list, instead shows the no-track hint
     * and the speed page's no-data layout. Both paths end by refreshing the slowest and fastest
     * texts.
     */
    public void setRunData(@Nullable RunState runState, @Nullable List<GPSDetail> gpsDetails) {
        this.runState = runState;
        if (runState != null && gpsDetails != null && gpsDetails.size() > 0) {
            // Collections.sort reorders the caller's own list, so the caller sees the sorted order
            // too.
            Collections.sort(gpsDetails, new GpsDetailComparator());

            speedLayout.bindData(sportItem, gpsDetails);

            this.gpsDetails = gpsDetails;
            // latLngs keeps the same index order as gpsDetails, so its first and last entries are
            // the start and end marker positions.
            latLngs = new ArrayList<LatLng>();
            for (int i = 0, size = gpsDetails.size(); i < size; i++) {
                GPSDetail detail = gpsDetails.get(i);
                LatLng loc = new LatLng(detail.getLatitude(), detail.getLongitude());
                latLngs.add(loc);
            }

            // draw the tracks
            drawTrack();
        } else {
            showNoTrack();
            buildTrackView.setVisibility(View.GONE);
            noSpeedDataLayout.setVisibility(View.VISIBLE);
            speedContentLayout.setVisibility(View.GONE);
        }

        updateSpeedTexts();
    }

    /**
     * Needs aMap from bind; without it, this only hides the building view and returns, leaving the
     * mile points and speed values unbuilt. When the activity can show a trace, it computes
     * bounds, adds start and end markers and draws coloured lines for each start/stop interval. In
     * either case it then schedules a bounds animation, builds mile points, derives the slowest,
     * fastest and average values, marks them on the points and fills the speed list and bars.
     */
    private void drawTrack() {
        if (!mapEnabled || aMap == null) {
            if (buildTrackView != null) {
                buildTrackView.setVisibility(View.GONE);
            }
            return;
        }

        // display the time of exercise
        long duration = sportItem.getExerciseTime() * 1000;
        // The exercise time is multiplied by 1000 before formatting; a non-positive result is
        // shown as "--" instead of the formatted text.
        String exerciseTimeString = activity.timeFormat.format(duration);
        if (duration > 0)
            activity.setItemValue(4, exerciseTimeString);
        else
            activity.setItemValue(4, "--");
        activity.notifyAdapter();

        if (isActivityReady()) {
            computeBounds();

            // Jumps to the route centre at zoom 14 only when TraceManager holds no saved camera
            // position, leaving a camera restored in setupMap in place.
            if (centerLatLng != null && TraceManager.sLastCameraPosition == null) {
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(centerLatLng, 14);
                aMap.moveCamera(update);
            }
            // Start and end markers use the first and last sorted samples; an anchor of 0.5, 0.5
            // centres each icon on its point.
            MarkerOptions markerOptions = new MarkerOptions();

            markerOptions.position(latLngs.get(0));
            markerOptions.draggable(false);//设置Marker不可拖动
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.img_start)));
            markerOptions.setFlat(false);
            markerOptions.perspective(true);//设置3dmarker,近大远小
            aMap.addMarker(markerOptions).setAnchor(0.5f, 0.5f);

            MarkerOptions endMarkerOptions = new MarkerOptions();
            endMarkerOptions.position(latLngs.get(latLngs.size() - 1));
            endMarkerOptions.draggable(false);//设置Marker不可拖动
            endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.img_end)));
            endMarkerOptions.setFlat(false);
            endMarkerOptions.perspective(true);//设置3dmarker,近大远小
            aMap.addMarker(endMarkerOptions).setAnchor(0.5f, 0.5f);

            List<Long> startTimeLong = runState.getStartTimeLong();
            List<Long> stopTimeLong = runState.getStopTimeLong();

            // Start and stop times are paired by index, and an extra start or stop without a
            // partner is dropped.
            int runCount = Math.min(startTimeLong.size(), stopTimeLong.size());

            List<List<GPSDetail>> runLists = new ArrayList<>();
            // chunks..
            for (int runIndex = 0; runIndex < runCount; runIndex++) {

                // Each interval keeps only the samples strictly between its start and stop times,
                // so a sample taken exactly at either time is left out. For example, starts 100
                // and 500 with stops 300 and 900 give two lists, and a sample at 400 falls in
                // neither, so no line bridges the pause.
                List<GPSDetail> listDetail = new ArrayList<>();
                long startTime = startTimeLong.get(runIndex);
                long stopTime = stopTimeLong.get(runIndex);
                for (int detailIndex = 0; detailIndex < gpsDetails.size(); detailIndex++) {
                    GPSDetail detail = gpsDetails.get(detailIndex);
                    if (startTime < detail.getTime() && detail.getTime() < stopTime) {
                        listDetail.add(detail);
                    }
                }
                runLists.add(listDetail);
            }

            // Each interval is coloured separately, so no line joins the last sample of one
            // interval to the first of the next.
            for (int chunkIndex = 0; chunkIndex < runLists.size(); chunkIndex++) {
                drawSegmentColors(runLists.get(chunkIndex));
            }
        }

        // Runs whether or not the activity is ready: it moves to zoom 16 on the centre, then the
        // posted task animates to the padded route bounds 500 ms later.
        if (centerLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 16));
        }

        CalroviaApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateRouteCamera();
            }
        }, 500);

        // Build the mile points...
        milePoints = TrackDataUtils.analyzeSingleDistanceGPSData(gpsDetails, sportItem, 1000);

        // The stored heart filter is applied before the tail merge, so a filter set earlier
        // through updateFilter still takes effect.
        if (filterRange != null) {
            milePoints = TrackDataUtils.fillAvgHeart(milePoints, filterRange, filterExclude);
        }

        // 合并尾巴
        milePoints = TrackDataUtils.mergeTailMilePoints(milePoints, sportItem);

        // Calculate the speed, slowest speed, fastest speed...
        float totalSpeed = 0.0f;
        float speedCount = 0.0f;
        for (int milePointIndex = 0; milePointIndex < milePoints.size(); milePointIndex++) {
            GPSMilePoint point = milePoints.get(milePointIndex);

            // 最后一个点，如果没有达到1000M，跳过运算即可。
            if (milePoints.size() < 2 || milePointIndex != milePoints.size() - 1 || !(point.distance < 1000)) {
                // slowestSpeed keeps the largest value, fastestSpeed the smallest non-zero one,
                // and the average uses only positive values. For example, values 300, 360 and 0
                // give 360, 300 and round(660 / 2) = 330.
                if (milePoints.get(milePointIndex).getSpeed() > slowestSpeed) {
                    slowestSpeed = milePoints.get(milePointIndex).getSpeed();
                }
                if (milePoints.get(milePointIndex).getSpeed() != 0
                        && milePoints.get(milePointIndex).getSpeed() < fastestSpeed) {
                    fastestSpeed = milePoints.get(milePointIndex).getSpeed();
                }

                if (milePoints.get(milePointIndex).getSpeed() > 0) {
                    totalSpeed = totalSpeed + milePoints.get(milePointIndex).getSpeed();
                    speedCount++;
                }
            }
        }

        // The average is pushed to the activity only when at least one positive value was counted.
        if (speedCount > 0) {
            int futureAvgSpeed = Math.round(1f * totalSpeed / speedCount);
            activity.setPace(futureAvgSpeed);
        }

        // set the labels for slowest and fastest
        if (milePoints.size() > 0) {
            // Only the first point equal to each extreme is marked. When one point holds both
            // extremes, the second loop overwrites 2 with 1. Both loops scan every point,
            // including a skipped short tail.
            for (int index = 0; index < milePoints.size(); index++) {
                if (milePoints.get(index).getSpeed() == slowestSpeed) {
                    milePoints.get(index).speedLevel = 2;
                    break;
                }
            }
            for (int index = 0; index < milePoints.size(); index++) {
                if (milePoints.get(index).getSpeed() == fastestSpeed) {
                    milePoints.get(index).speedLevel = 1;
                    break;
                }
            }
        }

        buildTrackView.setVisibility(View.GONE);

        // build the speed adapter...
        speedAdapter = new SpeedAdapter(activity, sportItem);
        // A new adapter replaces any earlier one each time the track is drawn; updateFilter later
        // works on this same adapter.
        speedAdapter.setPoints(milePoints);
        speedListView.setAdapter(speedAdapter);
        ViewUtils.fitListViewHeight(speedListView);

        // build speed bars
        buildSpeedBars();
    }

    /**
     * Splits one interval into segments of 500 distance, gives each segment a hue from its time,
     * then draws a line between every pair of consecutive samples. Near segment boundaries the hue
     * is blended toward the midpoint with the neighbouring segment, so colours change gradually
     * instead of jumping. Lines also join the last sample of one segment to the first of the next,
     * because the previous sample carries over between segments.
     */
    private void drawSegmentColors(List<GPSDetail> details) {
        // segmentPoints is replaced for every interval, so it only holds the segments of the
        // interval drawn last.
        segmentPoints = TrackDataUtils.splitIntoMilePoints(details, 500);
        final int CHUNK_PERCENTAGE = 30;

        for (int pointIndex = 0; pointIndex < segmentPoints.size(); pointIndex++) {
            GPSMilePoint point = segmentPoints.get(pointIndex);
            float finalH = 0;
            // Times at or below 210000 get hue 0, times at or above 720000 get hue 639, and the
            // 510000-wide range in between scales toward 639. For example, 465000 gives 510000 /
            // 255000 = 2, so the hue is 639 / 2.0 = 319.5.
            if (point.useTimeKM <= 210000) {
                finalH = 0 * 1.0f;
            } else if (point.useTimeKM >= 720000) {
                finalH = 639 * 1.0f;
            } else {
                finalH = 639 / (1.0f * (510000 / (point.useTimeKM - 210000)));
            }
            point.colorH = finalH;
            point.color = ColorMapper.colorForPosition((int) finalH);
        }

        // The previous sample, the previous segment's hue and its blend length carry over between
        // segments. A hue of -1 means there is no previous segment, so the first segment does no
        // start blending.
        GPSDetail cacheGPSDetail = null;
        float cacheColorH = -1;
        int cachePixelPercent = 0;
        for (int pointIndex = 0; pointIndex < segmentPoints.size(); pointIndex++) {
            GPSMilePoint point = segmentPoints.get(pointIndex);
            List<GPSDetail> mGPSDetails = point.mGPSDetails;
            float nextColorH = -1;
            if (pointIndex + 1 < segmentPoints.size()) {
                nextColorH = segmentPoints.get(pointIndex + 1).colorH;
            }

            // The blend length is 30 percent of the point count, truncated: 10 samples give 3,
            // while 3 samples give 0. A length of 0 fails both blend range checks, so blending
            // stops and the divisions never see zero.
            int chunkPixelCount = mGPSDetails.size();
            int chunkPixelPercent = (int) (chunkPixelCount * (CHUNK_PERCENTAGE * 0.01));
            if (cachePixelPercent == 0) {
                cachePixelPercent = chunkPixelPercent;
            }

            for (int detailIndex = 0; detailIndex < chunkPixelCount; detailIndex++) {
                GPSDetail detail = mGPSDetails.get(detailIndex);
                float colorHStart = point.colorH;
                if (cacheGPSDetail != null) {
                    // The first cachePixelPercent samples start from the midpoint between the
                    // previous hue and this one and step toward this hue. For example, previous
                    // 100, current 300 and length 3 give a midpoint of 200, then 233.3, 266.7 and
                    // 300.
                    if (detailIndex < cachePixelPercent) {
                        if (cacheColorH >= 0 && cacheColorH != colorHStart) {
                            if (point.colorH > cacheColorH) {
                                float baseColorH = cacheColorH + (point.colorH - cacheColorH) / 2;
                                colorHStart = baseColorH + (point.colorH - baseColorH) / cachePixelPercent * (detailIndex + 1);
                            } else {
                                float baseColorH = point.colorH + (cacheColorH - point.colorH) / 2;
                                colorHStart = baseColorH - (cacheColorH - baseColorH) / cachePixelPercent * (detailIndex + 1);
                            }
                        }
                    } else if (chunkPixelCount - detailIndex < cachePixelPercent) {
                        // The samples near the end, counted with the previous segment's blend
                        // length, step from this hue toward the midpoint with the next hue. For
                        // example, current 300, next 100, length 3 and 10 samples give 233.3 and
                        // 200 at indexes 8 and 9. A next hue of -1 marks the last segment and
                        // skips this step.
                        if (nextColorH >= 0 && nextColorH != point.colorH) {
                            float baseColorH = 0;
                            if (point.colorH > nextColorH) {
                                baseColorH = nextColorH + (point.colorH - nextColorH) / 2;
                                colorHStart = point.colorH - (point.colorH - baseColorH) / cachePixelPercent * (cachePixelPercent - (chunkPixelCount - (detailIndex + 1)));
                            } else {
                                baseColorH = point.colorH + (nextColorH - point.colorH) / 2;
                                colorHStart = point.colorH + (nextColorH - baseColorH) / cachePixelPercent * (cachePixelPercent - (chunkPixelCount - (detailIndex + 1)));
                            }

                        }

                    }
                    // Each line is coloured by the hue at its end sample; the interval's very
                    // first sample draws nothing because there is no previous sample yet.
                    drawSegmentLine(cacheGPSDetail, detail, ColorMapper.colorForPosition((int) colorHStart));
                }
                cacheGPSDetail = detail;
            }
            cacheColorH = point.colorH;
            cachePixelPercent = (int) (chunkPixelCount * (CHUNK_PERCENTAGE * 0.01));
        }
    }

    /**
     * Adds a two-point polyline 5 dp wide at z-index 7. The caller still advances its previous
     * sample past a skipped zero-distance end, so the next line starts from that skipped sample.
     */
    private void drawSegmentLine(GPSDetail start, GPSDetail end, Integer color) {
        if (aMap == null) {
            return;
        }
        //不绘制距离为0的点
        if (end.getDistance() == 0) {
            return;
        }

        PolylineOptions mOptions = new PolylineOptions();
        mOptions.useGradient(true);
        mOptions.width(DisplayUtils.dp2px(activity, 5));
        mOptions.color(color);
        mOptions.add(TrackDataUtils.toLatLng(start));
        mOptions.add(TrackDataUtils.toLatLng(end));
        mOptions.zIndex(7);
        aMap.addPolyline(mOptions);
    }


    /**
     * 计算中心点
     */
    private void computeBounds() {
        // Scans every position for the largest and smallest latitude and longitude, starting from
        // the first, so latLngs must hold at least one point. The centre is the middle of that
        // box, and the bounds are built from its north-east and south-west corners; for example,
        // latitudes 23.10 to 23.14 give a centre latitude of 23.12.
        LatLng startLatLng = latLngs.get(0);
        double north = startLatLng.latitude;
        double south = startLatLng.latitude;
        double east = startLatLng.longitude;
        double west = startLatLng.longitude;

        for (int i = 0; i < latLngs.size(); i++) {
            LatLng loc = latLngs.get(i);
            if (north < loc.latitude) {
                north = loc.latitude;
            }
            if (south > loc.latitude) {
                south = loc.latitude;
            }
            if (east < loc.longitude) {
                east = loc.longitude;
            }
            if (west > loc.longitude) {
                west = loc.longitude;
            }
        }
        LatLng b1 = new LatLng(north, east);
        LatLng b2 = new LatLng(south, west);
        double lat = (b1.latitude + b2.latitude) / 2;
        double lng = (b1.longitude + b2.longitude) / 2;
        centerLatLng = new LatLng(lat, lng);

        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(b1.latitude, b1.longitude));
        builder.include(new LatLng(b2.latitude, b2.longitude));
        routeBounds = builder.build();
    }


    /**
     * Shows the error in a toast, then hides the building view and the slowest and fastest labels
     * on the map page.
     */
    public void onLoadFailed(String error, int errorCode) {
        ToastUtils.showToast(error);
        buildTrackView.setVisibility(View.GONE);
        setSpeedStatsVisible(false);
    }


    private void setSpeedStatsVisible(boolean statsVisible) {
        slowSpeedValueText.setVisibility(statsVisible ? View.VISIBLE : View.GONE);
        fastSpeedValueText.setVisibility(statsVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The slate mask is created on the first press and starts out visible; later presses toggle
     * its visibility and swap the button icon to match.
     */
    private void toggleMapBackground() {
        if (mapMaskPolygon == null) {
            mapMaskPolygon = TrackMapRenderer.addSlateMask(aMap);
            mapVisibilityButton.setImageResource(R.mipmap.ic_map_initial);
        } else {
            if (mapMaskPolygon.isVisible()) {
                mapMaskPolygon.setVisible(false);
                mapVisibilityButton.setImageResource(R.mipmap.ic_map_enabled);
            } else {
                mapMaskPolygon.setVisible(true);
                mapVisibilityButton.setImageResource(R.mipmap.ic_map_initial);
            }
        }
    }

    /**
     * Forwards onResume to the map view and simulates a click on it 500 ms later, then hides the
     * screenshot preview and shows the switch buttons again.
     */
    public void resumeMap() {
        if (mapView != null) {
            mapView.onResume();

            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapView.performClick();
                }
            }, 500);
        }
        if (shareImageView != null) {
            shareImageView.setVisibility(View.GONE);
        }
        if (switchLayout != null && switchLayout.getVisibility() != View.VISIBLE) {
            switchLayout.setVisibility(View.VISIBLE);
        }
    }

    public TextureMapView getMapView() {
        return mapView;
    }

    public AMap getAMap() {
        return aMap;
    }

    /**
     * When the trace cannot be shown, all three map buttons are hidden. Otherwise the map and
     * location buttons are shown, and the kilometre toggle only for records over 1000.
     */
    private void updateMapControls() {
        if (mapEnabled) {
            if (!isActivityReady()) {
                kmVisibilityButton.setVisibility(View.GONE);
                mapVisibilityButton.setVisibility(View.GONE);
                locationButton.setVisibility(View.GONE);
            } else {
                if (sportItem.getDistance() > 1000)
                    kmVisibilityButton.setVisibility(View.VISIBLE);
                mapVisibilityButton.setVisibility(View.VISIBLE);
                locationButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the normal map type with a light mask, turns off the scale, indoor and zoom controls,
     * and adds a touch listener. The camera restores TraceManager's static last position when
     * there is one and the trace can be shown; otherwise it zooms out to level 4.
     */
    private void setupMap() {
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        TrackMapRenderer.addLightMask(aMap, 60);

        UiSettings settings = aMap.getUiSettings();
        settings.setScaleControlsEnabled(false);
        settings.setIndoorSwitchEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // While the map is dragged, the pager is told not to intercept, so panning does not switch
        // pages; the block is lifted on release or cancel.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        viewPager.requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        viewPager.requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
        });

        if (TraceManager.sLastCameraPosition != null && isActivityReady()) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(TraceManager.sLastCameraPosition));
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(4.0f));
        }
    }

    /**
     * Jumps the camera to the route bounds with 50 dp side padding, 80 dp top padding and 160 dp
     * bottom padding. Any throwable from the camera call is printed and swallowed, so a failed fit
     * never escapes this method.
     */
    private void fitRouteCamera() {
        if (aMap != null && routeBounds != null) {
            int padLeft = DisplayUtils.dp2px(50);
            int padRight = DisplayUtils.dp2px(50);
            int padTop = DisplayUtils.dp2px(80);
            int padBottom = DisplayUtils.dp2px(160);
            try {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(routeBounds, padLeft, padRight, padTop, padBottom));
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Uses the same padded bounds as fitRouteCamera but animates to them; the location button and
     * the delayed task in drawTrack call it.
     */
    private void animateRouteCamera() {
        if (aMap != null && routeBounds != null) {
            int padLeft = DisplayUtils.dp2px(50);
            int padRight = DisplayUtils.dp2px(50);
            int padTop = DisplayUtils.dp2px(80);
            int padBottom = DisplayUtils.dp2px(160);
            try {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(routeBounds, padLeft, padRight, padTop, padBottom));
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Hides the building view and shows the help layout with the no-trace text; these views are
     * looked up only in bind with the map enabled.
     */
    private void showNoTrack() {
        buildTrackView.setVisibility(View.GONE);
        traceHelpLayout.setVisibility(View.VISIBLE);
        traceHintsText.setText(activity.getStringById(R.string.no_trace_hints));
    }

    public View getMapPageView() {
        return mapPageView;
    }

    /**
     * Hides the screenshot preview and makes the switch buttons visible if they are not already.
     */
    public void showSwitchLayout() {
        if (shareImageView != null) {
            shareImageView.setVisibility(View.GONE);
        }
        if (switchLayout != null && switchLayout.getVisibility() != View.VISIBLE) {
            switchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the two-argument callback acts: it shows the captured bitmap in the preview view and
     * starts the activity's share flow.
     */
    public void captureMapScreenshot() {
        this.mapView.getMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                shareImageView.setImageBitmap(bitmap);
                shareImageView.setVisibility(View.VISIBLE);
                activity.shareToNational();
            }
        });
    }

    public void restoreMapOverlay() {
        showSwitchLayout();
    }

    /**
     * Does nothing with fewer than two mile points. The first call builds the markers and shows
     * them; later calls hide them all if the first marker is visible, or show them all otherwise.
     * An empty built list is reset to null so the next call rebuilds it.
     */
    private void toggleKmMarkers() {
        if (milePoints.size() >= 2) {
            // load the Markers to the map
            if (kmMarkers == null) {
                kmMarkers = new ArrayList<Marker>();
                int circleWidth = DisplayUtils.dp2px(20);
                for (int milePointIndex = 0; milePointIndex < milePoints.size(); milePointIndex++) {
                    // Points without a last sample have no position, so they get no marker.
                    if (milePoints.get(milePointIndex).lastGPSDetail == null) {
                        continue;
                    }

                    // reduce the KM Labels
                    if (sportItem.getDistance() > 10000 && milePointIndex % 2 == 0) {
                        // Above 10000, every even index is skipped, so only the labels 2, 4, 6 and
                        // so on appear.
                        continue;
                    }

                    // supress on the last km point
                    if ((milePointIndex + 1) * 1000 > sportItem.getDistance()) {
                        // Drops any kilometre that was not fully reached: in a 3500 record, index
                        // 3 gives 4000 > 3500, so the labels stop at 3.
                        continue;
                    }

                    LatLng loc = new LatLng(milePoints.get(milePointIndex).lastGPSDetail.getLatitude(), milePoints.get(milePointIndex).lastGPSDetail.getLongitude());



                    MarkerOptions markerOptions= new MarkerOptions();

                    markerOptions.position(loc);
                    markerOptions.draggable(false);

                    // Each label is a 20 dp round TextView showing the 1-based kilometre number,
                    // rendered into the marker icon.
                    TextView kmTextView = new TextView(activity);
                    kmTextView.setText("" + (milePointIndex + 1));
                    kmTextView.setTextSize(12);
                    if (kmTextView.getPaint() != null) {
                        kmTextView.getPaint().setFakeBoldText(true);
                    }
                    kmTextView.setTextColor(Color.parseColor("#414141"));
                    kmTextView.setBackgroundResource(R.drawable.shape_tarck_km_circle_bg);
                    kmTextView.setGravity(Gravity.CENTER);
                    kmTextView.setWidth(circleWidth);
                    kmTextView.setHeight(circleWidth);

                    markerOptions.icon(BitmapDescriptorFactory.fromView(kmTextView));
                    markerOptions.setFlat(false);
                    markerOptions.perspective(true);
                    Marker marker=aMap.addMarker(markerOptions);
                    marker.setAnchor(0.5f, 0.5f);
                    kmMarkers.add(marker);
                }
                kmVisibilityButton.setImageResource(R.mipmap.ic_km_enabled);
            } else {
                // Visibility is read from the first marker only, and all markers follow it.
                if (kmMarkers.size() > 0 && kmMarkers.get(0).isVisible()) {
                    for (Marker marker : kmMarkers) {
                        marker.setVisible(false);
                    }
                    kmVisibilityButton.setImageResource(R.mipmap.ic_km_initial);
                } else {
                    if (kmMarkers != null && kmMarkers.size() == 0) {
                        kmVisibilityButton.setImageResource(R.mipmap.ic_km_initial);
                        kmMarkers = null;
                    } else {
                        for (Marker marker : kmMarkers) {
                            marker.setVisible(true);
                        }
                        kmVisibilityButton.setImageResource(R.mipmap.ic_km_enabled);
                    }

                }
            }
        }
    }

    /**
     * Kilometre and map-background presses log an event before toggling; the help text opens the
     * activity's trace help.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSwitchKMVisibility: {
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(activity, true, true, "kilometre_lable_click", null, null, null, null);
                toggleKmMarkers();
            }
            break;
            case R.id.ivSwitchMapVisibility: {
                LogicServices.getInstance().getEventReportManager().addCommonEventReport(activity, true, true, "map_background_click", null, null, null, null);
                toggleMapBackground();
            }
            break;
            case R.id.tvTraceHelp: {
                activity.showTraceHelp();
            }
            break;
        }
    }

    /**
     * 将速度设置成imperial单位，转换所有文案显示。
     */
    private void applySpeedLabels() {
        if (!isMetric) {
            ((TextView) speedPageView.findViewById(R.id.fastestSpeedName)).setText(R.string.fastest_speed);
            ((TextView) speedPageView.findViewById(R.id.avgSpeedName)).setText(R.string.avg_speed);
            ((TextView) speedPageView.findViewById(R.id.slowestSpeedName)).setText(R.string.slowest_speed);
            ((TextView) speedPageView.findViewById(R.id.perKmSpeed)).setText(R.string.avg_speed);
        }
    }

    /**
     * 在速度文本后附上单位，单位使用较小字号。
     */
    private Spanned spanSpeedUnit(String speedContent) {
        // The unit is the tail of the combined text, so the span covers exactly its last
        // unitText.length() characters and sets them to 30 px.
        String unitText = activity.getString(R.string.speed_unit_english);
        String text = speedContent + " " + unitText;
        SpannableString string = new SpannableString(text);
        string.setSpan(new AbsoluteSizeSpan(30), text.length() - unitText.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Metric values go through formatDuration and imperial values through toPaceValue; every speed
     * text in this class uses this choice.
     */
    private String formatSpeed(int speedValue) {
        if (isMetric) {
            return TrackDataUtils.formatDuration(speedValue);
        } else {
            return TrackDataUtils.toPaceValue(speedValue);
        }
    }

    /**
     * List adapter over the mile points, whose rows are built straight from the points by
     * position. setPoints replaces the list without notifying, so callers call
     * notifyDataSetChanged themselves.
     */
    private class SpeedAdapter extends BaseAdapter {

        private List<GPSMilePoint> points;

        private SportItem sportItem;

        private Context context;

        public SpeedAdapter setPoints(List<GPSMilePoint> points) {
            this.points = points;
            return this;
        }

        public SpeedAdapter(Context context, SportItem sportItem) {
            this.sportItem = sportItem;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return points == null ? 0 : points.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and inflates a row otherwise. Every field is
            // set again on each call, so no text from a recycled row remains.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_listview_speed, parent, false);
            }
            GPSMilePoint item = points.get(position);

            View llBg = DisplayUtils.findView(view, R.id.llBg);
            TextView tvKm = (TextView) DisplayUtils.findView(view, R.id.tvKm);
            TextView tvSpeed = (TextView) DisplayUtils.findView(view, R.id.tvSpeed);
            TextView tvTime = (TextView) DisplayUtils.findView(view, R.id.tvTime);
            TextView tvHeart = (TextView) DisplayUtils.findView(view, R.id.tvHeart);

            // Rows alternate between two background colours by the parity of their position.
            if (position % 2 == 0)
                llBg.setBackgroundColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.speed_list_bg_color_2));
            else
                llBg.setBackgroundColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.speed_list_bg_color_1));
            String km = String.valueOf(position + 1);
            // A record under 1000 shows "< 1". Otherwise only the last row, and only when its own
            // distance is under 1000, gets a "<" prefix; for example, a last point covering 400 in
            // a 2400 record shows "<3".
            if (sportItem.getDistance() < 1000) {
                tvKm.setText("< 1");
            } else {
                if (position == points.size() - 1) {
                    if (item.distance < 1000) {
                        tvKm.setText("<" + km);
                    } else {
                        tvKm.setText(km);
                    }
                } else {
                    tvKm.setText(km);
                }
            }

            // A zero useTime marks a row without GPS, so speed, time and heart show placeholders.
            if (item.useTime == 0) {
                tvTime.setText(context.getString(R.string.no_gps));
                tvSpeed.setText("- -");
                tvHeart.setText("- -");
            } else {
                if (isMetric) {
                    tvSpeed.setText(SportDetailPage.this.formatSpeed(item.getSpeed()));
                } else {
                    tvSpeed.setText(SportDetailPage.this.formatSpeed(item.getSpeed()) + activity.getString(R.string.unit_km_hour));
                }
                tvTime.setText(TrackDataUtils.getTimeFormat().format(item.endTimeDiffSportStartTime));
                // The average heart value is wrapped in a white font tag and inserted into the
                // format string, which Html.fromHtml then renders.
                tvHeart.setText(Html.fromHtml(context.getString(R.string.maf_heart_hints_format, String.valueOf("<font color='#FFFFFF'>" + item.avgHeart + "</font>"))));
            }
            return view;
        }
    }

}
