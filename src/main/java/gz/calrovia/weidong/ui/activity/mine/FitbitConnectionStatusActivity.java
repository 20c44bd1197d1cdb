/*
 * Shows whether a Fitbit account is linked and lets the user connect or disconnect it. On creation
 * the connected flag comes from the launching intent and the views are drawn; a token refresh
 * through FitbitManager may then overwrite the flag and the token and redraw. Connecting opens the
 * Fitbit login page in a Custom Tab, and the returned URI reaches onNewIntent. Disconnecting asks
 * for confirmation and revokes the stored token; on success, as when an auth code arrives, the
 * caller recorded by createIntent and this screen are finished and CalroviaAppsActivity is opened
 * with a "fitbit" extra.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.fitbit.callback.RevokeCallback;
import com.calrovia.component.fitbit.callback.TokenCallback;
import com.calrovia.component.fitbit.constance.Scope;
import com.calrovia.component.fitbit.manager.FitbitManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Fitbit 授权页面
 */
public class FitbitConnectionStatusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static reference to the screen that launched this one, set in createIntent; it is finished
     * and cleared once the flow hands off to CalroviaAppsActivity, and as a static it outlives
     * this instance.
     */
    private static Activity pendingActivity;
    private ImageView statusImage;
    private TextView statusText;
    private TextView connectButton;
    private boolean connected;
    /**
     * Filled only by a successful token refresh; revokeToken is called with it, so it is null if
     * no refresh has succeeded.
     */
    private String accessToken;

    public static Intent createIntent(Activity activity, boolean isConnected) {
        pendingActivity = activity;
        Intent intent = new Intent(activity, FitbitConnectionStatusActivity.class);
        intent.putExtra("is_connected", isConnected);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(R.string.me_apps_fitbit_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_fitbit_connection_status);
        initViews();
        loadConnectionState();
        updateViews();
    }

    /**
     * The intent extra gives an immediate state; the refresh callback later replaces it with
     * whether a non-empty access token came back. A failed refresh leaves both the extra's value
     * and accessToken unchanged.
     */
    private void loadConnectionState() {
        connected = getIntent().getBooleanExtra("is_connected", false);

        FitbitManager.shareManager().refreshToken(new TokenCallback() {
            @Override
            public void onSuccess(String accesstoken, String refreshToken) {
                connected = !TextUtils.isEmpty(accesstoken);
                accessToken = accesstoken;
                updateViews();
            }

            @Override
            public void onFail(int error, String message) {
            }
        });

    }

    private void initViews() {
        this.statusImage = (ImageView) this.findViewById(R.id.ivConnect);
        this.statusText = (TextView) this.findViewById(R.id.tvConnectStatus);
        this.connectButton = (TextView) this.findViewById(R.id.tvConnect);
        this.connectButton.setOnClickListener(this);
    }

    /**
     * Depends only on connected: either the connected image, visible status text and the
     * disconnect label, or the not-connected image, hidden status text and the connect label.
     * Called from onCreate and after each successful refresh.
     */
    private void updateViews() {

        int imageRes = connected ? R.mipmap.img_fitbit_connected : R.mipmap.img_fitbit_notconnected;
        int statusTextVisibility = connected ? View.VISIBLE : View.GONE;
        String buttonText = !connected ? getStringById(R.string.me_apps_connect) : getStringById(R.string.me_apps_disconnect);
        statusImage.setImageResource(imageRes);
        statusText.setVisibility(statusTextVisibility);
        connectButton.setText(buttonText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConnect:
                if (connected) {
                    confirmDisconnect();
                } else {
                    startOAuthLogin();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the login URL for the weight scope with the app's callback URI and opens it in a
     * Custom Tab; onNewIntent then reads the code from the returned URI.
     */
    private void startOAuthLogin() {

        ArrayList<Scope> scopes = new ArrayList<Scope>();
        scopes.add(Scope.Weight);
        String url = FitbitManager.shareManager().getLoginPageUrl("YOUR_FITBIT_CLIENT_ID", "lswearable://callback?viewType=fitbitAuth", scopes);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        if (this instanceof Activity) {
            customTabsIntent.launchUrl((Activity) this, Uri.parse(url));
        } else {

            Intent intent = customTabsIntent.intent;
            intent.setData(Uri.parse(url));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(intent, customTabsIntent.startAnimationBundle);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * On confirm, the dialog is swapped for a loading indicator and the access token is revoked;
     * revokeCallback hides the indicator in both outcomes.
     */
    private void confirmDisconnect() {
        LoadingManager.getInstance().showConfirmDialog(FitbitConnectionStatusActivity.this,
                getStringById(R.string.me_apps_fitbit_disconnect_dialog_title),
                getStringById(R.string.me_apps_fitbit_disconnect_dialog_des),
                getStringById(R.string.common_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingManager.getInstance().hide();
                        LoadingManager.getInstance().showLoading(FitbitConnectionStatusActivity.this);
                        FitbitManager.shareManager().revokeToken(accessToken, revokeCallback);
                    }
                }, true);
    }

    /**
     * On success, the caller recorded in pendingActivity is finished before CalroviaAppsActivity
     * is started with the "fitbit" extra, and then this screen closes; on failure, the message is
     * shown and the screen stays open.
     */
    private RevokeCallback revokeCallback = new RevokeCallback() {
        @Override
        public void onSuccess() {
            LoadingManager.getInstance().hide();
            Intent intent = CalroviaAppsActivity.createIntent(FitbitConnectionStatusActivity.this);
            intent.putExtra("fitbit", "fitbit");
            if (pendingActivity != null) {
                pendingActivity.finish();
                pendingActivity = null;
            }
            startActivity(intent);

            FitbitConnectionStatusActivity.this.finish();
        }

        @Override
        public void onFail(int errorCode, String message) {
            LoadingManager.getInstance().hide();
            ToastUtils.showError(message);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A non-empty code query parameter is forwarded as authCode to CalroviaAppsActivity,
        // replacing the caller and this screen. An access_token parameter is only logged as
        // received, without its value.
        Uri uri = intent.getData();
        if (uri != null) {
            // 回调地址带有授权码或令牌，只输出主机部分
            System.out.println("uri:" + uri.getHost());
            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                System.out.println("uri code received");
                Intent i = CalroviaAppsActivity.createIntent(this);
                i.putExtra("fitbit", "fitbit");
                i.putExtra("authCode", code);
                if (pendingActivity != null) {
                    pendingActivity.finish();
                    pendingActivity = null;
                }

                startActivity(i);
                finish();

            }
            String token = uri.getQueryParameter("access_token");
            if (!TextUtils.isEmpty(token)) {
                System.out.println("uri access_token received");
            }
        }
    }


}
