// Stand-in for AMap's RegeocodeResult (com.amap.api.services.geocoder): a point-to-address answer (never produced here).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeResult {

    public static class RegeocodeQuery {
        private final LatLonPoint point;

        public RegeocodeQuery(LatLonPoint point) {
            this.point = point;
        }

        public LatLonPoint getPoint() {
            return point;
        }
    }

    public static class RegeocodeAddress {
        /**
         * Always empty in this stub; nothing adds places, whereas AMap fills this from the
         * service.
         */
        private final List<PoiItem> pois = new ArrayList<>();

        public List<PoiItem> getPois() {
            return pois;
        }
    }

    private final RegeocodeQuery query;
    private final RegeocodeAddress address = new RegeocodeAddress();

    public RegeocodeResult(RegeocodeQuery query) {
        this.query = query;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
