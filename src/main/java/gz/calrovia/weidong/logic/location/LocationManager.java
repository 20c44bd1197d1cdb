/*
 * Wraps the AMap location client and POI search for the app. requestCurrentLocation starts a
 * one-shot, high-accuracy fix on a worker thread; the result arrives in onLocationChanged and is
 * delivered on the main thread to every LocationObserver registered under one key, as a success or
 * an error depending on the error code. requestPOIByLocation searches three place categories
 * within 1000 m of a point and caches results per point string in poiItemMap, with the next page
 * number in poiPageMap. Its callback is told whether more pages can be loaded.
 * requestMorePOIByLocation reuses the PoiSearch built by the last requestPOIByLocation call, so it
 * needs that call first.
 */
package gz.calrovia.weidong.logic.location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.utils.DeviceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LocationManager extends BaseAppLogicManager implements AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * Key under which LocationObserver instances are kept in the base manager's observer registry.
     */
    private final String OB_KEY_LOCATION = "OB_KEY_LOCATION";

    private AMapLocationClient mLocationClient = null;

    private GeocodeSearch geocodeSearch = null;
    private PoiSearch poiSearch = null;

    /**
     * Category filter passed as the query type; "|" separates the categories searched together.
     */
    private final String ALL_CATE_STRING = "商务住宅|住宿服务|政府机构及社会团体";
    private final String NO_KEYWORD = "";
    private int mPageIndex = 0;
    private final int PAGE_SIZE = 20;
    private final int DEFAULT_DISTANCE = 1000;

    /**
     * Both maps are keyed by LatLonPoint.toString(), so any two points with equal coordinates
     * share one cached list and page number.
     */
    private ConcurrentHashMap<String, List<PoiItem>> poiItemMap = new ConcurrentHashMap<String, List<PoiItem>>();
    private ConcurrentHashMap<String, Integer> poiPageMap =  new ConcurrentHashMap<>();

    private LatLonPoint mCurrentLocation = null;

    /**
     * Looked up by point string in the two search listeners this class implements; with no entry
     * for a point, those results are ignored.
     */
    private HashMap<String, PoiSearchCallback> mSearchPOIDelegateHashMap = new HashMap<String, PoiSearchCallback>();

    private ArrayList<PoiItem> poiItems;

    private String mCityCode;

    private AMapLocation mAmapLocation;

    public LatLonPoint getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(LatLonPoint location) {
        this.mCurrentLocation = location;
    }

    public void setAMapLocation(AMapLocation location) {
        this.mAmapLocation = location;
    }

    public AMapLocation getAMapLocation() {
        return mAmapLocation;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        this.mCityCode = cityCode;
    }

    /**
     * Throwables from startLocation are only logged, so no observer hears about such a failure.
     */
    public void requestCurrentLocation() {
        ApplicationHolder.postToWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    mLocationClient.startLocation();
                } catch (Throwable throwable) {
                    Log.e("ABEN", "LocationManager run e = " + throwable);
                }
            }
        });
    }

    /**
     * poiSearch must already exist; the page number is incremented on the last query, and results
     * go to the listener and callback bound by that earlier requestPOIByLocation call.
     */
    public void requestMorePOIByLocation(final LatLonPoint point, String key, final PoiSearchCallback callback) {
        PoiSearch.Query query = poiSearch.getQuery();
        query.setPageNum(query.getPageNum() + 1); // 设置查询页码
        poiSearch.setQuery(query);

        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, DEFAULT_DISTANCE);
        poiSearch.setBound(bound);
        poiSearch.searchPOIAsyn();
    }

    /**
     * The returned list is the live cached one that the search listener mutates; the empty list
     * made for an unknown point is not stored in the map.
     */
    public List<PoiItem> loadPOIList(LatLonPoint point) {
        if (point == null) {
            return null;
        } else {
            List<PoiItem> list = poiItemMap.get(point.toString());
            if (list == null) {
                list = new ArrayList<PoiItem>();
            }
            return list;
        }
    }

    /**
     * Dropping the page entry as well makes the next requestPOIByLocation for this point start
     * again at page 0.
     */
    public void removePOIList(LatLonPoint point) {
        if(null!= point){
            poiItemMap.remove(point.toString());
            poiPageMap.remove(point.toString());
        }
    }

    /**
     * point must not be null. The cache entry is created before searching so the listener below
     * always finds a list to fill.
     */
    public void requestPOIByLocation(final LatLonPoint point, String key, final PoiSearchCallback callback) {
        List<PoiItem> list = poiItemMap.get(point.toString());
        if (list == null) {
            list = new ArrayList<PoiItem>();
            poiItemMap.put(point.toString(), list);
        }

        final PoiSearch.Query query = new PoiSearch.Query(NO_KEYWORD, ALL_CATE_STRING, key);
        Integer pageIndex = poiPageMap.get(point.toString());
        query.setPageNum(pageIndex == null ? 0 : pageIndex); // 设置查询页码
        query.setPageSize(PAGE_SIZE); // 设置每页能容纳的poi条目数

        // Replaces the shared poiSearch field; requestMorePOIByLocation later pages through this
        // instance.
        poiSearch = new PoiSearch(ApplicationHolder.getApplication(), query);

        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, DEFAULT_DISTANCE);
        poiSearch.setBound(bound);

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                if (callback != null) {
                    // AMap reports success with code 1000; a null result or any other code goes to
                    // onError.
                    if (result != null && rcode == 1000) {
                        List<PoiItem> list =poiItemMap.get(point.toString());
                        int totalCount = result.getPageCount();
                        int pageIndex = result.getQuery().getPageNum();
                        // Page 0 replaces the cached list. Pages 1 and 2 are appended only while
                        // the list holds fewer than (page+1)*20 items, e.g. page 1 only when under
                        // 40, so a page delivered twice is not added twice.
                        if(0 == pageIndex ){
                            list.clear();
                            list.addAll(result.getPois());
                            poiPageMap.put(point.toString(),pageIndex+1);
                        }else if(pageIndex < 3&& list.size() <(pageIndex+1)*PAGE_SIZE){
                            list.addAll(result.getPois());
                            poiPageMap.put(point.toString(),pageIndex+1);
                        }
                        // Example: with 5 pages in total, pages 0 to 2 report true and page 3
                        // reports false; with 2 pages in total, page 1 reports false.
                        boolean canLoadMore = pageIndex < 3 && pageIndex < totalCount - 1;
                        callback.onSearchResult(canLoadMore);
                    } else {
                        callback.onError(rcode, "搜索失败");
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

        poiSearch.searchPOIAsyn();
    }

    public void addLocationObserver(LocationObserver observer) {
        addObserver(OB_KEY_LOCATION, observer);
    }

    public void removerLocationObserver(LocationObserver observer) {
        removeObserver(OB_KEY_LOCATION, observer);
    }

    /**
     * The location client and geocoder are both created here with this object as listener, so
     * requestCurrentLocation can rely on mLocationClient being set.
     */
    public LocationManager() {
        initLocationClient();
        geocodeSearch = new GeocodeSearch(ApplicationHolder.getApplication());
        geocodeSearch.setOnGeocodeSearchListener(this);
        poiItems = new ArrayList<PoiItem>();
        Log.i("cjl", "LocationManager: ");
    }

    //初始化客户端
    private void initLocationClient() {
        // The null check keeps one client per manager even if this method runs again.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(ApplicationHolder.getApplication());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置高精度定位模式
            locationOption.setNeedAddress(true);//设置返回地址信息
            // Single-shot mode means each requestCurrentLocation yields at most one
            // onLocationChanged call.
            locationOption.setOnceLocation(true);//设置单次定位
            mLocationClient.setLocationOption(locationOption);
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // Observers are always called on the main thread, either directly or by posting there.
        if (DeviceHelper.isMainThread()) {
            //主线程
            notifyLocationChanged(aMapLocation);
        } else {
            //非主线程，post到主线程
            ApplicationHolder.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyLocationChanged(aMapLocation);
                }
            });
        }
    }

    private void notifyLocationChanged(AMapLocation aMapLocation) {
        if (null == aMapLocation) {
            return;
        }
        // An error code of 0 means success; any other code sends the code and error text to each
        // observer's onError instead.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            List<Object> list = getObservers(OB_KEY_LOCATION);
            if (list != null) {
                for (Object o : list) {
                    LocationObserver observer = (LocationObserver) o;
                    observer.onLocationChanged(aMapLocation);
                }
            }
        } else {
            List<Object> list = getObservers(OB_KEY_LOCATION);
            if (list != null) {
                for (Object o : list) {
                    LocationObserver observer = (LocationObserver) o;
                    observer.onError(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                }
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The callback is found by the queried point's string, matching the keys used for
        // mSearchPOIDelegateHashMap.
        LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();

        PoiSearchCallback callback = mSearchPOIDelegateHashMap.get(latLonPoint.toString());

        if (callback != null) {
            if (rCode == 1000) {
                poiItems.addAll(result.getRegeocodeAddress().getPois());
                // A full page of exactly 20 POIs is taken to mean more may follow.
                boolean hasMore = result.getRegeocodeAddress().getPois().size() == 20;
                callback.onSearchResult(hasMore);
            } else {
                callback.onError(rCode, "搜索失败");
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The callback here is found by the string of the search bound's centre point.
        PoiSearchCallback callback = mSearchPOIDelegateHashMap.get(poiResult.getBound().getCenter().toString());

        if (callback != null) {
            if (rCode == 1000) {
                poiItems.addAll(poiResult.getPois());
                boolean hasMore = poiResult.getPois().size() == 20;
                callback.onSearchResult(hasMore);
            } else {
                callback.onError(rCode, "搜索失败");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

}
