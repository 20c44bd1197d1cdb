// Stand-in for AMap's PoiItem (com.amap.api.services.core): a place found by a search (none are found here).
package com.amap.api.services.core;

public class PoiItem {
}
