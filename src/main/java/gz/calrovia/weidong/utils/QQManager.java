/*
 * Wraps the QQ SDK in a singleton that is created on first use, and handles login, stored
 * sessions, sharing and user-info lookup. The constructor reads the app id from the manifest
 * meta-data of the SDK's auth activity, then creates the SDK client and a login listener. A login
 * started by login() finishes in QQLoginListener, which is reached directly or through
 * onActivityResult. The listener saves the token, expiry, open id and binding time to preferences.
 * restoreSession reads those values back later and works out how much of the token's lifetime is
 * left, and logout blanks them.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.AuthActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.Logger;
import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.user.manager.UserGrowthResultCallback;

import org.json.JSONObject;

public class QQManager {
    private static final String tag = QQManager.class.getSimpleName();
    /**
     * Default value, which the constructor replaces when the application instance exists.
     */
    private static String appId = "YOUR_QQ_APP_ID";
    private static QQManager instance = null;
    public static String shareTitle;
    public static String shareUrl;
    private String accessToken;
    private String expiresIn;
    private String openId;
    private Tencent tencent;
    /**
     * Gets login results, both from the SDK login call and from results forwarded by
     * onActivityResult.
     */
    public QQLoginListener loginListener;
    /**
     * Set by login() so the listener has a Context for writing preferences.
     */
    private Activity activity;

    private QQManager() {
        // When no application instance exists yet, tencent and loginListener stay null.
        if (CalroviaApplication.getInstance() != null) {
            ActivityInfo activityInfo = null;
            try {
                ComponentName componentName = new ComponentName(CalroviaApplication.getInstance(), AuthActivity.class);
                activityInfo = CalroviaApplication.getInstance().getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The QQ_APP meta-data holds the app id prefixed with "tencent"
            appId = activityInfo.metaData.getString("QQ_APP").replace("tencent", "");
            tencent = Tencent.createInstance(appId, ApplicationHolder.getApplication());
            loginListener = new QQLoginListener();
            Logger.log(tag, "isSessionValid: " + tencent.isSessionValid());
        }
    }

    /**
     * Builds the instance on the first call and returns the same object after that.
     */
    public static QQManager getInstance() {
        if (instance == null) {
            instance = new QQManager();
        }
        return instance;
    }

    /**
     * Rebuilds the SDK session from preferences, but only when token, expiry and open id are all
     * non-empty.
     */
    public void restoreSession(Activity activity) {
        accessToken = PrefsUtils.getString(activity, LSConstant.getQqAccessTokenKey());
        expiresIn = PrefsUtils.getString(activity, LSConstant.getQqExpiresInKey());
        openId = PrefsUtils.getString(activity, LSConstant.getQqOpenIdKey());
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
            long remaining;
            try {
                // Gives the seconds since the token was saved. If no binding time is stored, the
                // default of 0 makes the elapsed time the whole epoch, so remaining goes negative
                // and nothing is restored.
                long elapsed = (System.currentTimeMillis() - PrefsUtils.getLong(activity, LSConstant.getQqBindingTimeKey(), 0L)) / 1000;
                // For example, expiresIn "7200" saved 1000 seconds ago gives 6200, which is passed
                // on as the new expiry. A non-numeric expiresIn returns silently.
                remaining = Long.parseLong(expiresIn) - elapsed;
            } catch (NumberFormatException e) {
                return;
            }
            // An expired token leaves the SDK session as it was.
            if (remaining > 0) {
                tencent.setAccessToken(accessToken, String.valueOf(remaining));
                tencent.setOpenId(openId);
            }
        }
    }

    /**
     * Detects QQ by asking the package manager for its package name. A NameNotFoundException means
     * it is absent.
     */
    public boolean isQQInstalled() {
        try {
            ApplicationHolder.getApplication().getPackageManager().getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * A null activity throws. A null title, description or target URL becomes an empty string.
     * isImageLocal chooses between the local-path key and the remote-URL key for the image.
     */
    public void shareWebPage(Activity activity, String title, String description, String targetUrl, String imageUrl, boolean isImageLocal, IUiListener listener) {
        Bundle bundle = new Bundle();
        if (activity == null) {
            throw new RuntimeException("activity can not be null");
        }
        if (title == null) {
            title = "";
        }
        if (description == null) {
            description = "";
        }
        if (targetUrl == null) {
            targetUrl = "";
        }
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        if (isImageLocal) {
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
        } else {
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        }
        tencent.shareToQQ(activity, bundle, listener);
    }

    /**
     * Does nothing when the activity is null or the path is empty.
     */
    public void shareImage(Activity activity, String imageLocalPath, IUiListener listener) {
        if (activity != null && !TextUtils.isEmpty(imageLocalPath)) {
            Bundle bundle = new Bundle();
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageLocalPath);
            tencent.shareToQQ(activity, bundle, listener);
        }
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        if (activity != null) {
            // Stored before the call so that QQLoginListener.onComplete can write preferences with
            // it. SDK exceptions are printed and then swallowed.
            this.activity = activity;
            try {
                tencent.login(activity, "get_user_info", loginListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销登录
     */
    public void logout(Context context) {
        // Blanks every stored login value and resets the binding time to 0, so a later
        // restoreSession skips restoring.
        tencent.logout(context);
        PrefsUtils.putString(context, LSConstant.getQqAccessTokenKey(), "");
        PrefsUtils.putString(context, LSConstant.getQqExpiresInKey(), "");
        PrefsUtils.putString(context, LSConstant.getQqOpenIdKey(), "");
        PrefsUtils.putLong(context, LSConstant.getQqBindingTimeKey(), 0L);
        PrefsUtils.putString(context, LSConstant.getQqNameKey(), "");
    }

    public boolean isLoggedIn() {
        // Reflects whatever token was last set by restoreSession or by a successful login.
        return tencent.isSessionValid();
    }

    /**
     * 获取QQ用户信息
     */
    public void fetchUserInfo(final Activity activity, final Handler handler) {
        if (activity != null) {
            try {
                // The token comes from the current SDK session, so a login or a restoreSession
                // should happen first.
                QQToken qqToken = tencent.getQQToken();
                qqToken.getOpenId();
                UserInfo info = new UserInfo(activity, qqToken);
                IUiListener listener = new IUiListener() {
                    @Override
                    public void onError(UiError error) {
                        ToastUtils.showError("errorMsg:" + error.errorMessage + "errorDetail:" + error.errorDetail);
                    }

                    @Override
                    public void onComplete(Object value) {
                        // Sends the response object to the handler as a message with what = 0.
                        // Errors show a toast and cancels are ignored.
                        handler.obtainMessage(0, value).sendToTarget();
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                info.getUserInfo(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host activity must forward its results here, or the login response never reaches
     * loginListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    private class QQLoginListener implements IUiListener, UserGrowthResultCallback {

        @Override
        public void onComplete(Object value) {
            // Assumes the login response is a JSONObject. A missing key throws JSONException,
            // which is caught below.
            JSONObject object = (JSONObject) value;
            Log.i("AAA", "=======qq Login====111==");
            try {
                String accessToken = object.getString("access_token");
                String expiresIn = object.getString("expires_in");
                String openId = object.getString("openid");

                // The three values are saved before the emptiness check, so empty strings can be
                // stored too.
                PrefsUtils.putString(activity, LSConstant.getQqAccessTokenKey(), accessToken);
                PrefsUtils.putString(activity, LSConstant.getQqExpiresInKey(), expiresIn);
                PrefsUtils.putString(activity, LSConstant.getQqOpenIdKey(), openId);
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)
                        && !TextUtils.isEmpty(openId)) {
                    // The session is set, and the binding time recorded, only when all three
                    // values are non-empty. restoreSession later subtracts the time elapsed since
                    // then from expiresIn.
                    tencent.setAccessToken(accessToken, expiresIn);
                    tencent.setOpenId(openId);
                    PrefsUtils.putLong(activity, LSConstant.getQqBindingTimeKey(), System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.showError("errorMsg:" + error.errorMessage + "errorDetail:" + error.errorDetail);
        }

        @Override
        public void onCancel() {

        }
    }

    // The forms the callers use, by the names they call them.

    public boolean isInstalled() {
        // Same check as isQQInstalled.
        return isQQInstalled();
    }

    public void refreshLogin(Activity activity) {
        // Only restores the stored session. It does not start a new login.
        restoreSession(activity);
    }
}
