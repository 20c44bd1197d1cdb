/*
 * Turns link strings and push payloads into RouteAction objects and hands them to ActionRouter.
 * Web links open as "showUrlContent". "lswearable" links go to parseLswearableScheme, which reads
 * the view type and Base64-encoded JSON parameters from the query. Push messages go through
 * parseJpushJump: it renames the view type through sCastMap and takes tab indexes from castData or
 * the payload's "data" field. It then picks a context and, when needed, chains the action behind a
 * "tabSelect" root action. Both maps are filled in the constructor and this class only reads them
 * after that.
 */
package gz.calrovia.weidong.logic.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.jumpaction.ActionRouter;
import com.calrovia.jumpaction.action.RouteAction;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.main.MainActivity;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转页面处理
 */

public class JumpActionManage extends BaseAppLogicManager {
    /**
     * Scheme marker that parseActivitiesDetailJump matches. parseSplashUri matches the same text
     * as a literal.
     */
    public static String lswearable = "lswearable";
    /**
     * Maps a push viewType to the route action name. Several tab view types share "tabSelect", so
     * castData supplies their tab index.
     */
    private HashMap<String, String> sCastMap = new HashMap<String, String>();
    /**
     * Renames action ids. viewTypeToActionId falls back to the input when a key is absent.
     */
    private HashMap<String, String> viewTypeActionId = new HashMap<String, String>();
    private final String JUMP = "jump";

    public JumpActionManage() {
        sCastMap.put("weight", "showWeightListView");
        sCastMap.put("weight-maching", "showUnknownWeight");
        sCastMap.put("unbind", "tabSelect");
        sCastMap.put("challenge_detailPage", "showChallengeDetail");
        sCastMap.put("homePage", "tabSelect");
        sCastMap.put("group_main", "tabSelect");
        sCastMap.put("mine_main", "tabSelect");
        sCastMap.put("discovery_main", "tabSelect");
        sCastMap.put("track", "showGPSPathView");
        sCastMap.put("website", "showUrlContent");
        sCastMap.put("join_challenge_success_msg", "showChallengeDetail");
        viewTypeActionId.put("showEnterpriseMatchDetail", "showEnterpriseGroup");
    }


    /**
     * A null or empty apiUrl, or one with no scheme, dispatches nothing. Because of the contains
     * check, both "http" and "https" open as web content. Any other scheme that is not lswearable
     * is dropped silently.
     */
    public void parseSplashUri(Context context, String title, String apiUrl) {
        if (!TextUtils.isEmpty(apiUrl)) {
            Uri uri = Uri.parse(apiUrl);
            String scheme = uri.getScheme();
            if (scheme == null) {
                return;
            }
            if (scheme.toLowerCase().contains("http")) {
                RouteAction action = new RouteAction("showUrlContent", context);
                action.put("title", title);
                action.put("url", uri);
                ActionRouter.getInstance().dispatch(action);
            } else if (scheme.toLowerCase().contains("lswearable")) {
                parseLswearableScheme(context, uri);
            }
        }
    }

