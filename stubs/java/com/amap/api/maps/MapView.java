// Stand-in for AMap's MapView (com.amap.api.maps): a view that draws the track, markers and masks its AMap
// holds on a plain background, projected around the camera (no tiles, no network).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing in this stub, as do the other lifecycle methods; in AMap these create, resume,
     * pause, save and release the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches only reach the touch listener; unlike AMap, dragging or pinching never moves
        // this stub's camera.
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMap(canvas);
    }

    private float x(LatLng p, int width) {
        return (float) ((p.longitude - map.target.longitude) * map.scale() + width / 2.0);
    }

    private float y(LatLng p, int height) {
        return (float) ((map.target.latitude - p.latitude) * map.scale() + height / 2.0);
    }

    void drawMap(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        map.applyBounds(width, height);
        canvas.drawColor(map.mapType == AMap.MAP_TYPE_SATELLITE ? Color.rgb(60, 80, 60) : Color.rgb(236, 234, 226));
        List<Object> layers = new ArrayList<>();
        layers.addAll(map.polygons);
        layers.addAll(map.polylines);
        Collections.sort(layers, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return Float.compare(z(a), z(b));
            }
        });
        for (Object layer : layers) {
            if (layer instanceof Polygon) {
                Polygon polygon = (Polygon) layer;
                if (!polygon.isVisible() || polygon.isRemoved() || polygon.points.isEmpty()) {
                    continue;
                }
                Path path = new Path();
                for (int i = 0; i < polygon.points.size(); i++) {
                    float px = x(polygon.points.get(i), width), py = y(polygon.points.get(i), height);
                    if (i == 0) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                }
                path.close();
                // Polygons are only filled; the stroke width set in options is never drawn here.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.fillColor);
                canvas.drawPath(path, paint);
            } else {
                Polyline line = (Polyline) layer;
                if (!line.isVisible() || line.isRemoved()) {
                    continue;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < line.points.size(); i++) {
                    LatLng a = line.points.get(i - 1), b = line.points.get(i);
                    canvas.drawLine(x(a, width), y(a, height), x(b, width), y(b, height), paint);
                }
            }
        }
        for (Marker marker : map.markers) {
            if (!marker.isVisible() || marker.isRemoved() || marker.position == null) {
                continue;
            }
            float mx = x(marker.position, width), my = y(marker.position, height);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, mx - icon.getWidth() * marker.anchorU, my - icon.getHeight() * marker.anchorV, null);
            } else {
                // A marker without an icon is a red dot here, where AMap draws its default marker.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(mx, my, 8, paint);
            }
        }
    }

    private static float z(Object layer) {
        return layer instanceof Polygon ? ((Polygon) layer).zIndex : ((Polyline) layer).zIndex;
    }
}
