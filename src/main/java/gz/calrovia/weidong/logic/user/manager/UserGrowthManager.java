/*
 * Delivers a user's growth data to listeners as a UserGrowth, taken either from the server or from
 * the local database. syncUserGrowthInfo sends a UserGrowthRequest. On success,
 * processSuccessResponse stores the detail and the record list through DataService, builds a
 * UserGrowth from them and posts it to the UserGrowthSyncListener on mLogicManagerHandler.
 * getUserGrowthInfo instead reads the stored detail and records on the database read handler and
 * posts the result to a UserGrowthInfoListener. Both paths use the logged-in user id from
 * CalroviaApplication.
 */
package gz.calrovia.weidong.logic.user.manager;

import android.content.Intent;
import android.os.Handler;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DbExecutor;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.user.database.module.UserGrowth;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;
import gz.calrovia.weidong.logic.user.protocol.AddGrowthRequest;
import gz.calrovia.weidong.logic.user.protocol.UserGrowthRequest;
import gz.calrovia.weidong.logic.user.protocol.UserGrowthResponse;

import java.util.List;

public class UserGrowthManager extends BaseAppLogicManager {

    /**
     * Local loads in getUserGrowthInfo are posted to the DbExecutor read handler rather than run
     * inline.
     */
    public Handler getWorkHandler() {
        return DbExecutor.getInstance().getReadHandler();
    }

    private void Log(String string) {
        Logger.log("ContentValues", string);
    }

    /**
     * 与服务器同步用户成就信息
     */
    public void syncUserGrowthInfo(UserGrowthSyncListener listener) {
        // The listener travels as the request's delegate. The success path casts it back to
        // UserGrowthSyncListener, so a UserGrowthRequest must be sent with that type or with null.
        sendRequest(new UserGrowthRequest(String.valueOf(CalroviaApplication.getLoginUserId())), listener);
    }

    /**
     * Sent with no delegate, so on success only the base-class handling runs for it.
     */
    public void addShareGrowth() {
        sendRequest(new AddGrowthRequest(CalroviaApplication.getLoginUserId()), null);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, final Delegate delegate, String requestTag,
            Intent extraArgs) {
        // Only UserGrowthRequest replies get the extra handling below; every reply, this one
        // included, still reaches the base implementation at the end.
        if (response.getmRequest() instanceof UserGrowthRequest) {
            UserGrowthResponse res = (UserGrowthResponse) response;
            // With no detail in the reply nothing is saved and the sync listener is never called.
            if (null != res.detail) {
                // The user's level is copied into CalroviaApplication.sLaunchCount before
                // anything is saved.
                CalroviaApplication.sLaunchCount = res.detail.getLevel();
                // 数据存本地
                DataService.getInstance().getUserGrowthDbManage().saveUserGrowthDetail(res.detail);
                DataService.getInstance().getUserGrowthDbManage().saveUserGrowthRecords(res.list);

                // Built from the reply, not reread from the database. It matches the copy in
                // getUserGrowthInfo, but here id and userId are copied without null checks.
                final UserGrowth userGrowth = new UserGrowth();
                userGrowth.setId(res.detail.getId());
                userGrowth.setUserId(res.detail.getUserId());
                userGrowth.setGrow(res.detail.getGrow());
                userGrowth.setPoints(res.detail.getPoints());
                userGrowth.setLevel(res.detail.getLevel());
                userGrowth.setCumulativeCalories(res.detail.getCumulativeCalories());
                userGrowth.setCumulativeDistance(res.detail.getCumulativeDistance());
                userGrowth.setCumulativeStep(res.detail.getCumulativeStep());
                userGrowth.setMaxCaloriesDay(res.detail.getMaxCaloriesDay());
                userGrowth.setMaxDistanceDay(res.detail.getMaxDistanceDay());
                userGrowth.setMaxStepDay(res.detail.getMaxStepDay());
                userGrowth.setCreated(res.detail.getCreated());
                userGrowth.setUpdated(res.detail.getUpdated());
                userGrowth.setAchievementRecordList(res.list);

                // Posting moves the callback onto mLogicManagerHandler instead of the thread that
                // delivers the response.
                if (null != delegate) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((UserGrowthSyncListener) delegate).onUserGrowthSynced(userGrowth);
                        }
                    });
                }
            }
        }
        super.processSuccessResponse(response, delegate, requestTag, extraArgs);
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String requestTag, Intent extraArgs) {
        // Adds nothing to failures, so a failed sync never reaches onUserGrowthSynced.
        super.processFailResponse(response, delegate, requestTag, extraArgs);
    }

    public void getUserGrowthInfo(final long userId, final UserGrowthInfoListener listener) {

        // All database reads happen inside this runnable; the method itself returns as soon as it
        // has posted it.
        getWorkHandler().post(new Runnable() {

            @Override
            public void run() {

                long currentUserId = CalroviaApplication.getLoginUserId();
                // With no logged-in user (id 0 or below) the runnable returns early and the
                // listener is never called.
                if(currentUserId<=0){
                    return;
                }
                // Created before the lookup, so the listener gets an empty UserGrowth rather than
                // null when no detail is stored.
                final UserGrowth userGrowth = new UserGrowth();
                UserGrowthDetail info = DataService.getInstance().getUserGrowthDbManage().getUserGrowthDetail(currentUserId);
                // Records are looked up by the id as a string, while the detail lookup takes the
                // long.
                List<UserGrowthRecord> record = DataService.getInstance().getUserGrowthDbManage().getUserGrowthRecords
                        (String.valueOf(currentUserId));
                if (null != info) {
                    // id and userId are copied only when present; otherwise they keep the
                    // UserGrowth defaults.
                    if (null != info.getId()) {
                        userGrowth.setId(info.getId());
                    }
                    if (null != info.getUserId()) {
                        userGrowth.setUserId(info.getUserId());
                    }
                    userGrowth.setGrow(info.getGrow());
                    userGrowth.setPoints(info.getPoints());
                    userGrowth.setLevel(info.getLevel());
                    userGrowth.setCumulativeCalories(info.getCumulativeCalories());
                    userGrowth.setCumulativeDistance(info.getCumulativeDistance());
                    userGrowth.setCumulativeStep(info.getCumulativeStep());
                    userGrowth.setMaxCaloriesDay(info.getMaxCaloriesDay());
                    userGrowth.setMaxDistanceDay(info.getMaxDistanceDay());
                    userGrowth.setMaxStepDay(info.getMaxStepDay());
                    userGrowth.setCreated(info.getCreated());
                    userGrowth.setUpdated(info.getUpdated());
                    // Records are attached only when a stored detail exists; records without a
                    // detail are not passed on.
                    userGrowth.setAchievementRecordList(record);
                }
                if (null != listener) {
                    // The result is handed back on mLogicManagerHandler, the same handler the sync
                    // path uses.
                    mLogicManagerHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onUserGrowthLoaded(userGrowth);
                        }
                    });
                }
            }
        });
    }

}
