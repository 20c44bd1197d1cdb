/*
 * Application entry point for the main process. It sets the UI locale, applies the saved server
 * configuration, starts the logic, device, image-loading and font services, and registers itself
 * for activity lifecycle and message callbacks. Static helpers expose the login user, a
 * class-level Handler, cached typefaces, and a delayed foreground/background check driven by
 * onAppPaused and onAppResumed. Instance state holds an activity list filled through addActivity
 * and the JPush alias registration, whose two retry paths share the flags and counters declared
 * between the methods. In the service process, onCreate stops after super.onCreate and process
 * detection.
 */
package gz.calrovia.weidong.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.github.mikephil.charting.utils.Utils;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.manager.SystemRebootReceiver;
import com.calrovia.component.devicemanager.manager.alive.AliveManager;
import com.calrovia.component.devicemanager.manager.convert.ServerSyncHelper;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.callback.ConnectionCallback;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.result.ConnectionResultHolder;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.stat.StatService;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.manager.JoinChallengeMessageReceiver;
import gz.calrovia.weidong.logic.device.KeepAliveReporter;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;
import gz.calrovia.weidong.logic.user.manager.UserGrowthCallback;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.utils.AppInitHelper;
import gz.calrovia.weidong.utils.CrashHandler;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.LoadingManager;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CalroviaApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, MessageDelegate,
        UserGrowthCallback {
    /**
     * Activities in the order addActivity received them, with the last one treated as the top;
     * null until the first add. It becomes a CopyOnWriteArrayList so that finishAllActivities can
     * remove entries while iterating.
     */
    public List<Activity> activityStack = null;


    public static boolean sFirstRun = false;
    /**
     * Set by checkBackgroundRunnable and cleared by onAppResumed. It becomes true only after a
     * pause that is not followed by a resume within 1.5 seconds.
     */
    public static boolean sInBackground = false;
    public static boolean sPendingCheck = false;
    public static boolean sDebugFlag = false;
    public static int sProcessState = 2;
    public static int sLaunchCount = 0;
    public static long sLastActiveTime = 0l;

    private static Typeface dinTypeface;
    private static Typeface circleTypeface;

    /**
     * Makes onActivityCreated report the app start only for the first activity created in this
     * process; onCreate resets it.
     */
    private boolean mStartReported;

    /**
     * Created when the class is initialized, so it is bound to the Looper of that thread; post,
     * postDelayed and the background check all run there.
     */
    private static final Handler mHandler = new Handler();


    /**
     * Becomes true only when aliasCallback reports code 0, and while it is true setJPushAlias
     * skips registration. It is cleared at startup, on code 6002 and by resetJPushAlias.
     */
    private boolean jpushAliasSet;

    @Override
    public void onCreate() {

        super.onCreate();
        // Process detection must come first, because the rest of onCreate depends on
        // isServiceProcess. init throws IllegalStateException for a process name that is not in
        // its list.
        ProcessChecker.getInstance().init(this);
        if (!ProcessChecker.getInstance().isServiceProcess()) {
            StatService.setContext(this);
            CrashHandler.getInstance(this);
            mStartReported = false;
            registerActivityLifecycleCallbacks(this);
            DisplayMetrics dm;
            Configuration config;
            Resources res;
            res = CalroviaApplication.this.getResources();
            dm = res.getDisplayMetrics();
            config = res.getConfiguration();
            // Locale rule: a German locale is set to German, Japanese is left untouched, and
            // Chinese for HK or TW keeps its locale. Every other locale, including other Chinese,
            // is replaced by English.
            if (config.locale.getLanguage().contains("zh")) {
                if ((!config.locale.getCountry().equals("HK")) && (!config.locale.getCountry().equals("TW"))) {
                    config.locale = Locale.ENGLISH;
                    // The zh branch updates the shared resources, like the other branches.
                    res.updateConfiguration(config, dm);
                }
            } else if (config.locale.getLanguage().contains("de")) {
                config.locale = Locale.GERMAN;
                res.updateConfiguration(config, dm);
            } else if (config.locale.getLanguage().contains("ja")) {
            } else {
                config.locale = Locale.ENGLISH;
                res.updateConfiguration(config, dm);
            }
            // getInstance, getContext and the background check all read the application from
            // ApplicationHolder, so it is set before anything below that may call them.
            ApplicationHolder.setApplication(this);


            SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance();
            // Google Fit is reconnected only when the saved status is non-zero and the manager
            // currently reports DisConnected. Success and error are only written to the log file,
            // and a resolvable result gets no handling.
            boolean isGoogleFitEnabled = sp.getInt("key_google_fit_status", 0) != 0;
            if (isGoogleFitEnabled && LSGoogleFitManager.share().getConnection() == LSGGFitConnection.DisConnected) {
                LSGoogleFitManager.share().enableService(new ConnectionCallback() {
                    @Override
                    public void onSuccess() {
                        FileUtil.writeLog("连接googlefit成功");
                    }

                    @Override
                    public void onError(int errCode) {
                        FileUtil.writeLog("连接googlefit失败" + errCode);
                    }

                    @Override
                    public void onResolvable(ConnectionResultHolder connectionResultHolder) {

                    }
                });
            }

            // Each process start begins with no confirmed alias, so the next setJPushAlias call
            // registers again.
            jpushAliasSet = false;
            AppInitHelper.init(this);

            SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
            String configPath = prefs.getString("CONFIG_PATH", "config/Default.xml");
            String configDomain = prefs.getString("CONFIG_DOMAIN", null);

            // The saved path is used only when ConfigSettings.configPath already holds a value and
            // the saved string is non-empty. Otherwise the default path, which is also the
            // preference default, is used.
            if (ConfigSettings.configPath == null || StringUtils.isEmptyOrNullString(configPath)) {
                ConfigSettings.configPath = "config/Default.xml";
            } else {
                ConfigSettings.configPath = configPath;
            }
            // With a saved domain d, placeholder becomes d, urlDomain becomes d prefixed with the
            // https scheme, and overrideUrlDomain is set. With no saved domain, all three are
            // cleared.
            if (configDomain == null || StringUtils.isEmptyOrNullString(configDomain)) {
                ConfigSettings.placeholder = "";
                ConfigSettings.urlDomain = "";
                ConfigSettings.overrideUrlDomain = false;
            } else {
                ConfigSettings.placeholder = configDomain;
                ConfigSettings.urlDomain = "https://" + configDomain;
                ConfigSettings.overrideUrlDomain = true;
            }
            if (AppConfig.isDebug()) {
            }
            // Runs after the config settings above are in place; it reads the URL domain from
            // ProtocolConfig when it starts DeviceManager.
            initComponents();
            initCalligraphy();
            // Registers this application as the delegate for sports_persongroup_msg, the id that
            // onReceiveMessage checks.
            LogicServices.getInstance().getMessageManager().addDelegate("sports_persongroup_msg", this);

            AliveManager.getInstance().setCallback(new KeepAliveReporter());
            DeviceManager.getInstance().logMessage("app running Application onCreate");

        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DeviceManager.getInstance().logMessage(" app [CalroviaApplication onTerminate]");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

        super.onConfigurationChanged(config);
        // Japanese, German, and Chinese for HK or TW are kept as the system sent them; every other
        // locale is forced to English. Before the update, the incoming config is replaced by the
        // resources' current one.
        if (config.locale.getLanguage().contains("ja")) {

        } else if ((config.locale.getLanguage().contains("zh") && ((config.locale.getCountry().equals("HK")) || (config.locale.getCountry()
                .equals("TW")))) || config.locale.getLanguage().contains("de")) {

        } else {
            DisplayMetrics dm;
            Resources res;
            res = CalroviaApplication.this.getResources();
            dm = res.getDisplayMetrics();
            config = res.getConfiguration();
            config.locale = Locale.ENGLISH;
            res.updateConfiguration(config, dm);
        }
    }

    /**
     * Lets code on any thread hand work to the thread the Handler is bound to.
     */
    public static void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, int delay) {
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * Decides foreground or background from the importance the system reports for the process
     * named after the package. Anything other than IMPORTANCE_FOREGROUND counts as background. A
     * null process list leaves sInBackground unchanged.
     */
    static final Runnable checkBackgroundRunnable = new Runnable() {

        @Override
        public void run() {
            Context context = ApplicationHolder.getApplication();
            ActivityManager am = (ActivityManager)ApplicationHolder.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if (procs != null) {
                for (ActivityManager.RunningAppProcessInfo pInfo : procs) {
                    if (pInfo.processName.equals(ApplicationHolder.getApplication().getPackageName())) {
                        if (pInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            Logger.log(context.getPackageName(), "app处于后台" + pInfo.processName);
                            sInBackground = true;
                            DeviceManager.getInstance().logMessage("app running background");
                        } else {
                            sInBackground = false;
                            Logger.log(context.getPackageName(), "app处于前台" + pInfo.processName);
                            DeviceManager.getInstance().logMessage("app running foreground");
                        }
                    }
                }
            }
        }
    };

    /**
     * Restarts a 1500 ms countdown, and onAppResumed cancels it. Example: with a pause at t=0 and
     * a resume at t=800 ms, the check never runs. With no resume by t=1500 ms, the check runs and
     * may set sInBackground, so a quick switch between activities never marks the app as in
     * background.
     */
    public static void onAppPaused() {
        mHandler.removeCallbacks(checkBackgroundRunnable);
        mHandler.postDelayed(checkBackgroundRunnable, 1500);
        if (CalroviaApplication.getInstance().activityStack != null) {
            Logger.log("Sinyi","CalroviaApplication-onPause: getLastActivity:"+CalroviaApplication.getInstance().activityStack.size() );
        }
    }

    /**
     * Cancels any pending check. If the app had been marked as in background, it clears the flag
     * and logs the return to the foreground once.
     */
    public static void onAppResumed() {
        mHandler.removeCallbacks(checkBackgroundRunnable);
        if (sInBackground) {
            sInBackground = false;
            DeviceManager.getInstance().logMessage("app running foreground");
        }
    }

    /**
     * Loads the font from assets on first use and returns the cached Typeface after that. The lock
     * stops two first callers from both loading it.
     */
    public static Typeface getDinTypeface() {
        if (dinTypeface == null) {
            synchronized (CalroviaApplication.class) {
                if (dinTypeface == null) {
                    dinTypeface = Typeface.createFromAsset(CalroviaApplication.getInstance().getAssets(), "fonts/DINCond-Medium.otf");
                }
            }
        }
        return dinTypeface;
    }

    public static Typeface getCircleTypeface() {
        if (circleTypeface == null) {
            synchronized (CalroviaApplication.class) {
                if (circleTypeface == null) {
                    circleTypeface = Typeface.createFromAsset(CalroviaApplication.getInstance().getAssets(), "fonts/main_circle_font.otf");
                }
            }
        }
        return circleTypeface;
    }



    /**
     * Shares the circleTypeface cache with getCircleTypeface, so whichever runs first sets the
     * instance. This variant uses the given context's assets and takes no lock.
     */
    public static Typeface getCircleTypefaceFrom(Context context) {
        if (circleTypeface == null) {
            circleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/main_circle_font.otf");
        }
        return circleTypeface;
    }

    private void initCalligraphy() {
        // Sets the default font for Calligraphy-wrapped views and the attribute Calligraphy reads
        // for per-view font paths.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/lantin_xh.TTF").setFontAttrId(R.attr.fontPath).build());
    }

    /**
     * 获取用户id
     */
    public static long getLoginUserId() {
        // The value comes straight from the user manager. logout and setJPushAlias treat only
        // values above zero as a logged-in user.
        long userId = LogicServices.getInstance().getUserManager().getLoginUserId();
        if (AppConfig.isDebug() && userId == 0) {
        }
        return userId;
    }

    public static String getLoginUserIdString() {
        return String.valueOf(getLoginUserId());
    }

    /**
     * 取得登录用户
     */
    public static User getLoginUser() {
        return LogicServices.getInstance().getUserManager().getLoginUser();
    }


    // The same login state under the names that callers use.

    public static String getUserIdText() {
        return getLoginUserIdString();
    }

    public static long getLoginUid() {
        return getLoginUserId();
    }

    public static long getCurrentUserId() {
        return getLoginUserId();
    }

    public static User getCurrentUser() {
        return getLoginUser();
    }

    public static Context getAppContext() {
        return ApplicationHolder.getApplication();
    }

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }

    /**
     * The log directory is set before LogicServices and DeviceManager start. initServices runs
     * before LogicServices hands out its sport device manager and message manager.
     */
    void initComponents() {
        ProtocolManagerBase.logDirectory = FileUtil.getLogDir();
        LogicServices.getInstance().initServices();
        DeviceManager.init(this, ProtocolConfig.getUrlDomain(), FileUtil.getBleLogDir());
        DeviceManager.debugMode = AppConfig.isDebug();
        ImageLoader.getInstance().init(createImageLoaderConfig());
        LogicServices.getInstance().getSportDeviceManager().init(this);
        registerTokenErrorReceiver();

        Resources res;
        DisplayMetrics dm;
        Configuration config;
        res = this.getResources();
        FileUtil.prepareDirectory(FileUtil.getLogDir());
        dm = res.getDisplayMetrics();
        config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, dm);

        // The activity manager and a new JoinChallengeMessageReceiver become the delegates for
        // their message ids. onCreate adds the sports_persongroup_msg delegate after this method
        // returns.
        LogicServices.getInstance().getMessageManager().addDelegate("activityMessage", LogicServices.getInstance().getActivitysManager());
        LogicServices.getInstance().getMessageManager().addDelegate("join_challenge_success_msg", new JoinChallengeMessageReceiver());
        PreferenceUtils.setChannel(com.umeng.analytics.AnalyticsConfig.getChannel(this));

        Utils.init(this);
        AppStartupHelper.clearPicCachesOnce();
        AppStartupHelper.initJumpAction(this);

        // Uses the same isDeletePic_2_3 flag that clearPicCachesOnce checks and writes just above.
        if (!Boolean.parseBoolean(PreferenceUtils.getString("isDeletePic_2_3", "false"))) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileUtil.deleteFile(new File(FileUtil.getImageDir()));
                }
            }.start();
            PreferenceUtils.putString("isDeletePic_2_3", "true");
        }
    }


    /**
     * Counts 6002 retries of setJPushAlias. It is volatile because the retry runnable updates it
     * on a SchedulerUtils thread; restartAliasSetup resets it.
     */
    private volatile int aliasRetryCount = 0;

    /**
     * 重新设置
     */
    public void restartAliasSetup() {
        // Resetting the count first gives the new attempt the full five tries.
        aliasRetryCount = 0;
        setJPushAlias();
    }

    /**
     * 设置极光推送别名
     */
    public void setJPushAlias() {
        long uid = getLoginUserId();
        // Clearing mAliasRetrying stops any pending retry chain of setJPushAliasWithRetry, whose
        // runnable checks this flag after its one-second sleep.
        mAliasRetrying = false;
        // Push is resumed if it was stopped, for example by setJPushAliasWithRetry, before
        // registering.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        // Registration is skipped when an alias is already confirmed or no user is logged in (uid
        // 0 or less). The alias is the uid as text, and the only tag is the app version name.
        if (!jpushAliasSet && uid > 0) {
            String alias = String.valueOf(uid);
            Set<String> tagSet = new HashSet<String>();
            tagSet.add(ApplicationHolder.getAppVersionName());
            Log.i("cjl", "CalroviaApplication setJPushAliasAndTags alias = " + alias + " tagSet = " + tagSet);
            JPushInterface.setAliasAndTags(getApplicationContext(), alias, tagSet, new TagAliasCallback() {

                @Override
                public void gotResult(int responseCode, String arg1, Set<String> arg2) {
                    Log.i("cjl", "gotResult: " + responseCode);
                    // Only code 6002 is retried, after a 2 s sleep on a scheduler thread. Trace
                    // from restartAliasSetup: failures raise the count to 1, 2, 3 and 4 and retry
                    // each time; the fifth failure makes it 5 and ends the chain, so there are at
                    // most five calls. This callback never sets jpushAliasSet.
                    if (responseCode == 6002) {
                        SchedulerUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                aliasRetryCount++;
                                if (aliasRetryCount < 5) {
                                    setJPushAlias();
                                }
                            }
                        });
                    }
                }

            });
        }

    }

    /**
     * Registers the given alias with the version-name tag. Retries depend on mAliasRetrying, which
     * resetJPushAlias sets and setJPushAlias clears.
     */
    public void setJPushAliasWithRetry(Context context, final String alias) {
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        Set<String> tagSet = new HashSet<String>();
        tagSet.add(ApplicationHolder.getAppVersionName());

        JPushInterface.setAliasAndTags(context, alias, tagSet, new TagAliasCallback() {

            @Override
            public void gotResult(int responseCode, String arg1, Set<String> arg2) {
                Log.i("cjl", "adaagotResult: " + responseCode);
                switch (responseCode) {
                    // On 6002, after a 1 s sleep, a retry happens only while mAliasRetrying is
                    // still set. Trace from resetJPushAlias: failures take tagRetryCount to 1 and
                    // 2 with a retry each; the third makes it 3, clears the flag and stops push,
                    // so there are at most three calls.
                    case 6002:
                        SchedulerUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (mAliasRetrying) {
                                    tagRetryCount++;
                                    if (tagRetryCount < 3) {
                                        setJPushAliasWithRetry(context, alias);
                                    } else {
                                        mAliasRetrying = false;
                                        JPushInterface.stopPush(getApplicationContext());
                                    }

                                }
                            }
                        });
                        break;

                    // Any other response, including success code 0, clears the flag and stops
                    // push.
                    default:
                        mAliasRetrying = false;
                        JPushInterface.stopPush(getApplicationContext());

                        break;
                }
            }

        });

    }

    /**
     * Both fields are shared by the alias paths and written from scheduler threads. mAliasRetrying
     * gates the retries of setJPushAliasWithRetry, and tagRetryCount counts them.
     */
    private volatile boolean mAliasRetrying = false;
    private volatile int tagRetryCount = 0;

    /**
     * 重新设置极光推送tag
     */
    public void resetJPushAlias() {
        // Marks the alias as unconfirmed so a later setJPushAlias registers again, then starts a
        // retry-gated registration of the alias 0.
        jpushAliasSet = false;
        tagRetryCount = 0;
        mAliasRetrying = true;
        setJPushAliasWithRetry(ApplicationHolder.getApplication(), "0");
    }

    public static CalroviaApplication getInstance() {
        // The cast assumes ApplicationHolder holds this class; onCreate sets it only outside the
        // service process.
        return (CalroviaApplication)ApplicationHolder.getApplication();
    }

    /**
     * Creates the list on first use. Null activities are ignored, and duplicates are kept.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new CopyOnWriteArrayList<Activity>();
        }
        if (activity != null)
            activityStack.add(activity);
    }

    /** The activity on top of the app's stack; null when none is open. */
    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity getTopActivity() {
        return activityStack != null && activityStack.size() > 0 ? activityStack.get(activityStack.size() - 1) : null;
    }
    public Activity getBottomActivity() {
        // Returns the earliest added activity still in the list, or null when the list is missing
        // or empty.
        return activityStack != null && activityStack.size() > 0 ? activityStack.get(0) : null;
    }


    public void removeActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so removing each activity inside the loop
     * neither skips entries nor throws ConcurrentModificationException.
     */
    public void finishAllActivities() {
        if (activityStack != null) {
            for (final Activity activity : activityStack) {
                removeActivity(activity);
                activity.finish();
            }
        }
    }

    public List<Activity> getActivityList() {
        return getActivities();
    }

    /**
     * Returns the live list itself, which is null before the first addActivity.
     */
    public List<Activity> getActivities() {
        return activityStack;
    }


    /**
     * Uses 4 loader threads in FIFO order and an LRU memory cache of 8 * 1024 * 1024 = 8,388,608
     * bytes. The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes or 1000 files, with
     * file names taken from the image URI's hash code.
     */
    private ImageLoaderConfiguration createImageLoaderConfig() {
        return new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(4).threadPriority(Thread.NORM_PRIORITY)
                .tasksProcessingOrder(QueueProcessingType.FIFO).memoryCache(new LruMemoryCache(8 * 1024 * 1024)).memoryCacheSizePercentage(60)
                .diskCacheSize(100 * 1024 * 1024).diskCacheFileCount(1000).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(createDisplayImageOptions()).build();
    }

    private DisplayImageOptions createDisplayImageOptions() {
        // Images are cached in memory and on disk, rotated by EXIF data, down-sampled by powers of
        // two and decoded as RGB_565, which uses 2 bytes per pixel instead of 4. The 500 ms fade
        // plays only for images loaded from the network.
        return new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(500, true, false, false)).build();
    }



    /** Logs out the same way as {@link #logout}; the name some callers use. */
    public void navigateToSettings(boolean needUnbind, boolean needTotast) {
        logout(needUnbind, needTotast);
    }

    public void logout(boolean needUnbind, boolean needTotast) {
        // Does nothing when no user is logged in (uid 0 or less); otherwise
        // SettingActivity.logoutUser does the work.
        long uid = CalroviaApplication.getLoginUserId();

        if (uid > 0) {
            SettingActivity.logoutUser(this, needUnbind, needTotast);
        }
    }

    /**
     * token 错误处理
     */
    private void registerTokenErrorReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseAppLogicManager.INTENT_TOKENERROR);
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent arg1) {
                // Any matching broadcast with a non-empty action dismisses the loading dialog and
                // logs out with unbind and without a toast. The call is the same whatever LSRET
                // holds, whose default is 0.
                if (!TextUtils.isEmpty(arg1.getAction())) {
                    LoadingManager.getInstance().dismiss();
                    int errCode = arg1.getIntExtra("LSRET", 0);
                    if (errCode == 401) {
                        logout(true, false);
                    } else {
                        logout(true, false);
                    }
                }
            }

        };
        registerReceiver(receiver, filter);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Runs once per process, on the first activity created. It turns on reboot handling, logs
        // the start, and passes ServerSyncHelper a one-element list with the current login id,
        // unfiltered.
        if (!mStartReported) {
            mStartReported = true;
            SystemRebootReceiver.setHandling(true);
            DeviceManager.getInstance().logMessage("App Start");
            List<Long> uids = getLoginUserIdList();
            ServerSyncHelper.setPendingIds(uids);
        }
    }

    private List<Long> getLoginUserIdList() {
        List<Long> ids = new ArrayList<>();
        long uid = LogicServices.getInstance().getUserManager().getLoginUserId();
        ids.add(uid);
        return ids;
    }

    /**
     * 别名回调设置
     */
    public final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            Log.i("cjl", "CalroviaApplication gotResult responseCode = " + code);
            // Code 0 sets jpushAliasSet, so setJPushAlias stops registering again; 6002 clears it;
            // any other code is only logged.
            switch (code) {
                case 0:
                    Log.i("alias", "jpush 启动成功 alias: " + alias);
                    jpushAliasSet = true;
                    break;
                case 6002:
                    jpushAliasSet = false;
                    Logger.log("app", "jpush 启动失败");
                    break;
            }
        }

    };

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onReceiveMessage(String messageId, boolean isLocalMessage, JSONObject data) {
        if ("sports_persongroup_msg".equals(messageId)) {
        }
    }
}
