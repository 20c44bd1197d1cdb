/*
 * Turns the phone's cumulative step-counter sensor readings into step, distance and calorie
 * increments, stored in one MobileStep row and in pending StepData rows. Each reading first goes
 * through isStepJump. Then handleStepData either rebases the stored total (first data, day change,
 * first reading in this process), applies the early-boot 65536 correction, or calls
 * accumulateSteps. After every reading, flushStepDatas sends the pending StepData rows in
 * measure-time order to DeviceDataHandler and deletes them. dbLock keeps saveLastStep and
 * flushStepDatas from overlapping. writeLog appends timestamped lines to a daily file on an IO
 * thread, but only while the sensor is registered.
 */
package com.calrovia.component.devicemanager.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.calrovia.common.DateFormatHelper;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.database.entity.StepData;
import com.calrovia.component.devicemanager.manager.convert.DeviceDataHandler;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.manager.log.LogFileCleaner;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.component.devicemanager.util.DeviceDateUtils;
import com.calrovia.component.devicemanager.util.FileLogger;
import com.calrovia.foundation.ApplicationHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 手机计步
 *
 */
public class MobileStepCounter implements SensorEventListener {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile MobileStepCounter instance = null;

    private final int maxReportLatency = 1 * 60 * 1000 * 1000;
    /**
     * accumulateSteps commits the cache to a StepData row at most once per minute of updateTime
     * age.
     */
    private final int minSaveIntervalMs = 1 * 60 * 1000;
    /**
     * Between commits, distance and calories are recomputed at most every 20 seconds, measured
     * from calTime.
     */
    private final int minCalcIntervalMs = 20 * 1000;
    /**
     * Allows the 65536 correction only once for the life of this instance.
     */
    private boolean stepExceptionAllowed = true;
    private DeviceUserInfo userInfo;
    private boolean cacheDataPending = true;
    /**
     * Guards the MobileStep save in saveLastStep and the read-send-delete sequence in
     * flushStepDatas.
     */
    private Semaphore dbLock = new Semaphore(1);
    /**
     * Stays false until the first reading handled in this process, which makes that reading rebase
     * instead of accumulate.
     */
    private boolean firstDataReceived = false;
    private boolean sensorRegistered = false;

    /**
     * The step log directory is built by replacing "BleLog" with "MobileStep" in FileLogUtils' log
     * directory path.
     */
    private String stepLogDir = FileLogUtils.getLogDirectory().replace("BleLog", "MobileStep") + File.separator;

    /**
     * Keeps the append in one IO task from interleaving with the append in another.
     */
    private Semaphore logLock = new Semaphore(1);

    private LogFileCleaner logFileManager = new LogFileCleaner();


    private MobileStepCounter() {

    }

    public static MobileStepCounter getInstance() {

        if (instance == null) {
            synchronized (MobileStepCounter.class) {
                if (instance == null) {
                    instance = new MobileStepCounter();
                }
            }
        }
        return instance;
    }

    /**
     * @return true：存在步数传感器
     */
    public static boolean isStepSensorAvailable() {

        // Both API level 19 and the step-counter system feature are required.
        return Build.VERSION.SDK_INT >= 19 && ApplicationHolder.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // A TYPE_STEP_COUNTER event carries the cumulative step count as a float in values[0],
        // which is truncated to int here.
        int steps = (int) event.values[0];

        FileLogger.error("Steps:" + steps);

        if (steps > Integer.MAX_VALUE) {
            FileLogger.debug("probably not a real value: " + steps);
        } else if (isStepJump(steps)) {

            writeLog("step exception,step=" + steps);

            //缓存低于正真的步数值，保存最后一次的缓存值
            if (steps > 0) {
                MobileStep mobileStep = DeviceDbHelper.getLastStep();
                saveStepCache(mobileStep.getCacheStep(), mobileStep.getCacheDistance(), mobileStep.getCacheCalories());
                mobileStep.setTotalStep(steps);
                saveLastStep(mobileStep, true);
            }
        } else {

            handleStepData(steps);
        }

        // The flush runs after every branch, so any StepData saved by this reading is sent right
        // away.
        flushStepDatas();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        FileLogger.debug(sensor.getName() + " accuracy changed: " + accuracy);
    }

