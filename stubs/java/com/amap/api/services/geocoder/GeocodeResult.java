// Stand-in for AMap's GeocodeResult (com.amap.api.services.geocoder): an address-to-point answer (never produced here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
