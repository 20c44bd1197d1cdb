/*
 * Turns websocket push messages into app actions and system notifications. Each message string is
 * logged, then parsed and dispatched on the manager's logic handler according to its action field.
 * Depending on the action, it triggers a device, weight, user, sleep or challenge sync, sends the
 * user to settings, uploads logs or posts a notice. Every message that parses is then handed to
 * the message manager, and the push time is recorded. Notifications are posted only while
 * `CalroviaApplication` reports the app in the background or has `sPendingCheck` set, and posting
 * clears that flag. The action-type entry point also stores each notification id it generates with
 * `JPushReceiver`.
 */
package gz.calrovia.weidong.logic.push.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.calrovia.commonlogic.protocol.ProtocolNetworkError;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.Logger;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.feedback.manager.FeedbackUploadListener;
import gz.calrovia.weidong.logic.file.manager.FileUploadListener;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;
import gz.calrovia.weidong.logic.sleep.manager.SleepOriginListener;
import gz.calrovia.weidong.logic.sleep.manager.SleepResultListener;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeMainActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightConflictActivity;
import gz.calrovia.weidong.ui.activity.weight.WeightMainActivity;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager extends BaseAppLogicManager implements PushService {

    private static final String TAG = PushManager.class.getSimpleName();

    public static final String TICK_OFFLINE = "TICK_OFFLINE";

    /**
     * Action names matched case-sensitively with `equals` against the action field of a push and
     * against `actionType` in `notificationSystem`, so their spelling must match the incoming data
     * exactly.
     */
    public static final String APP_NOTICE_MSG = "app_notice_msg";
    public static final String JOIN_CHALLENGE_SUCCESS_MSG = "join_challenge_success_msg";
    public static final String device_newdata = "device_newdata";
    public static final String weight_maching = "weight-maching";
    public static final String weight_sync = "weight_sync";
    public static final String unbind = "unbind";
    public static final String weight = "weight";
    public static final String LOGGING = "Logging";
    public static final String SLEEP_SYNC = "sleep_sync";
    public static final String MINE_MAIN = "mine_main";
    public static final String GROUP_MAIN = "group_main";
    public static final String SPORTS_PERSONGROUP_MSG = "sports_persongroup_msg";
    public static final String DISCOVERY_MAIN = "discovery_main";
    public static final String HOME_PAGE = "homePage";
    public static final String ACTIVITY_INFO = "activityMessage";
    public static final String CHALLENGE_DETAIL_PAGE = "challenge_detailPage";
    public static final String TRACK = "track";
    public static final String WEBSITE = "website";

    @Override
    public void startPush() {

    }

    @Override
    public void closePush() {

    }


    public void onRegistered(String registrationId) {
        ProtocolManagerBase.writeLog("<font color='blue'>  websocket onRegistered registrationId:" + registrationId + " </font>");
        com.calrovia.util.Logger.log(PushManager.class.getName(), "websocket onRegistered:" + registrationId);

    }

    /**
     * A null error is ignored silently and nothing is logged.
     */
    public void onFailedToRegister(ProtocolNetworkError error) {
        if (error != null) {
            ProtocolManagerBase.writeLog("<font color='red'>  websocket onFailedToRegister error::" + error.getMsg() + " </font>");
            com.calrovia.util.Logger.log(PushManager.class.getName(), "websocket onFailedToRegister:" + error.getMsg());
        }
    }

    public void onReceiveByteBufferList(final ByteBufferList byteBufferList) {

    }


    /**
     * The raw message is logged on the calling thread, and all parsing and dispatch is posted to
     * `mLogicManagerHandler`. Manager calls therefore run on that handler's thread, in arrival
     * order.
     */
    public void onReceiveString(final String message) {
        Log.i("ABEN", "PushManager onReceiveString s = " + message);
        ProtocolManagerBase.writeLog("<font color='blue'> websocket push: <br>" + message + "</font>");
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                com.calrovia.util.Logger.log(PushManager.class.getName(), "websocket push data:" + message);
                try {
                    // Malformed JSON here or in the nested `data1` string throws `JSONException`,
                    // which skips dispatch, `receiveMessage` and the push-time update alike.
                    JSONObject object = new JSONObject(message);
                    String action = JsonFieldReader.getString(object, "action");
                    JSONObject data = JsonFieldReader.getObject(object, "data");
                    // Only the first matching branch runs. An action that matches none falls
                    // through to the common steps below.
                    if (action.equals(device_newdata)) {
                        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
                    } else if (action.equals(weight_maching)) {
                        LogicServices.getInstance().getWeightManager().receivePushConflictWeight(data, true);
                    } else if (action.equals(weight) || action.equals(weight_sync)) {
                        LogicServices.getInstance().getWeightManager().syncNewWeightRecord(null);
                    } else if (action.equals("SYNC_USER")) {
                        LogicServices.getInstance().getUserManager().syncFromServer(null);
                    } else if (action.equals(TICK_OFFLINE)) {
                        Log.e(TAG, "run() called with: ");
                        CalroviaApplication.getInstance().navigateToSettings(true, true);
                    } else if (action.equals(unbind)) {
                        LogicServices.getInstance().getSportDeviceManager().receivePushUnbind(data, true);
                        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
                    } else if (action.equals(LOGGING)) {
                        Logger.log(TAG, "start to Upload msg---");
                        LogicServices.getInstance().getFeedbackManager().backgroundUploadBleLog();
                    } else if (action.equals(SLEEP_SYNC)) {
                        Logger.log(TAG, "睡眠下发");
                        LogicServices.getInstance().getSleepManager().getOriginUpdate(sleepOriginDelegate);
                        LogicServices.getInstance().getSleepManager().getSleepUpdateResult(sleepResultDelegate);
                    } else if (APP_NOTICE_MSG.equals(action)) {
                        // Each app notice gets a fresh id, so successive notices add separate
                        // notifications instead of replacing each other.
                        int notifyId = StringFormatter.generateId();
                        String title = JsonFieldReader.getString(data, "title");
                        String content = JsonFieldReader.getString(data, "content");
                        notificationSystem(notifyId, title, content, MainActivity.class);
                    } else if (JOIN_CHALLENGE_SUCCESS_MSG.equals(action)) {
                        String recordId = JsonFieldReader.getString(data, "recordId");
                        String data1 = JsonFieldReader.getString(data, "data1");
                        if (!TextUtils.isEmpty(data1)) {
                            JSONObject subData = new JSONObject(data1);
                            long challengeRecordId = subData.optLong("challengeRecordId");
                            String challengeSuccessName = subData.optString("challengeSuccessName");
                            int bonus = subData.optInt("bonus");
                            LogicServices.getInstance().getChallengeManager().handleChallengeNotify(recordId, challengeRecordId, challengeSuccessName, bonus);
                        }
                    }
                    // Runs for every parsed message, whatever its action, including actions no
                    // branch above matched.
                    LogicServices.getInstance().getMessageManager().receiveMessage(data, true);
                    PreferenceUtils.setLastPushTime(System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Passed to `getOriginUpdate` on a `sleep_sync` push. Its callbacks take no action, so the
     * fetched data is not used here.
     */
    SleepOriginListener sleepOriginDelegate = new SleepOriginListener() {
        @Override
        public void onGetSleepOriginSuccess(List<SleepOrigin> sleepOriginList) {

        }

        @Override
        public void onGetSleepOriginFailed(int errorCode, String msg) {

        }
    };

    /**
     * Passed to `getSleepUpdateResult` on a `sleep_sync` push. Like the origin delegate, its
     * callbacks take no action.
     */
    SleepResultListener sleepResultDelegate = new SleepResultListener() {

        @Override
        public void OnGetSleepResultSucceed(SleepResultModule sleepInterModel) {

        }

        @Override
        public void OnGetSleepResultFail(int errorCode, String msg) {

        }
    };

    /**
     * Builds an auto-cancelling notification whose tap opens `clazz`, with default vibration and
     * the launcher icon.
     */
    private void notificationSystem(int id, String title, String content, Class<? extends Activity> clazz) {
        Log.i("ABEN", "PushManager notificationSystem title = " + title + " content = " + content + " isBackGroud = " + CalroviaApplication.sInBackground);
        // Posts only when the app is in the background or a pending check is set. Clearing
        // `sPendingCheck` makes that check a one-shot: a second call while in the foreground posts
        // nothing.
        if (CalroviaApplication.sInBackground || CalroviaApplication.sPendingCheck) {
            CalroviaApplication.sPendingCheck = false;
            NotificationManager manager = (NotificationManager) ApplicationHolder.getApplication().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(ApplicationHolder.getApplication());
            mNotifyBuilder.setContentTitle(title)
                    .setContentText(content).setContentIntent(
                    getDefalutIntent(Notification.FLAG_AUTO_CANCEL, clazz)).setNumber(1)
                    .setTicker(title)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.ic_launcher);
            Notification m_oNotification = mNotifyBuilder.build();
            manager.notify(id, m_oNotification);
        }
    }

    /**
     * Same as the class-based variant, but the tap launches the caller-supplied intent instead of
     * a new intent for an activity class.
     */
    public void notificationSystem(int id, String title, String content, Intent intent) {
        Log.i("ABEN", "PushManager notificationSystem title = " + title + " content = " + content + " isBackGroud = " + CalroviaApplication.sInBackground + " intent = " + intent);
        if (CalroviaApplication.sInBackground || CalroviaApplication.sPendingCheck) {
            CalroviaApplication.sPendingCheck = false;
            NotificationManager manager = (NotificationManager) ApplicationHolder.getApplication().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(ApplicationHolder.getApplication());
            mNotifyBuilder.setContentTitle(title)
                    .setContentText(content).setContentIntent(
                    getDefalutIntent(Notification.FLAG_AUTO_CANCEL, intent)).setNumber(1)
                    .setTicker(title)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.ic_launcher)
            ;
            Notification m_oNotification = mNotifyBuilder.build();
            manager.notify(id, m_oNotification);
        }

    }

    /**
     * Maps an action type to the activity the notification opens. For example, `weight_maching`
     * leads to `WeightConflictActivity`. Any other type sets `notifyId` to 0, so nothing is posted
     * or stored.
     */
    @Override
    public void notificationSystem(int id, String title, String description, String actionType) {
        Class activity;
        int notifyId = StringFormatter.generateId();
        if (actionType.equals(unbind)) {
            activity = MainActivity.class;
            notificationSystem(notifyId, title, description, activity);
        } else if (actionType.equals(weight)) {
            activity = WeightMainActivity.class;
            notificationSystem(notifyId, title, description, activity);
        } else if (actionType.equals(weight_maching)) {
            activity = WeightConflictActivity.class;
            notificationSystem(notifyId, title, description, activity);
        } else if (actionType.equals(JOIN_CHALLENGE_SUCCESS_MSG)) {
            activity = ChallengeMainActivity.class;
            notificationSystem(notifyId, title, description, activity);
        } else {
            notifyId = 0;
        }

        // The id is stored for a recognised action type even when the inner call posted nothing
        // because the app was in the foreground.
        if (notifyId > 0)
            JPushReceiver.storeNotificationId(actionType, notifyId);

    }

    /**
     * Each call uses a new request code from `generateId` as the `PendingIntent` request code.
     */
    public PendingIntent getDefalutIntent(int flags, Intent intent) {
        return PendingIntent.getActivity(ApplicationHolder.getApplication(), StringFormatter.generateId(), intent, flags);
    }

    public PendingIntent getDefalutIntent(int flags, Class<? extends Activity> clazz) {
        return PendingIntent.getActivity(ApplicationHolder.getApplication(), StringFormatter.generateId(), new Intent(ApplicationHolder.getApplication(), clazz), flags);
    }

    private void onReciveLogout() {

    }

    public void sendToWebSocket(String cmd, String type) {

    }

    private void onReciveHasNewData() {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Zips the log directory, uploads the archive, and on success passes the returned URL to
     * `sendFeedback`. Upload failures are only logged.
     */
    private void uploadBleLog() {
        final String uploadFile = FileUtil.zipDirectory(FileUtil.getLogDir());
        LogicServices.getInstance().getFileManager().upload(uploadFile, new FileUploadListener() {
            @Override
            public void onUploadSuccess(String fileName, String url) {
                Log.e(TAG, "onGetPointSuccess() called with: " + "fileName = [" + fileName + "], url = [" + url + "]");
                sendFeedback(url);
            }

            @Override
            public void onUploadFailed(String errMsg, int errCode) {
                Log.e(TAG, "onGetPointFailFailed() called with: " + "errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
            }
        });
    }

    /**
     * Sends the log URL as feedback together with the device model, OS release and app version
     * name.
     */
    private void sendFeedback(String message) {
        Log.e(TAG, "sendFeedback() called with: " + "logUrl = [" + message + "]");
        String versionName = "";
        String model = "";
        String osVersion = "";
        PackageManager pm = ApplicationHolder.getApplication().getPackageManager();
        // `model` and `osVersion` are assigned inside the same try, after `getPackageInfo`. If the
        // package lookup throws, all three values stay empty strings.
        try {
            PackageInfo pi = pm.getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0);
            versionName = pi.versionName;
            model = Build.MODEL;
            osVersion = android.os.Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogicServices.getInstance().getFeedbackManager().send(1, "", 1, 0, message, new ArrayList<>(), new FeedbackUploadListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, " upload success");
            }

            @Override
            public void onFailure(String msgErr, int code) {
                Log.e(TAG, " upload fail");
            }
        }, model, osVersion, versionName);
    }

}