    @TargetApi(19)
    public void registerSensor() {

        // The listener is removed first, so a stale registration cannot leave it registered twice.
        if (!sensorRegistered) {
            SensorManager sensorManager = (SensorManager) ApplicationHolder.getApplication()
                    .getSystemService(Context.SENSOR_SERVICE);

            try {
                sensorManager.unregisterListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The last argument is the maximum report latency in microseconds, 300,000,000 µs (300
            // s), so the sensor may batch events for up to five minutes.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL, 300000000);
            sensorRegistered = true;
            FileLogger.debug("re-register sensor listener,registerSensor:" + sensorRegistered);
            writeLog("re-register sensor listener,registerSensor:" + sensorRegistered);

        }
    }

    @TargetApi(19)
    public void unregisterSensor() {
        FileLogger.debug("unRegister sensor listener");
        writeLog("unRegister sensor listener");
        SensorManager sensorManager = (SensorManager) ApplicationHolder.getApplication().getSystemService(Context.SENSOR_SERVICE);

        try {
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the flag lets registerSensor register again and stops further writeLog output.
        // The two log calls above run while the flag is still set.
        sensorRegistered = false;

    }

    /**
     * 步数跳变检测，暂定的检测规则：当前时间减去上次缓存时间进行时间换算(秒为单位)，每秒大于手机体侦值，则不记录该步数
     *
     * @return false：不跳变，true：步数发生跳变
     */
    private boolean isStepJump(int step) {

        boolean isJump = false;
        MobileStep mobileStep = DeviceDbHelper.getLastStep();
        if (mobileStep != null && step > mobileStep.getTotalStep()) {
            long timer = (System.currentTimeMillis() - mobileStep.getUpdateTime()) / 1000;
            if (timer <= 0) {
                timer = 1;
            }
            int pace = (int) (timer * 15);
            isJump = step - mobileStep.getTotalStep() > pace;
        }
        return isJump;
    }

    /**
     * 计算步数
     *
     * @param step 总步数
     */
    private void handleStepData(int step) {

        logSteps(step);

        // A reading of 0 is logged only; nothing is stored.
        if (step > 0) {
            MobileStep mobileStep = DeviceDbHelper.getLastStep();
            // Set until the row is first saved through saveLastStep; the first reading only sets
            // the baseline.
            if (mobileStep.getFirstData()) {
                mobileStep.setTotalStep(step);
                saveLastStep(mobileStep, true);
            } else if (DeviceDateUtils.startOfDay(System.currentTimeMillis()) != DeviceDateUtils.startOfDay(mobileStep.getUpdateTime())) {
                //跨天，保存前天的数据
                writeLog("The second day");
                // The previous day's cache is sent stamped with that day's end in seconds. The gap
                // between the new reading and the stored total is then dropped, not credited to
                // either day.
                WalkingData walkingData = WalkingData.newInstance(getUserInfo().getUserId(), mobileStep.getCacheStep(), mobileStep
                        .getCacheDistance(), mobileStep.getCacheCalories(), DeviceDateUtils.endOfDay(mobileStep.getUpdateTime()) / 1000L);
                logWalkingData(walkingData);
                DeviceDataHandler.getInstance().handleWalkingData(walkingData);
                mobileStep.setTotalStep(step);
                saveLastStep(mobileStep, true);

            } else if (!firstDataReceived) {
                // The gap between the stored total and the first reading after process start is
                // not counted; the pending cache is committed and the baseline rebased.
                firstDataReceived = true;
                writeLog("receive first data");
                mobileStep.setTotalStep(step);
                saveStepCache(mobileStep.getCacheStep(), mobileStep.getCacheDistance(), mobileStep.getCacheCalories());
                saveLastStep(mobileStep, true);
            } else if (stepExceptionAllowed && SystemClock.uptimeMillis() < 120000L && step >= 65536) {

                //开机后不久步数达到65536时，按16位溢出扣除后保存
                writeLog("step exception");
                stepExceptionAllowed = false;

                int speedTimeMs = (int) (System.currentTimeMillis() - mobileStep.getCalTime());
                StepData stepData = StepData.newInstance(step - 65536, getUserInfo(), speedTimeMs);

                logCalculation(step - 65536, speedTimeMs, stepData);

                saveStepCache(step - 65536 + mobileStep.getCacheStep(), stepData.getDistance() + mobileStep.getCacheDistance
                        (), stepData.getCalories() + mobileStep.getCacheCalories());

                mobileStep.setTotalStep(step);
                saveLastStep(mobileStep, true);

            } else {

                accumulateSteps(step);
            }
        }

    }

    /**
     * @param step     缓存步数
     * @param distance 缓存距离
     * @param calories 缓存卡路里
     */
    private void saveStepCache(int step, int distance, double calories) {

        if (step == 0) {
            writeLog("receiveNewData:steps, 0");
        } else {
            writeLog("receiveNewData:ReceiveListener--cache--data");
            cacheDataPending = true;
            DeviceDbHelper.saveStepData(StepData.newInstance(getUserInfo().getUserId(), step, distance, calories));
        }

    }

    /**
     * 记录最后一次数据
     *
     * @param cleanCache：true:清除缓存，false：不清
     *                           除缓存
     */
    private void saveLastStep(MobileStep mobileStep, boolean cleanCache) {

        try {
            dbLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // firstData is cleared on every save. With cleanCache, the cache is zeroed and both
        // calTime and updateTime are reset to now, starting a new window.
        mobileStep.setFirstData(false);
        if (cleanCache) {
            long curren_time = System.currentTimeMillis();
            mobileStep.setCacheStep(0);
            mobileStep.setCacheCalories(0);
            mobileStep.setLastCacheStep(0);
            mobileStep.setCacheDistance(0);
            mobileStep.setCalTime(curren_time);
            mobileStep.setUpdateTime(curren_time);
        }
        DeviceDbHelper.saveMobileStep(mobileStep);
        dbLock.release();

    }

    /**
     * 累加步数并根据情况计算
     */
    private synchronized void accumulateSteps(int step) {

        MobileStep mobileStep = DeviceDbHelper.getLastStep();
        int calSteps = step - mobileStep.getTotalStep();
        mobileStep.setCacheStep(calSteps + mobileStep.getCacheStep());
        mobileStep.setTotalStep(step);
        // diffSteps counts steps that have not yet been converted to distance and calories.
        int diffSteps = mobileStep.getCacheStep() - mobileStep.getLastCacheStep();
        long currentMs = System.currentTimeMillis();
        if (currentMs - mobileStep.getUpdateTime() >= minSaveIntervalMs) {
            int speedTimeMs = (int) (currentMs - mobileStep.getCalTime());
            StepData stepData = StepData.newInstance(diffSteps, getUserInfo(), speedTimeMs);
            logCalculation(diffSteps, speedTimeMs, stepData);
            saveStepCache(mobileStep.getCacheStep(), stepData.getDistance() + mobileStep.getCacheDistance(), stepData.getCalories() +
                    mobileStep.getCacheCalories());
            saveLastStep(mobileStep, true);

        } else {
            int speedMs = (int) (currentMs - mobileStep.getCalTime());
            if (speedMs >= minCalcIntervalMs) {
                StepData stepData = StepData.newInstance(diffSteps, getUserInfo(), speedMs);
                logCalculation(diffSteps, speedMs, stepData);
                mobileStep.setCacheCalories(stepData.getCalories() + mobileStep.getCacheCalories());
                mobileStep.setCacheDistance(stepData.getDistance() + mobileStep.getCacheDistance());
                mobileStep.setCalTime(currentMs);
                mobileStep.setLastCacheStep(mobileStep.getCacheStep());
            }
            saveLastStep(mobileStep, false);
        }

    }

    /**
     * 更新步数数据
     */
    public void flushStepDatas() {

        try {
            dbLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<StepData> stepDatas = DeviceDbHelper.getStepDatas(getUserInfo().getUserId());
        // Rows are sorted by measure time, ascending, before sending; rows with zero steps are not
        // sent but are deleted with the rest.
        if (stepDatas != null && stepDatas.size() > 0) {
            //按测量时间升序
            Collections.sort(stepDatas, new Comparator<StepData>() {

                @Override
                public int compare(StepData stepData1, StepData stepData2) {
                    return compareMeasureTime(stepData1, stepData2);
                }

                public int compareMeasureTime(StepData stepData1, StepData stepData2) {
                    return (stepData1.getMeasureTime() > stepData2.getMeasureTime()) ? 1 : -1;
                }
            });

            for (StepData stepData : stepDatas) {
                if (stepData.getStep() != 0) {
                    DeviceDataHandler.getInstance().handleWalkingData(WalkingData.newInstance(stepData));
                    logFlush(stepData);
                }
            }
        }

        if (stepDatas != null && stepDatas.size() > 0) {
            DeviceDbHelper.deleteStepDatas(stepDatas);
        }

        dbLock.release();
    }

    private DeviceUserInfo getUserInfo() {

        // The user info is cached after the first non-null fetch; a null result is fetched again
        // on the next call.
        if (userInfo != null) {
            return userInfo;
        }
        userInfo = AppState.getDeviceUserInfo();
        return userInfo;

    }

    /*-----------------------------------------步数运算日志记录--------------------------------------*/


    /**
     * 记录步数日志
     */
    private void writeLog(final String message) {
        // Nothing is logged while the sensor is unregistered. Each message opens today's file in
        // append mode, after logFileManager.cleanUp has been given that path.
        if (sensorRegistered) {
            SchedulerUtils.runOnIo(new Runnable() {
                @Override
                public void run() {
                    //写日志
                    Date currDate = new Date(System.currentTimeMillis());
                    File logDirectory = new File(stepLogDir);
                    if (!logDirectory.exists()) {
                        logDirectory.mkdirs();
                    }

                    String stepPath = stepLogDir + logFileManager.todayFileName();
                    logFileManager.cleanUp(stepPath);

                    try {
                        logLock.acquire();
                        BufferedWriter bfwFile = new BufferedWriter(new FileWriter(stepPath, true));
                        String currDateString = DateFormatHelper.getFormatter("[yyyy-MM-dd HH:mm:ss]").format(currDate);
                        bfwFile.write(currDateString + message + "\n");
                        bfwFile.flush();
                        bfwFile.close();
                        logLock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                        logLock.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        logLock.release();
                    }
                }
            });
        }
    }

    private void logFlush(StepData stepData) {
        // measureTime is held in seconds, so it is multiplied by 1000 to format it.
        writeLog(":Flush-->" + DateFormatHelper.getFormatter("[yyyy-MM-dd HH:mm:ss]").format(new Date(stepData.getMeasureTime() * 1000L)) + " Step:" +
                stepData.getStep() + " Calories:" + stepData.getCalories() + " Distance:" + stepData.getDistance());

    }

    private void logCalculation(int diffSteps, int speedTime, StepData stepData) {
        // speedTime is given in milliseconds and is logged in whole seconds.
        writeLog(":calSteps:" + diffSteps + ",weight:" + getUserInfo().getWeight() + ",height:" + getUserInfo().getHeight() +
                ",speedTime:" + speedTime / 1000 + ",calories:" + stepData.getCalories() + ",distance:" + stepData.getDistance());

    }

    private void logSteps(int step) {
        writeLog(":Steps-->" + step);

    }

    private void logWalkingData(WalkingData walkingData) {
        writeLog("onReceiveWalkingDataFromMobile:WalkingData-->" + walkingData);
    }
}