    /**
     * Handles only hosts that contain "jump". The action is built before viewType is checked, but
     * it is dispatched only when viewType is non-empty.
     */
    public void parseLswearableScheme(Context context, Uri uri) {
        if (uri.getHost().contains(JUMP)) {
            String viewType = uri.getQueryParameter("viewType");
            String data = uri.getQueryParameter("data");
            RouteAction action = new RouteAction(viewType, context);
            if (!TextUtils.isEmpty(data)) {
                // base64解码
                data = new String(Base64.decode(data.getBytes(), Base64.DEFAULT),
                        Charset.forName("UTF-8"));
                // If the decoded text is not valid JSON, the error is only printed and the action
                // still goes out with no parameters.
                JSONObject params = null;
                try {
                    params = new JSONObject(data);
                    action.putAll(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(viewType)) {
                ActionRouter.getInstance().dispatch(action);
            }
        }
    }

    /**
     * Unlike parseSplashUri, unknown schemes fall back to web content here. Only a URL with no
     * scheme is ignored.
     */
    public void parseActivitiesDetailJump(Context context, String clickUrl) {
        if (!TextUtils.isEmpty(clickUrl)) {
            Uri uri = Uri.parse(clickUrl);
            String scheme = uri.getScheme();
            if (scheme != null) {
                if (scheme.toLowerCase().contains("http")) {
                    RouteAction action = new RouteAction("showUrlContent", context);
                    action.put("url", clickUrl);
                    ActionRouter.getInstance().dispatch(action);
                } else if (scheme.toLowerCase().contains(lswearable)) {
                    parseLswearableScheme(context, uri);
                } else {
                    RouteAction action = new RouteAction("showUrlContent", context);
                    action.put("url", clickUrl);
                    ActionRouter.getInstance().dispatch(action);
                }
            }

        }
    }

    /**
     * For example, "showEnterpriseMatchDetail" becomes "showEnterpriseGroup", while "track" is
     * returned unchanged.
     */
    public String viewTypeToActionId(String viewType) {
        String actionId = viewTypeActionId.get(viewType);
        if (actionId == null) {
            actionId = viewType;
        }
        return actionId;
    }

    /**
     * Never returns null. A missing object becomes an empty JSONObject, so callers can call
     * length() safely.
     */
    public JSONObject injectionData(String actionName, JSONObject data1) {
        JSONObject data = data1;
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }

    /**
     * Example: "group_main" gives actionName "tabSelect", and castData gives {indexKey:1}, so the
     * push's own "data" is ignored. "weight" gives "showWeightListView". castData returns "" for
     * it, so the payload's "data" string is parsed instead. A non-JSON "data" throws JSONException
     * to the caller.
     */
    public void parseJpushJump(Context context, String viewType, JSONObject jsonObject, Bundle bundle) throws JSONException {
        boolean isCast = false;
        String actionName = viewType;
        if (sCastMap.get(viewType) != null) {
            isCast = true;
            String castName = sCastMap.get(viewType);
            actionName = castName;
        }
        String dataString = "";
        if (isCast) // 需要转换处理
        {
            dataString = castData(viewType, jsonObject);

            if (TextUtils.isEmpty(dataString)) {
                dataString = jsonObject.optString("data");
            }

        } else {
            dataString = jsonObject.optString("data");
        }
        JSONObject data = null;
        if (!TextUtils.isEmpty(dataString)) {
            data = new JSONObject(dataString);
        }

        // The top activity is preferred as context. Without it, the caller's context may not be an
        // Activity, which is why NEW_TASK is set below.
        Activity topActivity = CalroviaApplication.getInstance().getTopActivity();
        if (topActivity != null) {
            context = topActivity;
        }
        RouteAction action = new RouteAction(actionName, context);
        if (topActivity == null) // 如果=null 一定要添加 Intent.FLAG_ACTIVITY_NEW_TASK
        {
            action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        JSONObject params = this.injectionData(actionName, data);
        if (params != null && params.length() > 0) {
            action.putAll(params);
        }
        // The name is set after the parameters, through viewTypeToActionId.
        action.setName(viewTypeToActionId(actionName));
        // When the application reports no bottom activity, tab 0 is opened first with NEW_TASK,
        // and the real action is chained through setNext.
        if (CalroviaApplication.getInstance().getBottomActivity() == null) {
            RouteAction rootAction = new RouteAction("tabSelect", context);
            rootAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            rootAction.putInt(MainActivity.indexKey, 0);
            rootAction.setNext(action);
            ActionRouter.getInstance().dispatch(rootAction);
        } else {
            ActionRouter.getInstance().dispatch(action);
        }

    }

    /**
     * Builds a tab-index JSON string only for the four tab view types, numbered 0 to 3. Every
     * other type, including "unbind", gets an empty string.
     */
    public String castData(String viewType, JSONObject jsonObject) throws JSONException {
        String data = "";
        JSONObject object = new JSONObject();

        if (viewType.equals("homePage")) {
            object.put(MainActivity.indexKey, 0);
        }
        if (viewType.equals("group_main")) {
            object.put(MainActivity.indexKey, 1);
        }

        if (viewType.equals("discovery_main")) {
            object.put(MainActivity.indexKey, 2);
        }
        if (viewType.equals("mine_main")) {
            object.put(MainActivity.indexKey, 3);
        }
        if (TextUtils.isEmpty(data)) {
            if (object.length() > 0) {
                data = object.toString();
            }

        }
        return data;
    }
}
