/*
 * Deprecated callback that passes an update status code and the Umeng UpdateResponse to a
 * delegate.
 */
package gz.calrovia.weidong.logic.updateapp.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.umeng.update.UpdateResponse;

/**
 * 友盟升级
 */
@Deprecated
public interface UmengUpdateListener2 extends Delegate {
    void onUpdateResponse(int updateStatus, UpdateResponse updateResponse);
}
