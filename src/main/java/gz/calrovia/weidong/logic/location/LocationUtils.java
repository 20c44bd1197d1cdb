/*
 * Gives the app a coarse phone position and a way to follow it, through one lazily created shared
 * instance. getLocationInfo only reads the last known fixes, and listeners get updates from the
 * provider chosen by provider(). getDistance needs no instance.
 */
package gz.calrovia.weidong.logic.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.calrovia.foundation.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's coarse location for the weather: the last known fix, and listeners fed by the
 * network (else GPS) provider while any is registered. Without the location permission there is
 * no fix and listeners hear nothing.
 */
public class LocationUtils {

    /**
     * Mean Earth radius; getDistance scales the central angle by it, so the result is in
     * kilometres.
     */
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static LocationUtils instance;

    private final List<LocationListener> listeners = new ArrayList<>();

    public static synchronized LocationUtils getInstance() {
        if (instance == null) instance = new LocationUtils();
        return instance;
    }

    /** Great-circle distance in kilometres between two points given in degrees. */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // Haversine term. For two points one degree of latitude apart on the same meridian, dLat
        // is about 0.01745 rad and a is about 0.0000762. The angle 2·atan2 is then about 0.01745,
        // which gives about 111.2 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private LocationManager manager() {
        Context context = ApplicationHolder.getApplication();
        // Null when no application is held yet; every caller then gives up quietly.
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private String provider(LocationManager manager) {
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) return LocationManager.NETWORK_PROVIDER;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return LocationManager.GPS_PROVIDER;
        return null;
    }

    /** The newest last-known fix of the network and GPS providers, or null. */
    public LocationInfo getLocationInfo() {
        LocationManager manager = manager();
        if (manager == null) return null;
        Location best = null;
        try {
            for (String name : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                Location location = manager.getLastKnownLocation(name);
                // Keeps whichever fix has the later timestamp, whatever its provider. The city is
                // never filled in here.
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
        if (best == null) return null;
        LocationInfo info = new LocationInfo();
        info.setLatitude(best.getLatitude());
        info.setLongitude(best.getLongitude());
        return info;
    }

    public void addLocationListener(LocationListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        LocationManager manager = manager();
        if (manager == null) return;
        String provider = provider(manager);
        if (provider == null) return;
        try {
            manager.requestLocationUpdates(provider, 60 * 1000L, 100f, listener, Looper.getMainLooper());
            // The listener is kept only after the request succeeds, so a listener refused for lack
            // of permission is not remembered and a later call tries again.
            listeners.add(listener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void removeLocationListener(LocationListener listener) {
        // Unknown listeners are ignored, so the location manager is only asked to stop updates it
        // was asked to start.
        if (!listeners.remove(listener)) return;
        LocationManager manager = manager();
        if (manager != null) manager.removeUpdates(listener);
    }
}
