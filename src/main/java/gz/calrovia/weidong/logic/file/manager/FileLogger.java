/*
 * Writes text logs to files. The constructor deletes the logged-in user's log.txt. Static helpers
 * append a line to a file, optionally after a header of user, device and version details, and a
 * daily scheme starts a new dated file when the day changes and prunes old ones. Heart logs get a
 * timestamp and are posted to a single background HandlerThread, so their file writes run one at a
 * time off the caller's thread.
 */
package gz.calrovia.weidong.logic.file.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.calrovia.commonlogic.file.CachePaths;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.SystemUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class FileLogger {

    /**
     * Created lazily by getHandler and then reused, so every posted write runs on this one looper.
     */
    private HandlerThread workerThread = null;
    private Handler handler = null;

    public FileLogger() {
        // The path is built from the cache directory and the current login user ID, for example
        // <cache>/log/user42/log.txt. Deleting a file that does not exist just returns false.
        String logFilePath = CachePaths.getCacheDir() + "/log/user" + CalroviaApplication.getLoginUserId() + "/log.txt";
        File logFile = new File(logFilePath);
        logFile.delete();
    }

    public Handler getHandler() {
        // Both objects are created on first use and then reused. The thread is started before its
        // looper is read, because the Handler needs that looper.
        if (workerThread == null || handler == null) {
            synchronized (FileLogger.class) {
                workerThread = new HandlerThread(FileLogger.class.getName());
                workerThread.start();
                handler = new Handler(workerThread.getLooper());
            }
        }
        return handler;
    }

    /**
     * key names a preference that holds the current file's name; the text before fileNameSuffix is
     * its date. With no stored name, a new file with a header is started. A name dated today is
     * appended to without a header. Otherwise old files are pruned and a new file with a header is
     * started.
     */
    public static void appendDailyLog(String string, String key, String logDir, String fileNameSuffix) {
        //文件名
        String heartFileName = PrefsUtils.getString(CalroviaApplication.getInstance(), key, "");
        //日期
        long nowDate = System.currentTimeMillis();
        // The cutoff is the date seven days before today, parsed back to milliseconds. Files dated
        // earlier than this are treated as expired.
        long weekDate = DateUtils2.parseMillis(DateUtils2.offsetDate(DateUtils2.formatDate(nowDate), -7, 0));
        String date = DateUtils2.offsetDate(DateUtils2.formatDate(nowDate), 0, 0);
        if (!heartFileName.equals("")) {
            String fileDate = heartFileName.split(fileNameSuffix)[0];
            // A zero offset through offsetDate gives the stored date the same format as today's
            // date, so the two can be compared as text.
            fileDate = DateUtils2.offsetDate(fileDate, 0, 0);
            File file = new File(logDir + "/" + heartFileName);
            if (!fileDate.equals(date)) {
                //若文件最大时间是第8天日志将被删除
                String[] fileNames = FileUtil.listFileNames(logDir);
                if (fileNames != null) {
                    for (String fileName : fileNames) {
                        if (fileName.contains(fileNameSuffix)) {
                            long fileTime = 0l;
                            try {
                                // If the date part of a name cannot be parsed, fileTime stays 0
                                // and is compared against the cutoff as that value.
                                fileTime = DateUtils2.parseMillis(fileName.split(fileNameSuffix)[0]);
                            } catch (Exception e) {
                            }
                            if (fileTime < weekDate) {
                                //若文件名不是今天日期且文件的保存日期超过7天将删除文件
                                File expiredFile = new File(logDir + "/" + fileName);
                                expiredFile.delete();
                                //删除完成后创建有头部的新日志
                                appendLog(FileUtil.createTimestampedLogFile(key, logDir, fileNameSuffix), true, string);
                                // The first expired file found is deleted and a new file with a
                                // header is started at once. The scan stops there, so at most one
                                // file is deleted per call.
                                return;
                            }
                        }
                    }
                }
                // Reached when no file has expired. A new file with a header is still started for
                // the new day.
                appendLog(FileUtil.createTimestampedLogFile(key, logDir, fileNameSuffix), true, string);
            } else
                appendLog(file, false, string);
        } else {
            appendLog(FileUtil.createTimestampedLogFile(key, logDir, fileNameSuffix), true, string);
        }
    }

    /**
     * Creates the parent directories and the file if they are missing. The writer is opened in
     * append mode, so existing content is kept.
     */
    public static void appendLog(File file, boolean isHead, String string) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        // Any exception from creating or writing the file is printed and swallowed, so callers
        // never see a failure.
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // the true will append the new data
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            if (isHead) {
                // The header line holds the login user ID, phone model, system, app and Bluetooth
                // SDK versions, and the firmware version only when an active device exists. A
                // separator line follows it.
                Device device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
                StringBuilder builder = new StringBuilder()
                        .append("userId:" + CalroviaApplication.getLoginUserId() + " , " + "手机型号:" + SystemUtil.getPhoneModel() + " , " + "系统版本号:" + SystemUtil.getSystemVersion() + " , " + "app版本号:" + SystemUtil.getAppVersion() + " , " + "蓝牙sdk版本号:" + DeviceManager.getInstance().getSdkVersion());
                if (device != null)
                    builder.append(" , " + "固件版本号:" + device.getSoftwareVersion());
                bufferedWriter.write(builder.toString());
                bufferedWriter.newLine();
                bufferedWriter.write("======================");
                bufferedWriter.newLine();
            }
            bufferedWriter.write(string);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null text is dropped. Otherwise the line is prefixed with the current time and
     * appended on the worker thread to the heart log directory, using the heart file preference
     * key and the suffix -heart.txt.
     */
    public void writeHeartLog(final String string) {
        if (!TextUtils.isEmpty(string))
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    appendDailyLog(DateUtils2.getNowTimeString() + ": " + string, LSConstant.getHeartFileName(), FileUtil.getHeartLogDir(), "-heart.txt");
                }
            });
    }

}
