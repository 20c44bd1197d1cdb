/*
 * Collects analytics events and forwards them to the shared LSEventReportManager singleton,
 * attaching the logged-in user's id to event parameters when one is known. A few calls also go to
 * MobclickAgent. Timing calls pass straight through to the same singleton. It also reports the
 * push registration id to the server and caches the last successfully reported id in preferences
 * per user, so an unchanged id is not sent again. The success handler writes that cache and the
 * failure handler only logs.
 */
package gz.calrovia.weidong.logic.eventreport.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.lsreport.manager.ILSEventReportManager;
import com.calrovia.businesslogic.lsreport.manager.LSEventReportManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.util.Logger;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.eventreport.protocol.ReportRegistrationIdRequest;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>事件上报manager</p>
 */
public class EventReportManager extends BaseAppLogicManager {
    /**
     * Suffix appended to a user id to build the preference key for that user's last reported
     * registration id.
     */
    private static final String REGISTRATION_ID = "registrationId";
    private String TAG = "EventReportManager";

    /**
     * Fetched once in the constructor; every event and timing call on this manager delegates to
     * it.
     */
    private ILSEventReportManager mLSEventReportManager;

    public EventReportManager() {
        mLSEventReportManager = LSEventReportManager.getInstance();
    }


    /**
     * <p>自己上报事件的方法</p>
     *
     * @param context：上下文参数
     * @param eventID：事件唯一id
     * @param parameter：上传的参数
     */
    @Deprecated
    public void addCommonEventReport(Context context, boolean isReportUmeng, boolean isCalroviaUpLoad, String eventID,
                                     HashMap<String, Object> parameter, String startTime, String deviceCharger, String adrId) {
        HashMap<String, Object> param = null;
        String userId = CalroviaApplication.getLoginUserIdString();
        if (parameter != null) {
            // An empty user id or "0" counts as no logged-in user and is not added, and an
            // existing userId entry is never overwritten.
            if (!parameter.containsKey("userId") && !TextUtils.isEmpty(userId) && !userId.equals("0")) {
                //首先进行判断是否已经包含userID = xx 这个元素，如果没有则放入
                parameter.put("userId", userId);
            }
            // The caller's own map has already gained userId above; copying it means later changes
            // to the caller's map do not alter param.
            param = new HashMap<>(parameter);
        } else {
            param = new HashMap<>();
            // With user id "1024" param becomes {userId=1024}; with "0" or an empty id it stays
            // empty.
            if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
                param.put("userId", userId);
            }
        }
        mLSEventReportManager.addReportEvent(eventID, param);
    }

    /**
     * Unlike addCommonEventReport, this adds no userId. MobclickAgent.onEvent fires only when
     * parameter is null, and any exception from it is printed and swallowed so the event is still
     * queued.
     */
    public void addCommonOtaEvent(Context context, boolean isReportUmeng, boolean isCalroviaUpLoad, String eventID,
                                  HashMap<String, Object> parameter, String startTime, String deviceCharger, String adrId) {
        HashMap<String, Object> param = null;
        if (parameter != null) {
            param = new HashMap<>(parameter);
        } else {
            param = new HashMap<>();
            try {
                MobclickAgent.onEvent(context, eventID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mLSEventReportManager.addReportEvent(eventID, param);
    }

    public void addCommonEventReport(String eventID, Map<String, Object> parameter) {
        HashMap<String, Object> param = null;
        String userId = CalroviaApplication.getLoginUserIdString();
        if (parameter != null) {
            // parameter must be mutable when it lacks userId and a user is logged in, because put
            // is called on the caller's map directly.
            if (!parameter.containsKey("userId") && !TextUtils.isEmpty(userId) && !userId.equals("0")) {
                //首先进行判断是否已经包含userID = xx 这个元素，如果没有则放入
                parameter.put("userId", userId);
            }
            param = new HashMap<>(parameter);
        } else {
            param = new HashMap<>();
            if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
                param.put("userId", userId);
            }
        }
        if (parameter != null && !parameter.isEmpty()) {
            // Builds a string-valued copy of the caller's entries, with null values turned into
            // empty strings; for example {count=3, note=null} becomes {count="3", note=""}.
            HashMap<String, String> mParam = new HashMap<>();
            for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                String value = "";
                if (entry.getValue() != null) {
                    value = entry.getValue().toString();
                }
                mParam.put(entry.getKey(), value);
            }
        }
        mLSEventReportManager.addReportEvent(eventID, param);
    }

    /**
     * Reports an event with no parameters of its own, so only the userId, when known, is attached.
     */
    public void addCommonEventReport(String eventID) {
        addCommonEventReport(eventID, null);
    }

    /**
     * <p>设定事件的开始时间</p>
     *
     * @param eventID：事件唯一id
     * @param beginTime：开始时间
     */
    public void addBeginTimeEvent(String eventID, long beginTime) {
        // Starts a Umeng page timer named by the event id alongside the LS begin time.
        MobclickAgent.onPageStart(eventID);//Umeng 页面开始
        mLSEventReportManager.addBeginTimeEvent(eventID, beginTime);
    }

    public void backgroundTimeEvent(String eventID, long backgroundTime) {
        mLSEventReportManager.backgroundTimeEvent(eventID, backgroundTime);
    }

    /**
     * <p>结束事件</p>
     */
    public void finishEndTimeEvent(String eventID) {
        mLSEventReportManager.finishEndTimeEvent(eventID);
    }

    /**
     * <p>按照事件的结束时间进行上报</p>
     *
     * @param eventID：事件唯一id
     * @param endTime：结束时间
     */
    public void addEndTimeEvent(String eventID, long endTime) {
        mLSEventReportManager.addEndTimeEvent(eventID, endTime);
    }

    /**
     * <p/>
     * 外部可手动调用此方法把统计数据上传到服务器
     */
    public void uploadReport(int tyep) {
        // The type value is passed through unchanged to LSEventReportManager.
        mLSEventReportManager.uploadReport(tyep);
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String tag, final Intent intent) {
        super.processSuccessResponse(response, delegate, tag, intent);
        ProtocolRequest protocolRequest = response.getmRequest();
        // The id is cached under the current user's key only after the server accepts it, so a
        // failed report is sent again the next time reportRegistrationId gets the same id.
        if (protocolRequest instanceof ReportRegistrationIdRequest) {
            ReportRegistrationIdRequest request = (ReportRegistrationIdRequest) protocolRequest;
            PreferenceUtils.putString(buildRegistrationIdKey(CalroviaApplication.getLoginUserId()), request.getRegistrationId());
        }

    }


    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String tag, Intent intent) {
        super.processFailResponse(response, delegate, tag, intent);
        ProtocolRequest protocolRequest = response.getmRequest();
        // A failure only logs and leaves the cached id as it was.
        if (protocolRequest instanceof ReportRegistrationIdRequest) {
            Logger.log(TAG, "processFailResponse ReportRegistrationIdRequest " + response.getErrorMsg());
        }
    }

    /**
     * Plain concatenation: user 42 gives the key "42registrationId".
     */
    public static String buildRegistrationIdKey(long id) {
        return id + REGISTRATION_ID;
    }

    /**
     * Overwriting the cached id with an empty string makes any later non-empty id count as
     * changed, so reportRegistrationId will send it again.
     */
    public static void cleanRegistrationId(long id) {
        PreferenceUtils.putString(buildRegistrationIdKey(id), "");
    }

    public void reportRegistrationId(final String registrationId) {
        // Null or empty ids are ignored without any request.
        if (!TextUtils.isEmpty(registrationId)) {
            long loginUserId = CalroviaApplication.getLoginUserId();
            final String dbRegistrationId = PreferenceUtils.getString(buildRegistrationIdKey(loginUserId), "");
            // Skips the request when the id equals the one cached for this user; the default ""
            // can never match because empty ids were rejected above.
            if (dbRegistrationId.equals(registrationId)) {
                Logger.debug("report ", "registrationId equals dbRegistrationId return " + registrationId);
                return;
            }
            // Sent without a delegate, so its outcome is handled only by the two overridden
            // response handlers above.
            sendRequest(new ReportRegistrationIdRequest(loginUserId, AppConfig.getAppType(), registrationId));
        }
    }

}
