/*
 * Runs the settings screen: it routes taps to the step source, auto-start, account, FAQ and about
 * screens, and it handles logging out. initViews hides account management for Facebook, Google and
 * WeChat logins and shows the debug entry only for a user whose name contains the test marker. The
 * public onXxxClick(View) methods have the signature Android uses for layout-declared click
 * handlers. On logout, onExitClick shows a confirm dialog that fits the account type, and each
 * confirm path ends in logoutUser and then LSAccountManager.logOut. logoutUser is static so other
 * screens can call it; it tears down notifications, push, devices, analytics, stored challenges
 * and account state, then opens GuideActivity.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.bean.LoginMsg;
import com.calrovia.foundation.ApplicationHolder;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivity;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.AppKeyUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    private LinearLayout dataSourceLayout;
    private TextView dataSourceText;
    /**
     * Package-private, unlike the other views, so other classes in the package can reach it.
     */
    View debugView;
    private View promptView;

    private LinearLayout externalDataSourceLayout;
    private View accountManageLayout;

    /**
     * Gives callers an explicit intent for this screen so they do not build one themselves.
     */
    public static Intent newIntent(Context ctx) {
        return new Intent(ctx, SettingActivity.class);
    }

    /**
     * header setting
     */
    @Override
    protected void initHeader() {

        this.setHeaderBackground(R.color.wheel_press);
        this.setHeader_LeftImage(R.drawable.btn_back);
        this.setHeader_Title(R.string.me_setting_tittle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_setting);
        // Views are found before the device settings check, and both run once per creation.
        initViews();
        initDeviceSettings();
    }

    /**
     * Opens DebugActivity; the entry is shown only when initViews makes debugView visible.
     */
    public void onDebugclick(View v){
        startActivity(new Intent(mContext, DebugActivity.class));
    }

    public void initViews() {
        debugView = findViewById(R.id.debug_text);
        accountManageLayout = findViewById(R.id.as_accountManage_ll);
        dataSourceText = ((TextView) findViewById(R.id.as_dataSource_tv));
        dataSourceLayout = (LinearLayout) findViewById(R.id.layout_data_source);
        externalDataSourceLayout = (LinearLayout) findViewById(R.id.layout_data_source_external);
        externalDataSourceLayout.setVisibility(View.GONE);
        // When there is no login message, the account management row keeps its layout visibility.
        LoginMsg loginMsg = LogicServices.getInstance().getUserManager().getLoginMsg();
        if (loginMsg != null) {
            // Accounts from these three third-party logins do not get the account management row.
            if (loginMsg.isFacebookAccount() || loginMsg.isGoogleAccount() || loginMsg.isWeChatAccount()) {
                accountManageLayout.setVisibility(View.GONE);
            }
        }
        promptView = findViewById(R.id.seting_prompt);
        User user = LogicServices.getInstance().getUserManager().getLoginUser();
        // With a user whose name lacks the marker, debugView keeps its layout visibility; with no
        // user, it is hidden.
        if (user != null) {
            String userName = user.getName();
            if (userName.contains("..测试..")) {
                debugView.setVisibility(View.VISIBLE);
            }
        } else {
            debugView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MainActivity.shouldRefresh is a static flag read on each resume, so the prompt follows
        // it whenever the user comes back.
        if (MainActivity.shouldRefresh) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    public void onExitClick(View v) {
        // The three branches differ only in which provider is signed out first and, for Facebook,
        // in the confirm button label; all of them call logoutUser(this, true, false).
        if (LogicServices.getInstance().getUserManager().getLoginMsg().isFacebookAccount()) {
            final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.me_setting_Log_out_dialog_description), getString(R.string.common_cancel), getString(R.string.me_setting_log_out));
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                // On confirm, the Facebook SDK is initialized just before its LoginManager signs
                // out, and then the app-level logout runs.
                @Override
                public void onConfirm() {
                    //facebook登出
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    LoginManager.getInstance().logOut();
                    // finishAll = true closes the other activities; loginOut = false is passed on
                    // to the GuideActivity intent.
                    SettingActivity.logoutUser(SettingActivity.this, true, false);
                    LSAccountManager.getInstance().logOut(null);
                }
            });
            confirmDialog.show(getSupportFragmentManager(), "");
        } else if (LogicServices.getInstance().getUserManager().getLoginMsg().isGoogleAccount()) {

            final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.me_setting_Log_out_dialog_description), getString(R.string.common_cancel), getString(R.string.me_setting_Log_out_dialog_OK));
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // A new GoogleApiClient is built on each confirm, with enableAutoManage tied
                    // to this activity, using the app's Google client id and email scope.
                    GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(AppKeyUtils.getGoogleClientId(SettingActivity.this)).requestEmail().build();
                    GoogleApiClient googleApiClient = new GoogleApiClient.Builder(SettingActivity.this)
                            .enableAutoManage(SettingActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                    Log.e("loginAndRegister", "onConnectionFailed");
                                }
                            })
                            .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();
                    // The Google sign-out is sent only if the client reports that it is connected;
                    // the app logout below runs either way.
                    if (googleApiClient.isConnected()) {
                        //Google登出
                        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                Log.e("SettingActivity", "Google Logout, status is " + status.toString());
                            }
                        });
                    }
                    SettingActivity.logoutUser(SettingActivity.this, true, false);
                    LSAccountManager.getInstance().logOut(null);
                }
            });
            confirmDialog.show(getSupportFragmentManager(), "");
        } else {

            final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.me_setting_Log_out_dialog_description), getString(R.string.common_cancel), getString(R.string.me_setting_Log_out_dialog_OK));
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    SettingActivity.logoutUser(SettingActivity.this, true, false);
                    LSAccountManager.getInstance().logOut(null);
                }
            });
            confirmDialog.show(getSupportFragmentManager(), "");
        }
    }

    public void onReportClick(View v) {

    }

    public void onStepSourceClick(View v) {
        startActivity(new Intent(this, StepSourceActivity.class));
    }

    public void onAutoStartMangeClick(View v) {
        AutoStartHelper.startAutoStartActivity(this);
    }

    public void onAccountManageClick(View v) {
        LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "settingview_accountmanage_click", null, null, null, null);
        startActivity(AccountManageActivity.newIntent(this));

    }

    public void onFaqClick(View v) {
        // The FAQ address is made by formatting WebViewActivity.PARAM_NAME with the app's URL
        // parameter.
        startActivity(WebViewActivity.newIntent(this, getString(R.string.me_setting_FAQ), String.format(WebViewActivity.PARAM_NAME, AppConstants.getUrlParam(ApplicationHolder.getApplication()))));
    }

    public void onAboutUsClick(View v) {
        startActivity(AboutUsActivity.newIntent(this));
    }

    /**
     * Runs only when a login user exists; with no user, it returns without doing anything.
     * loginOut is passed through to GuideActivity.createIntent.
     */
    public static void logoutUser(Context context, boolean finishAll, boolean loginOut) {
        if (LogicServices.getInstance().getUserManager().getLoginUser() != null) {

            //release
            NotificationManager mNotificationManager = (NotificationManager) ApplicationHolder.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // System notifications and JPush notifications are both cleared so nothing tied to the
            // old account stays in the tray.
            mNotificationManager.cancelAll();
            JPushInterface.clearAllNotifications(ApplicationHolder.getApplication());
            // Device handling and push are stopped before the JPush alias is reset and the account
            // data is cleared.
            DeviceManager.getInstance().stopDeviceManager();
            LogicServices.getInstance().getPushManager().closePush();

            // reset JPush Alias
            CalroviaApplication.getInstance().resetJPushAlias();
            // Other activities are closed before the guide screen is started below.
            if (finishAll) {
                CalroviaApplication.getInstance().finishAllActivities();
            }
            MobclickAgent.onProfileSignOff();
            // Stored challenge records and rules are deleted so the next account starts with none.
            DataService.getInstance().getChallengeDAOManager().deleteAllChallengeRecords();
            DataService.getInstance().getChallengeDAOManager().deleteAllChallengeRules();
            // The logged-in flag is cleared before the user manager, trace and account info are
            // reset.
            PreferenceUtils.setLoggedIn(false);
            LogicServices.getInstance().getUserManager().logout(null);
            LogicServices.getInstance().getTraceManager().clearTraceRun();
            LSAccountManager.getInstance().clearAccountInfo();
            context.startActivity(GuideActivity.createIntent(context, loginOut, true));
            // The blood pressure and blood sugar managers are told about the logout after the
            // guide screen has been started.
            LogicServices.getInstance().getBloodPressureManager().onLogOut();
            LogicServices.getInstance().getBloodSugarManager().onLogOut();
        }

    }

    private void initDeviceSettings() {
        // Runs the auto-start detection whenever the screen is created.
        AutoStartHelper.detectAutoStartIfNeeded();
        if (PreferenceUtils.getAutoStartCheckTime() == -1) {
            // 暂不处理
        }
    }
}
