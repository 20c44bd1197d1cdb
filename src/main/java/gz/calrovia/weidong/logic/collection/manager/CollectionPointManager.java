/*
 * Fetches the user's points total and a paged points history from the server, and routes each
 * response back to the caller's listener. getPoint sends a request whose success stores the total
 * in preferences, then calls the listener and every registered PointStateObserver.
 * requestCollectionHistory clears the shared points list and asks from timestamp 0.
 * requestMoreCollectionHistory continues from the last loaded record's created time, and each page
 * is appended to the same list that loadCollectionHistory returns.
 */
package gz.calrovia.weidong.logic.collection.manager;

import android.content.Intent;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.collection.database.module.Point;
import gz.calrovia.weidong.logic.collection.protocol.CollectionPointRequest;
import gz.calrovia.weidong.logic.collection.protocol.CollectionPointResponse;
import gz.calrovia.weidong.logic.collection.protocol.GetMyPointHistoryRequest;
import gz.calrovia.weidong.logic.collection.protocol.GetMyPointHistoryResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionPointManager extends BaseAppLogicManager{
    private String TAG = getClass().getSimpleName();
    private String KEY_OB_FEEDBACK_STATE = "KEY_OB_COLLECTION_STATE";

    /**
     * Accumulated history shared by all history calls; the handler appends to it, and
     * loadCollectionHistory hands out this same instance.
     */
    private ArrayList<Point> points = new ArrayList<>();
    private final int PAGE_SIZE = 20; // 分页长度

    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String delegateType, Intent intent) {
        Log.e(TAG, "processSuccessResponse() called with: " + "response = [" + response + "], delegate = [" + delegate + "], key = [" + delegateType + "], dataIntent = [" + intent + "]");
        if(response instanceof CollectionPointResponse){
            handleUploadSuccess((CollectionPointResponse)response, (CollectionPointListener) delegate);

        }else if(response.getmRequest() instanceof GetMyPointHistoryRequest){
            handleGetMyPointHistoryResponse((GetMyPointHistoryResponse)response,(PointHistoryListener)delegate);

        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String delegateType, Intent intent) {
        super.processFailResponse(response, delegate, delegateType, intent);
        Log.e(TAG, "processFailResponse() called with: " + "response = [" + response + "], delegate = [" + delegate + "], key = [" + delegateType + "], dataIntent = [" + intent + "]");
        if(delegate==null)
            return;
        if(response instanceof CollectionPointResponse){
            ((CollectionPointListener)delegate).onGetPointFailFailed(response.getErrorMsg(), response.getErrorCode());
        }else if(response.getmRequest() instanceof GetMyPointHistoryRequest){
            ((PointHistoryListener)delegate).onHistoryFail(response.getErrorMsg(), response.getErrorCode());
        }

    }

    private void handleUploadSuccess(CollectionPointResponse response, CollectionPointListener delegate){
        Log.e(TAG, "handleUploadSuccess() called with: " + "response = [" + response + "], delegate = [" + delegate + "]"+"point="+response.points);
        // The total is persisted before the delegate or any observer is called.
        PreferenceUtils.savePoints(response.points);
        if(delegate!=null)
            delegate.onGetPointSuccess(response.points);
        // 通知更新
        List<Object> obs = getObservers(KEY_OB_FEEDBACK_STATE);
        if(obs!=null){
            for(Object o : obs){
                ((PointStateObserver)o).onPointStateChanged();
            }
        }
    }


    private void handleGetMyPointHistoryResponse(GetMyPointHistoryResponse response, PointHistoryListener delegate){
        points.addAll(response.points);
        // A page shorter than PAGE_SIZE marks the end: 20 records means more may follow, and 13
        // means this is the last page. If exactly 20 remained, the next request returns 0 records
        // and reports the end then.
        boolean isLastPage = response.points.size() != PAGE_SIZE;
        if(delegate!=null)
            delegate.onHistoryLoaded(isLastPage);
    }


    public void getPoint(CollectionPointListener delegate){
        CollectionPointRequest request = new CollectionPointRequest();
        sendRequest(request, delegate, KEY_OB_FEEDBACK_STATE);
    }



    public void addGetPointStateObserver(PointStateObserver ob){
        addObserver(KEY_OB_FEEDBACK_STATE, ob);
    }

    public void removeGetPointStateObserver(PointStateObserver ob){
        removeObserver(KEY_OB_FEEDBACK_STATE, ob);
    }


    public void requestCollectionHistory(PointHistoryListener delegate){
        // Clearing first makes this a fresh load, and the request starts from ts 0.
        points.clear();
        GetMyPointHistoryRequest request = new GetMyPointHistoryRequest(0);
        sendRequest(request, delegate);
    }


    public void requestMoreCollectionHistory(PointHistoryListener delegate){
        long ts = getLastTS();
        GetMyPointHistoryRequest request = new GetMyPointHistoryRequest(ts);
        sendRequest(request, delegate);
    }
    public ArrayList<Point> loadCollectionHistory(){
        return points;
    }

    private long getLastTS(){
        // Falls back to 0 when nothing is loaded, so a first call to requestMoreCollectionHistory
        // sends the same request as requestCollectionHistory but without clearing the list.
        return points.isEmpty() ? 0 : points.get(points.size()  -1 ).getCreatedtime();
    }


}
