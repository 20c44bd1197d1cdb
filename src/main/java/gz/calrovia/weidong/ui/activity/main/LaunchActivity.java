/*
 * Runs the launch screen and picks the screen that follows. On a warm start, when the application
 * already has a current activity, onCreate navigates at once without setting any layout. On a cold
 * start it goes fullscreen, binds the views, sets up the splash through openAppSettings, and may
 * request new splash info three seconds later. Navigation comes from a delayed post, from a
 * per-second countdown reaching zero, or from a tap on the skip bar or a linked splash image.
 * goToNext chooses the guide or main screen from the build flag, first-launch state, logged-in
 * user and login history, then finishes this activity.
 */
package gz.calrovia.weidong.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.tencent.stat.StatConfig;

import gz.calrovia.weidong.BuildFlags;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.CommonHandler;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.splash.database.module.SplashDto;
import gz.calrovia.weidong.logic.splash.manager.SplashCallback;
import gz.calrovia.weidong.ui.activity.base.CheckPermissionActivity;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.QQManager;
import gz.calrovia.weidong.utils.ScreenUtils;

import org.json.JSONObject;

public class LaunchActivity extends CheckPermissionActivity implements SplashCallback {
    private LinearLayout skipLayout;
    private TextView skipTimeText;
    private ImageView adImage;
    private ImageView splashImage;

    private boolean firstLaunch;
    private User loginUser;
    private String splashTitle, splashUrl;
    /**
     * countdown holds the splash seconds left. clicked stops the countdown once the splash link
     * has been opened. hasCachedSplash sets the delay used in scheduleNextPage.
     */
    private int countdown = 0;
    private boolean hasLink = false, clicked = false;
    private Context context = this;
    private boolean hasCachedSplash = true;
    private int delayMillis = 0;
    Handler handler = new Handler();

    /**
     * Ticks once per second on the main handler. It shows the current count, then either reposts
     * itself with the count lowered by one or, at zero, navigates. Example: starting at 3 it shows
     * 3, 2, 1, 0 and calls goToNext about three seconds after the first post. Once clicked is set,
     * it shows the number but stops reposting.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            skipTimeText.setText(countdown + "");
            if (!clicked) {
                if (countdown <= 0) {
                    // 跳转另一个页面
                    goToNext();
                    skipLayout.setVisibility(View.GONE);
                } else {
                    countdown--;
                    handler.postDelayed(this, 1000);
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick, so the countdown cannot navigate after the activity is gone.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 配置设备数据统计
        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setDebugEnable(true);

        Log.i("ABEN", "LaunchActivity onCreate ");
        loginUser = LogicServices.getInstance().getUserManager().getLoginUser();

        /**
         * 记录app启动日志
         */
        DeviceManager.getInstance().logMessage("open APP[LaunchActivity onCreate]");

        Intent intent = getIntent();
        // The "from" and "openid" extras go into static QQManager fields and are null when absent.
        // onNewIntent repeats this, so the latest intent wins.
        QQManager.shareTitle = intent.getStringExtra("from");
        QQManager.shareUrl = intent.getStringExtra("openid");

        // firstLaunch is read only when the build flag is off. Otherwise it stays false, and
        // goToNext does not consult it.
        if (!BuildFlags.ENABLED) {
            firstLaunch = PreferenceUtils.isFirstLaunch(context);
        }

