/*
 * Shows a lock-screen view during a running trace. Window flags let it appear above the keyguard,
 * and it mirrors the current run's distance, elapsed time, pace and GPS state. On creation it
 * reads the trace manager's current run cache and, only if one exists, registers itself as GPS,
 * time and speed listener and seeds distance and pace from the cache. The manager's callbacks then
 * update the labels. A timeout, a stopped trace or a finish broadcast close the screen, and
 * onDestroy unregisters the receiver and all three listeners.
 */
package gz.calrovia.weidong.ui.activity.track;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 跑步轨迹记录添加进入锁屏状态的activity
 *
 */
public class TrackRunningLockScreenActivity extends Activity implements AMapLocationListener,
        TraceManager.TraceSpeedListener, TraceManager.TraceTimeListener {

    private View lockLayout;//锁屏
    private TextView pauseText;//暂停状态
    private View closeView;//关闭图标
    private TextView distanceText;//距离
    private TextView timeText;//时间
    /**
     * Formats elapsed milliseconds, not a clock time; the zone set in onCreate keeps any offset
     * out, so 3,725,000 ms shows as 01:02:05.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private LockScreenReceiver lockReceiver;
    private TextView paceText;//实时配速
    private TrackRunCache runCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在锁屏界面之上显示，并解除非安全锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                             | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);
        // Views are bound before initData, which writes into distanceText and paceText.
        initViews();
        // The zone is set before initData registers the time listener, so the first onTimeChanged
        // already formats without an offset.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        initData();
    }

    private void initData() {
        runCache = LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache();
        //接收一些广播
        lockReceiver = new LockScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_lock_screen_activity");
        // Registered even when no run cache exists.
        registerReceiver(lockReceiver,intentFilter);
        if(runCache != null) {
            LogicServices.getInstance().getTraceManager().setGpsStateListener(this);//监听gps信号的更改
            LogicServices.getInstance().getTraceManager().setTraceTimeListener(this);//监听轨迹时间改变
            LogicServices.getInstance().getTraceManager().setTraceSpeedListener(this);

            //初始化显示UI的数据
            String distance = StringUtils.formatTwoDecimals(runCache.getDistance() / 1000.0F);
            distanceText.setText(distance);

            updateSpeedText(runCache.lastSpeed);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped because unregisterReceiver throws if the receiver is not registered; the
            // listener removals after it still run.
            unregisterReceiver(lockReceiver);
        } catch (Exception ignore) {
        }
        LogicServices.getInstance().getTraceManager().removeGpsStateListener(this);
        LogicServices.getInstance().getTraceManager().removeTraceSpeedListener(this);
        LogicServices.getInstance().getTraceManager().removeTraceTimeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Run status 2 gets the GPS pause text; otherwise a disabled GPS is reported, and if
        // neither holds, the label keeps its last text.
        if (LogicServices.getInstance().getTraceManager().getRun_status() == 2) {
            pauseText.setText(getString(R.string.gps_pause));
        } else if (!SystemUtil.isGpsEnabled(TrackRunningLockScreenActivity.this)) {
            pauseText.setText(getString(R.string.gps_closed));
        }
    }

    private void initViews() {
        lockLayout = findViewById(R.id.lock_screen_layout);
        pauseText = (TextView) findViewById(R.id.screen_lock_pause);
        closeView = findViewById(R.id.screen_lock_close);
        distanceText = (TextView) findViewById(R.id.data_content_1);
        timeText = (TextView) findViewById(R.id.data_content_2);
        paceText = (TextView) findViewById(R.id.data_content_3);

        pauseText.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭界面,并显示Home界面
                finish();
                // After finishing, the launcher home screen is started in a new task, so the user
                // lands on the home screen.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);

                System.gc();
            }
        });
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Any tap on the layout closes this screen; the run screen is reopened only when a
                // run cache exists and its type is not 3.
                if (runCache != null && runCache.getType() != 3) {//类型不为3时重新进入跑步轨迹界面
                    startActivity(new Intent(TrackRunningLockScreenActivity.this, TrackRunActivity.class));
                }
            }
        });

    }
    /**
     * 定位回调，显示GPS精度与定位时间
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is a successful fix: accuracy and provider are appended back to back,
        // then the fix time on a second line. Any other code shows the lost-GPS text.
        if (aMapLocation.getErrorCode() == 0) {
            String time = DateUtils2.format(new Date(aMapLocation.getTime()),
                    getString(R.string.str_timeformat_string_HHmmss));
            pauseText.setText(getString(R.string.gps_precision)//GPS精度
                    + "："
                    + aMapLocation.getAccuracy()
                    + aMapLocation.getProvider()
                    + "\n "
                    + getString(R.string.measuring_time)//测量时间
                    + "："
                    + time
            );
        } else {
            //定位错误
            pauseText.setText(getString(R.string.gps_losed));
        }
    }

    /**
     * 当前轨迹时间发生改变
     *
     * @param milliseconds
     */
    @Override
    public void onTimeChanged(long milliseconds) {
        // Reuses the formatter prepared in onCreate; the update is skipped if timeText is not
        // bound.
        String time = timeFormat.format(milliseconds);
        if (timeText != null) {
            timeText.setText(time);
        }
    }

    @Override
    public void onTimeout() {
        // A trace timeout or stop closes the screen; onDestroy then removes the listeners.
        finish();
    }

    @Override
    public void onTraceStopped() {
        finish();
    }


    /**
     * 当前速度发生改变
     *
     * @param instantSpeed
     */
    @Override
    public void onSpeedChanged(float instantSpeed) {
        updateSpeedText(instantSpeed);
    }

    private void updateSpeedText(float instantSpeed) {
        // Builds pace as minutes and seconds: if formatTwoDecimals gives "5.30", the text becomes
        // 5'30''. Status 2 always shows --, and otherwise a zero speed does too.
        String lastSpeed = StringUtils.formatTwoDecimals(instantSpeed) + "''";
        lastSpeed = lastSpeed.replace(".", "'");
        if (LogicServices.getInstance().getTraceManager().getRun_status() == 2) {
            paceText.setText("--");
        } else {
            if (instantSpeed == 0) {
                //配速为0时显示--
                lastSpeed = "--";
            }
            paceText.setText(lastSpeed+"");
        }
    }

    /**
     * 距离改变，回调函数
     *
     * @param totalDistance 当前总距离
     */
    @Override
    public void onDistanceChanged(float totalDistance) {
        // Divides by 1000 before formatting, so a total of 2500 is passed on as 2.5.
        String distance = StringUtils.formatTwoDecimals(totalDistance / 1000);
        distanceText.setText(distance);
    }

    /**
     * 关闭锁屏界面的广播
     */
    private class LockScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action added to the filter in initData; any broadcast carrying it closes
            // the activity from outside.
            if ("finish_lock_screen_activity".equals(intent.getAction())) {
                finish();//关闭LockScreenActivity
            }
        }
    }
}
