package gz.calrovia.weidong.logic.location;

import com.amap.api.location.AMapLocation;

/**
 * LocationManager calls both methods on the main thread.
 */
public interface LocationObserver {
    /**
     * 定位成功后回调函数
     */
    void onLocationChanged(AMapLocation aMapLocation);

    /**
     * 定位失败回调函数
     * @param errorCode 定位错误码
     * @param errorInfo 定位错误详情
     */
    void onError(int errorCode, String errorInfo);
}