        // This path sets no layout and never calls initViews, so the view fields stay null and
        // only goToNext runs.
        if (CalroviaApplication.getInstance().getCurrentActivity() != null) {
            Log.i("ABEN", "LaunchActivity onCreate goToNext");
            goToNext();
        } else { //APP冷启动
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(params);
            setContentView(R.layout.activity_launch);
            initViews();
            openAppSettings();
            if (!BuildFlags.ENABLED) {
                showPermissionDeniedDialog();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Intent it = getIntent();
        QQManager.shareTitle = it.getStringExtra("from");
        QQManager.shareUrl = it.getStringExtra("openid");
    }

    @Override
    public void onPermissionsGranted() {
    }

    /**
     * After 3000 ms, asks the splash manager for splash info for this screen tag, but only when
     * both an access token and a logged-in user exist. Results return through the SplashCallback
     * methods, which do nothing here.
     */
    public void showPermissionDeniedDialog() {
        // 延迟请求开屏信息
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (LogicServices.getInstance().getUserManager().getAccessTokenV2() != null) {
                    if (loginUser != null) {
                        int screenTag = ScreenUtils.getScreenTag(LaunchActivity.this);
                        LogicServices.getInstance().getSplashManager().getSplashInfo(screenTag);
                    }
                }
            }
        }, 3000);
    }

    public void openAppSettings() {
        SplashDto splashDto = null;
        // splashDto is null at this point, so this branch is taken. The skip bar is hidden,
        // hasCachedSplash becomes false, and scheduleNextPage navigates after 400 ms.
        if (splashDto == null) {
            hasCachedSplash = false;
            skipLayout.setVisibility(View.GONE);
            scheduleNextPage();
            return;
        }
// 首次启动或游客登录
        if (firstLaunch || loginUser == null) {
            skipLayout.setVisibility(View.GONE);
            scheduleNextPage();
            return;
        }
//非首次启动
        skipLayout.setVisibility(View.VISIBLE);
        splashImage.setVisibility(View.VISIBLE);

        splashUrl = splashDto.getUrl();
        // Only a non-empty URL sets hasLink, which makes the splash image respond to taps.
        if (splashUrl != null && !splashUrl.isEmpty()) {
            hasLink = true;
        }
        splashTitle = splashDto.getTitle();
        countdown = splashDto.getTime();
        skipTimeText.setText(String.valueOf(countdown));

        final String splashId = String.valueOf(splashDto.getId());
        // The cached bitmap is loaded through the shared CommonHandler, and the result comes back
        // through runOnUiThread because views are touched. A found bitmap starts the countdown; a
        // missing one falls back to delayed navigation.
        CommonHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = LogicServices.getInstance().getSplashManager()
                        .getDiskBitmap(context, splashId);
                if (bitmap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            splashImage.setImageBitmap(bitmap);
                            handler.post(countdownRunnable);
                        }
                    });
                } else {
                    hasCachedSplash = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            skipLayout.setVisibility(View.GONE);
                            scheduleNextPage();
                        }
                    });
                }
            }
        });
    }

    private void scheduleNextPage() {
        // Waits 400 ms when no cached splash is shown, and 0 ms otherwise.
        if (!hasCachedSplash) {
            delayMillis = 400;
        } else {
            delayMillis = 0;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                goToNext();
            }
        }, delayMillis);
    }

    @Override
    public void onSuccess(JSONObject json) {
    }

    @Override
    public void onFail(String code, int desc) {
    }

    public void initViews() {
        skipLayout = (LinearLayout) findViewById(R.id.skipLayout);
        skipTimeText = (TextView) findViewById(R.id.skipTime);
        adImage = (ImageView) findViewById(R.id.al_splash_iv);
        splashImage = (ImageView) findViewById(R.id.splash_img);
        // Skipping logs an event and navigates at once, whatever count remains.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getEventManager().addCommonOtaEvent(LaunchActivity.this, true, true,
                        "splash_skip_click", null, null, null, null);
                goToNext();
                skipLayout.setVisibility(View.GONE);
                finish();
            }
        });
        // Taps do nothing unless a splash URL exists. Setting clicked first stops the countdown,
        // so it cannot also navigate, and the web view screen takes the place of goToNext.
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLink) {
                    clicked = true;
                    LogicServices.getInstance().getEventManager().addCommonOtaEvent(LaunchActivity.this, true, true,
                            "splash_click", null, null, null, null);
                    startActivity(WebViewActivitySplash.newIntent(LaunchActivity.this, splashTitle, splashUrl));
                    finish();
                }
            }
        });
    }

    /**
     * With the build flag on, a logged-in user goes to the main screen and anyone else to the
     * guide. With it off, the experiment-login flag is cleared. Then a first launch goes to the
     * guide, a logged-in user to the main screen, and otherwise the guide opens with its last
     * argument set to whether a login history exists.
     */
    private void goToNext() {
        if (BuildFlags.ENABLED) {
            if (loginUser != null) {
                startActivity(MainActivity.newIntent(LaunchActivity.this, false));
            } else {
                startActivity(GuideActivity.createIntent(this, false, false));
            }
        } else {
            if (PreferenceUtils.isExperimentLogin()) {
                PreferenceUtils.setExperimentLogin(false);
            }
            if (firstLaunch) {
                startActivity(GuideActivity.createIntent(this, false, false));
            } else {
                if (loginUser != null) {
                    startActivity(MainActivity.newIntent(LaunchActivity.this, false));
                } else {
                    if (PreferenceUtils.hasLoginHistory()) {
                        startActivity(GuideActivity.createIntent(this, false, true));
                    } else {
                        startActivity(GuideActivity.createIntent(this, false, false));
                    }
                }
            }
        }
        // The transition must follow startActivity to apply to it. finish() then removes the
        // launch screen from the back stack.
        overridePendingTransition(R.anim.guide_push_in, R.anim.guide_push_exit);
        finish();
    }

}
