/*
 * Manages activity notices for the logged-in user. Pushed messages of type activityMessage become
 * ActivityInfo rows, and callers can list or soft-delete those rows and subscribe to change
 * events. All database work runs on one private HandlerThread, so reads and writes run one at a
 * time in the order they were posted. Results and observer callbacks are posted back through
 * mLogicManagerHandler from the base class. Storage goes through the ActivityDbManager held by
 * DataService.
 */
package gz.calrovia.weidong.logic.activitys.manager;

import android.os.Handler;
import android.os.HandlerThread;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.util.JsonFieldReader;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;

import java.util.List;

import org.json.JSONObject;

/**
 * 活动的管理类
 */
public class ActivitysManager extends BaseAppLogicManager implements MessageDelegate {
    /**
     * Key under which observers are registered and looked up with the base class's addObserver,
     * getObservers and removeObserver.
     */
    private String KEY_observer_activity_change = "KEY_observer_activity_change";
    private Handler threadHandler;

    /**
     * Starts a HandlerThread named after this class and binds threadHandler to its Looper, giving
     * a serial queue for database work.
     */
    public ActivitysManager() {
        HandlerThread handlerThread = new HandlerThread(ActivitysManager.class.getName());
        handlerThread.start();
        threadHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Parsing and saving happen on the worker thread. Messages of any other type are ignored, and
     * isLogin is not read.
     */
    @Override
    public void onReceiveMessage(final String type, boolean isLogin, final JSONObject data) {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (type.equals("activityMessage")) {
                    ActivityInfo info = new ActivityInfo();
                    info.setMsgId(JsonFieldReader.getString(data, "msgId"));
                    info.setAppPicUrl(JsonFieldReader.getString(data, "appPicUrl"));
                    info.setClosetime(JsonFieldReader.getLong(data, "closeTime"));
                    info.setContent(JsonFieldReader.getString(data, "content"));
                    info.setTitle(JsonFieldReader.getString(data, "title"));
                    // The owner is whoever is logged in when the message is handled, not a value
                    // from the message; queryByUserId filters on this.
                    info.setUserId(CalroviaApplication.getLoginUserId());
                    info.setIsclosed(JsonFieldReader.getString(data, "isClosed"));
                    info.setTopPost(JsonFieldReader.getString(data, "topPost"));
                    info.setIsRead(JsonFieldReader.getBoolean(data, "isRead"));
                    info.setDeleted(JsonFieldReader.getInt(data, "deleted", 0)); //标志本活动通知是否删除，缺省为0
                    // The creation time is the local time of receipt and drives the newest-first
                    // order. A resent msgId gets a fresh time when it is updated.
                    info.setCreateTime(System.currentTimeMillis());
                    info.setUrl(JsonFieldReader.getString(data, "url"));
                    ActivityInfo databaseInfo = DataService.getInstance().getActivityDbManager().loadActivity(info.getMsgId());
                    DataService.getInstance().getActivityDbManager().saveActivity(info);
                    // Observers are notified after every saved activityMessage, whether the save
                    // inserted or updated.
                    notifyActivityChange();
                }
            }
        });
    }

    /**
     * The query runs on the worker thread and the callback on mLogicManagerHandler. Because the
     * worker is serial, a markDeleted posted earlier is applied before this query reads.
     */
    public void getShowActivityInfo(final ActivityListCallback callback) {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                final List<ActivityInfo> query = DataService.getInstance().getActivityDbManager().queryByUserId(CalroviaApplication.getLoginUserId());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onActivitiesLoaded(query);
                    }
                });
            }
        });
    }

    /**
     * Marks the activity deleted, which hides it from getShowActivityInfo.
     */
    public void markDeleted(final String msgId) {
        // notifyActivityChange is not called here, so observers hear nothing about deletions.
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                DataService.getInstance().getActivityDbManager().markDeleted(msgId);
            }
        });
    }

    public void notifyActivityChange() {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null list means nobody has registered under the key.
                List<ActivityChangeObserver> observers = getObservers(KEY_observer_activity_change);
                if (observers != null) {
                    for (ActivityChangeObserver observer : observers) {
                        observer.onActivityChanged();
                    }
                }
            }
        });
    }

    /**
     * 添加数据监听
     *
     * @param observer
     */
    public void addObserverActivityChange(ActivityChangeObserver observer) {
        addObserver(KEY_observer_activity_change, observer);
    }

    /**
     * 移除数据监听
     *
     * @param observer
     */
    public void removeObserverActivityChange(ActivityChangeObserver observer) {
        removeObserver(KEY_observer_activity_change, observer);
    }

}
