// Stand-in for AMap's AMap (com.amap.api.maps): keeps the camera, markers, lines and polygons that the
// code adds, and has its MapView draw them on a plain background (no tiles).
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };
    LatLng target = new LatLng(0, 0);
    float zoom = 10f;
    /** A bounds move waiting for the view's size. */
    CameraUpdate pendingBounds;
    int mapType = MAP_TYPE_NORMAL;
    boolean trafficEnabled;
    OnMapTouchListener touchListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            pendingBounds = update;
            applyBounds(view.getWidth(), view.getHeight());
        } else {
            pendingBounds = null;
            if (update.target != null) {
                target = update.target;
            }
            zoom = update.zoom;
        }
        view.invalidate();
    }

    /** Moves at once: the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    void applyBounds(int width, int height) {
        CameraUpdate update = pendingBounds;
        if (update == null || width <= 0 || height <= 0) {
            return;
        }
        pendingBounds = null;
        LatLngBounds b = update.bounds;
        target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                (b.southwest.longitude + b.northeast.longitude) / 2);
        double spanLng = Math.max(1e-6, b.northeast.longitude - b.southwest.longitude);
        double spanLat = Math.max(1e-6, b.northeast.latitude - b.southwest.latitude);
        double w = Math.max(1, width - update.padLeft - update.padRight);
        double h = Math.max(1, height - update.padTop - update.padBottom);
        double pixelsPerDegree = Math.min(w / spanLng, h / spanLat);
        // The zoom is not clamped here, unlike AMap, which keeps it within the map's minimum and
        // maximum zoom levels; 1000 free pixels over the 1e-6-degree floor give log2(1e9 * 360 /
        // 256), about 30.4.
        zoom = (float) (Math.log(pixelsPerDegree * 360 / 256) / Math.log(2));
    }

    /** Pixels per degree at the current zoom. */
    double scale() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, changed);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, changed);
        polylines.add(line);
        view.invalidate();
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, changed);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    /** Draws the map as it is now into a bitmap and hands it to the listener (status 1: done). */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        // The listener is called before this returns, on the caller's thread, whereas AMap renders
        // the shot asynchronously and calls back later.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.drawMap(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }
}
