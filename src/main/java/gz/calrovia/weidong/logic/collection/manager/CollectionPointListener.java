/*
 * Callback for fetching points: it gets the total on success, or the error message and code on
 * failure.
 */
package gz.calrovia.weidong.logic.collection.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface CollectionPointListener extends AppLogicListener{
    void onGetPointSuccess(int points);
    void onGetPointFailFailed(String error, int code);

}
