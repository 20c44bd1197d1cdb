package gz.calrovia.weidong.logic.location;

/**
 * onError receives the search result code whenever it is not 1000.
 */
public interface PoiSearchCallback {
    /**
     * 搜索结果回调
     * @param canLoadMore 是否能继续加载更多数据
     */
    void onSearchResult(boolean canLoadMore);

    /**
     * 搜索失败回调函数
     * @param errorCode 错误码
     * @param errorInfo 错误详情
     */
    void onError(int errorCode, String errorInfo);
}
