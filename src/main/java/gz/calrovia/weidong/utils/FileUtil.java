/*
 * Builds the app's cache and log paths on top of the inherited cache directories, writes per-user
 * daily log files, and packs logs, preferences, crash files and selected databases into a zip for
 * feedback. Daily logs flow from the writeSleepLog, writeHeartLog and writeGoogleFitLog wrappers
 * into writeRotatingLog. It reads the last file name from preferences under a per-type key, picks
 * or starts a file through createTimestampedLogFile, and writes through appendLog. exportLogs does
 * its work on the IO scheduler and reports through ResultCallback2 on the main thread, splitting
 * large archives with splitZipFile. The remaining methods are separate helpers for bitmaps,
 * assets, JSON in the external cache and a plain append-only log.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.commonlogic.file.CachePaths;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.PrefsUtils;
import com.calrovia.util.zip.BaseFileUtils;
import com.calrovia.util.zip.ZipUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.json.JSONObject;

/**
 * 文件工具
 */
public class FileUtil extends CachePaths {

    /**
     * Five days in milliseconds: 5 × 24 × 3600 × 1000 = 432,000,000. clearOldFiles deletes entries
     * last modified at least this long ago.
     */
    private static final long FIVE_DAY_MILLS = 432000000; //定义保存的文件周期


    public static String getCacheRoot() {
        return getCacheDir();
    }

    /**
     * 获取设备运动结果个性页面，锻炼时心率图片文件路径
     *
     * @return
     */
    public static String getHeartPicDir() {
        // The folder is created on demand so callers can write chart images straight into the
        // returned path; getAnrDir and getSleepPicDir follow the same pattern.
        String mDirPath = getCacheRoot() + "/heartpic";
        File file = new File(mDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mDirPath;
    }

    /**
     * 获取anr log 路径.
     *
     * @return
     */
    public static String getAnrDir() {
        String mDirPath = getCacheRoot() + "/anr";
        File file = new File(mDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mDirPath;
    }

    /**
     * 获取睡觉报告页面，心率图片保存路径
     *
     * @return
     */
    public static String getSleepPicDir() {
        String mDirPath = getCacheRoot() + "/sleepPic";
        File file = new File(mDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mDirPath;
    }

    public static String getSleepLogPath(String filename) {
        return getSleepLogDir() + "/" + filename;
    }

    /**
     * 获取心率log路径
     *
     * @return
     */
    public static String getHeartLogDir() {

        // The heart, Google Fit and sleep log folders are all scoped to the logged-in user id
        // under the log dir and are not created here. appendLog creates the missing parents when
        // the first file is written.
        return  getLogDir() + "/user" + CalroviaApplication.getLoginUserId() + "/heartLog";
    }

    /**
     * 获取google fit用户数据log路径
     *
     * @return
     */
    public static String getGoogleFitLogDir() {
        return  getLogDir() + "/user" + CalroviaApplication.getLoginUserId() + "/googleFitLog";
    }
    /**
     * 获取睡眠log路径
     *
     * @return
     */
    public static String getSleepLogDir() {
        return getLogDir() + "/user" + CalroviaApplication.getLoginUserId() + "/sleepLog";
    }

    public static String getImageCacheDir() {
        return getCacheRoot() + "/cache/image";
    }

    public static String getFeedbackCacheDir() {
        return getCacheRoot() + "/cache/feedback";
    }

    /**
     * 获取崩溃日志路径
     *
     * @return
     */
    public static String getCrashLogPath() {
        // A single fixed file directly under the cache dir. writeCrashLog replaces it on each
        // call, and exportLogs adds it to the archive when it is present.
        return getCacheDir() + "/crash.txt";
    }
    public static String getAnrLogPath() {
        return getAnrDir() + File.separator + "anr.txt";
    }

    /**
     * 写入崩溃日志文件 crash.txt
     *
     * @param content
     */
    public static void writeCrashLog(String content) {
        FileOutputStream fos = null;
        try {
            File crashfile = new File(getCrashLogPath());
            // Deleting first means each call replaces the previous crash text instead of appending
            // to it. Parent folders are only created when the file was missing.
            if (crashfile.exists()) {
                crashfile.delete();
            } else {
                crashfile.getParentFile().mkdirs();
            }
            crashfile.createNewFile();
            fos = new FileOutputStream(crashfile);
            // The text is encoded with the platform default charset. Any failure is printed and
            // swallowed, and the stream is still closed in finally.
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


    public static String[] listFileNames(String filePath) {
        File f = new File(filePath);
        // File.list returns null when the path is not a readable directory, which writeRotatingLog
        // treats as a reason to start a new file.
        return f.list();
    }

    /**
     * 写入睡觉log到文件
     *
     * @param content
     */
    public static void writeSleepLog(String content) {
        // Only sleep entries get a timestamp prefix here; heart and Google Fit content is written
        // as given.
        content = DateUtils2.getNowTimeString() + ": " + content;
        String key = LSConstant.getSleepFileName();
        String dir = getSleepLogDir();
        String fileNameEnd = "-sleep.txt";
        writeRotatingLog(content, key, dir, fileNameEnd);
    }

    /**
     * 写入心率log到文件
     *
     * @param content
     */
    public static void writeHeartLog(String content) {
        String key = LSConstant.getHeartFileName();
        String dir = getHeartLogDir();
        String fileNameEnd = "-heart.txt";
        writeRotatingLog(content, key, dir, fileNameEnd);
    }

    /**
     * 用户数据log到文件
     *
     * @param content
     */
    public static void writeGoogleFitLog(String content) {
        String mDir = LSConstant.getGoogleFitKey();
        String dir = getGoogleFitLogDir();
        String fileNameEnd = "-googlefit.txt";
        writeRotatingLog(content, mDir, dir, fileNameEnd);
    }


    /**
     * 滚动log方法，log每天一个文件，最多保留7天的数据
     *
     */
    public static void writeRotatingLog(String content, String key, String dir, String fileNameEnd) {
        File file;
        // The key names a preference holding the file last used for this log type. An empty value
        // means no file has been started yet, which leads to the final else branch.
        String oldFileName = PrefsUtils.getString(CalroviaApplication.getInstance(), key, "");    //获取之前log文件名
        long nowMills = System.currentTimeMillis(); // 现在毫秒数
        // This is the deletion cutoff: the formatted current date moved back seven days and parsed
        // back to millis. A file whose name parses to eight days ago is removed; one from six days
        // ago is kept.
        long lastWeekMills = DateUtils2.parseMillis(DateUtils2.offsetDate(DateUtils2.formatDate(nowMills), -7, 0));
        String nowDate = DateUtils2.offsetDate(DateUtils2.formatDate(nowMills), 0, 0);   // 当前日期
        if (!oldFileName.equals("")) {
            // The stored name is split on the suffix to recover its date part. Both sides pass
            // through the same offsetDate call with zero offsets before the string comparison.
            String oldDate = DateUtils2.offsetDate(oldFileName.split(fileNameEnd)[0], 0, 0);   // 之前的日期
            File oldFile = new File(dir + "/" + oldFileName);
            // A different date means the day has changed since the last write, so a new file with
            // a header is started. On the same day the existing file gets the content appended
            // with no header.
            if (!oldDate.equals(nowDate)) {
                long fileLastTime = 0;
                String[] fileNames = FileUtil.listFileNames(dir);
                // A missing or unreadable folder cannot be scanned for expired files, so a new
                // file is started directly.
                if (fileNames == null) {
                    file = createTimestampedLogFile(key, dir, fileNameEnd);
                    appendLog(file, true, content);
                } else {
                    for (String fileName : fileNames) {
                        if(!fileName.contains(fileNameEnd)) {
                            continue;
                        }
                        try {
                            // Names whose date part does not parse are skipped, not deleted.
                            fileLastTime = DateUtils2.parseMillis(fileName.split(fileNameEnd)[0]); // 移除无效的字符串，防止转换错误
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        if (fileLastTime >= lastWeekMills) {
                            continue;
                        }
                        //删除过期文件
                        File fileExpired = new File(dir + "/" + fileName);
                        // The scan stops at the first expired file: a new file is started and the
                        // method returns. Each call therefore removes at most one expired file.
                        fileExpired.delete();
                        file = createTimestampedLogFile(key, dir, fileNameEnd);
                        appendLog(file, true, content);
                        return;
                    }
                    // No expired file was found, so today's file is started anyway.
                    file = createTimestampedLogFile(key, dir, fileNameEnd);
                    appendLog(file, true, content);
                }
            } else {
                file = oldFile;
                appendLog(file, false, content);
            }
        } else {
            file = createTimestampedLogFile(key, dir, fileNameEnd);
            appendLog(file, true, content);
        }
    }

    /**
     * 创建以时间为名称的log文件
     *
     */
    public static File createTimestampedLogFile(String key, String dir, String fileNameEnd) {
        File file;
        // The name is the formatted current time plus the type's suffix, such as a date string
        // followed by "-heart.txt". writeRotatingLog later splits this name on the suffix to read
        // the date back.
        String fileName = DateUtils2.formatDate(System.currentTimeMillis());    // 以时间命名
        file = new File(dir + "/" + fileName + fileNameEnd);
        String fileNameNew = file.getName();    //获取新log文件名
        // The name is stored before the file exists, and appendLog creates the file on the first
        // write. Callers must therefore pass the returned file to appendLog.
        PrefsUtils.putString(CalroviaApplication.getInstance(), key, fileNameNew);
        return file;
    }

    /**
     * Opens the file in append mode, creating it and its parent folders when missing. When
     * addContent is true, as for every file that writeRotatingLog has just started, a one-line
     * device header and a separator line come before the content. Every error is printed and
     * swallowed, so a failed write only loses that entry.
     */
    public static void appendLog(File file, boolean addContent, String content) {
        FileWriter fileWriter;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            if (addContent) {
                Device activeDevice = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
                StringBuilder sb = new StringBuilder();
                sb.append("userId:").append(CalroviaApplication.getLoginUserId()).append(" , ")
                        .append("手机型号:").append(SystemUtil.getPhoneModel()).append(" , ")
                        .append("系统版本号:").append(SystemUtil.getSystemVersion()).append(" , ")
                        .append("app版本号:").append(SystemUtil.getAppVersion()).append(" , ")
                        .append("蓝牙sdk版本号:").append(DeviceManager.getInstance().getSdkVersion());
                // The firmware version is added only when the logged-in user has an active device.
                if (activeDevice != null) {
                    sb.append(" , ").append("固件版本号:").append(activeDevice.getSoftwareVersion());
                }
                bufferedWriter.write(sb.toString());
                bufferedWriter.newLine(); // 换行
                bufferedWriter.write("======================");
                bufferedWriter.newLine(); // 换行
            }
            bufferedWriter.write(content);
            bufferedWriter.newLine(); // 换行
            // Closing the BufferedWriter flushes the buffered text to the file; without the close
            // the text may never be written.
            bufferedWriter.close();
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 获取文件后缀
     *
     * @param file
     * @return
     */
    public static String getFileExtension(String file) {
        // Returns the text after the last dot: "a.tar.gz" gives "gz" and "name." gives an empty
        // string. An empty name, or one without a dot, gives null.
        String type = null;
        if (!TextUtils.isEmpty(file) && file.contains(".")) {
            try {
                type = file.substring(file.lastIndexOf(".") + 1);
            } catch (Exception e) {
            }
        }
        return type;
    }

    public static boolean isLocalFile(String url) {
        if (url.contains("file")) {
            return true;
        } else if (!url.startsWith("http")) {
            return true;
        }
        return false;
    }

    public static String getPicFilePath() {
        // Each call yields a new name from the current millisecond time; the folder is not created
        // here.
        return FileUtil.getCacheDir() + ".pic" + File.separator + System.currentTimeMillis() + ".jpg";
    }

    public static String getBleLogDir() {
        String mDir = getLogDir() + "/BleLog";
        File file = new File(mDir);
        if(!file.exists()) {
            file.mkdirs();
        }
        return mDir;
    }

    public static void clearOldFiles(String path) {
        try {
            // getCachePath from the base class resolves the given name. Only direct children are
            // checked, and File.delete returns false without deleting a non-empty folder.
            File file = new File(getCachePath(path));
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles can return null; the resulting exception is swallowed by the empty
                // catch, as are all others.
                for (File ff : files) {
                    long last = ff.lastModified();
                    // A file modified six days ago satisfies last ≤ now − five days and is
                    // deleted; one modified four days ago is kept.
                    if (last <= System.currentTimeMillis() - FIVE_DAY_MILLS) {
                        ff.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }



    public interface ResultCallback2 {
        void onResult(boolean isSuccess, String message);
    }

    /**
     * Runs on the IO scheduler, and the callback is always posted to the main thread. On success
     * the message is one zip path, or several split-part paths joined by ";". Exceptions thrown
     * while zipping are printed and reported to the callback as a failure.
     */
    public static void exportLogs(final ResultCallback2 callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {

                // Each early exit below posts "Not Such File !" when the cache root or the log
                // root is empty or missing, so nothing is zipped in those cases.
                String root = getCacheRoot();
                if (TextUtils.isEmpty(root)) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }
                File rootFile = new File(root);
                if (!rootFile.exists()) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }
                // Zips left from earlier exports are removed, first from the cache root and then
                // from the log root, so they are not packed into the new archive.
                File[] zipFiles =  rootFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (!TextUtils.isEmpty(name)) {
                            return name.endsWith(".zip");
                        }
                        return false;
                    }
                });
                if (zipFiles != null && zipFiles.length > 0) {
                    BaseFileUtils.deleteFiles(zipFiles);
                }

                String logRoot = getLogDir();
                if (TextUtils.isEmpty(logRoot)) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }
                File logRootFile = new File(logRoot);
                if (!logRootFile.exists()) {
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Not Such File !");
                            }
                        });
                    }
                    return;
                }
                 zipFiles =  logRootFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (!TextUtils.isEmpty(name)) {
                            return name.endsWith(".zip");
                        }
                        return false;
                    }
                });
                if (zipFiles != null && zipFiles.length > 0) {
                    BaseFileUtils.deleteFiles(zipFiles);
                }

                
                // The feedback folder is wiped and recreated, so only this run's archive, or its
                // split parts, remains there.
                File feedbackZipRoot = new File(getFeedbackCacheDir());
                //清除缓存数据
                BaseFileUtils.deleteFile(feedbackZipRoot);
                //重新创建
                feedbackZipRoot.mkdirs();

                // The pattern has no colons, so the time can appear in a file name. The archive
                // name combines the app's log tag with the current time.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
                //反馈的压缩文件名
                String zipFilePath = getFeedbackCacheDir() + File.separator +
                        "[BleLog]" + AppState.getLogTag() + "[" + formatter.format(new Date()) + "].zip";
                try {

                    File cachePath = new File(BaseFileUtils.resolveDir(getCacheDir()));

                    ArrayList<File> zipFileList = new ArrayList<File>();

                    // shared_prefs sits beside the files dir in the app's data folder, so the
                    // parent of getFilesDir reaches it; the databases folder below is found the
                    // same way.
                    String prefsDirPath = ApplicationHolder.getApplication().getFilesDir().getParent() + "/shared_prefs";
                    File prefsFolder = new File(prefsDirPath);
                    if (prefsFolder.isDirectory()) {
                        zipFileList.add(prefsFolder);
                    }

                    if (cachePath.isDirectory()) {
                        File[] listFiles = cachePath.listFiles();
                        if (listFiles != null && listFiles.length > 0) {
                            ArrayList<File> list = new ArrayList<>();
                            for (int i = 0; i < listFiles.length; i++) {
                                list.add(listFiles[i]);
                            }

                            // The comparator returns -1 when the first file was modified later and
                            // 0 otherwise. The first two entries of the sorted list are then
                            // added, or fewer when the cache dir holds under two entries.
                            Collections.sort(list, new Comparator<File>() {
                                @Override
                                public int compare(File f1, File f2) {
                                    return compareFiles(f1, f2);
                                }

                                public int compareFiles(File f1, File f2) {
                                    if (f1.lastModified() > f2.lastModified()) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });

                            for (int i = 0; i < Math.min(list.size(), 2); i++) {
                                zipFileList.add(list.get(i));
                            }
                        }
                    }

                    // The whole log root is added, including every user's log folder (once: it may
                    // be one of the two newest entries above).
                    if (!zipFileList.contains(logRootFile)) {
                        zipFileList.add(logRootFile);
                    }

                    //添加crash日志.
                    File crashFile = new File(getCrashLogPath());
                    if (crashFile.exists()) {
                        zipFileList.add(crashFile);
                    }
                    File anrFile = new File(getAnrLogPath());
                    if (anrFile.exists()) {
                        zipFileList.add(anrFile);
                    }
                    //添加数据库文件.
                    String dbDirPath = ApplicationHolder.getApplication().getFilesDir().getParent() + "/databases";
                    File dbPathFolder = new File(dbDirPath);
                    if (dbPathFolder.exists()) {
                        File[] files = dbPathFolder.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                // Only database files whose names contain these markers are
                                // included. The weight match ignores case; the other matches do
                                // not.
                                return filename.contains("Device") || filename.contains("calrovia-db") || filename.contains("UserManager") || filename.toLowerCase().contains("weight".toLowerCase());
                            }
                        });
                        // files is null if the folder cannot be listed. This loop would then
                        // throw, and the outer catch would report the export as failed.
                        for (File file : files) {
                            zipFileList.add(file);
                        }
                    }

                    // ZipUtils packs every collected file and folder into one archive in the
                    // feedback folder.
                    ZipUtils.zipFiles(zipFileList, zipFilePath);
                    File zip = new File(zipFilePath);
                    if (zip.exists()) {
                        // 1887436 bytes is about 1.8 × 1024 × 1024. An archive at or above this
                        // size is re-packed into split parts of that size, so the callback
                        // receives only part paths.
                        if (zip.length() >= 1887436L) {//大于1.8M,分卷压缩.
                            String splitZipName = getFeedbackCacheDir() + File.separator + "[BleLog]" + AppState.getLogTag() + "[" + formatter.format(new Date()) + "]part.zip";
                            ArrayList<String> arrayList = splitZipFile(zip, splitZipName, 1887436L);
                            // The single zip is deleted once the split has run, whether or not
                            // parts were produced. An empty part list is then reported as a
                            // failure.
                            zip.delete();
                            if (arrayList == null || arrayList.isEmpty()) {
                                if (callback != null) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(false, "Not zip File !");
                                        }
                                    });
                                }
                                return;
                            }

                            int size = arrayList.size();

                            StringBuffer resultPathBuff = new StringBuffer();
                            // Paths are joined with ";" between entries and none after the last.
                            // Three parts give "p1;p2;p3", and one part gives just "p1".
                            for (int i = 0; i < size; i++) {
                                resultPathBuff.append(arrayList.get(i));
                                if (size > 1 && i != size -1) {
                                    resultPathBuff.append(";");
                                }
                            }
                            if (callback != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(true, resultPathBuff.toString());
                                    }
                                });
                            }
                        } else {
                            if (callback != null) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(true, zipFilePath);
                                    }
                                });
                            }

                        }

                    } else {
                        // ZipUtils returned without producing the file, which is reported as a
                        // failure.
                        if (callback != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(false, "Zip failed");
                                }
                            });
                        }
                    }
                } catch (Exception exception) {
                    // Any exception from collecting, zipping or splitting ends as "Zip failed",
                    // still delivered on the main thread.
                    exception.printStackTrace();
                    if (callback != null) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "Zip failed");
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * zip4j writes a split archive at zipOutPath with parts of at most size bytes, holding the
     * existing zip as its entry. getSplitZipFiles returns the path of every part.
     */
    private static ArrayList<String> splitZipFile(File zipFile, String zipOutPath, long size) throws Exception{
        ZipFile zip4j = new ZipFile(zipOutPath);
        ZipParameters zipParameter = new ZipParameters();
        zipParameter.setCompressionMethod(8); // deflate
        zipParameter.setCompressionLevel(5); // normal level
        zip4j.createZipFile(zipFile, zipParameter, true, size);
        ArrayList<String> resultList = zip4j.getSplitZipFiles();
        Log.i("ABEN", "FileUtilWeidong splitZipFile resultList = "+ resultList);
        return resultList;
    }

    /**
     * Zips a folder into an archive placed beside it and returns the archive's path. Returns null
     * when the path is empty or missing, or when zipping throws.
     */
    public static String zipDirectory(String directoryPath) {
        if (TextUtils.isEmpty(directoryPath)) {
            return null;
        }
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            return null;
        }
        //清除历史产生的zip文件.
        BaseFileUtils.deletePaths(directory.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".zip");
            }
        }));

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());
        //反馈的压缩文件名
        String zipFilePath = directoryPath.substring(0, directoryPath.lastIndexOf(File.separator)) + File.separator +
                "[BleLog]" + AppState.getLogTag() + "[" + formatter.format(new Date()) + "].zip";
        try {
            ZipUtils.zipFile(directoryPath, zipFilePath);
            return zipFilePath;
        } catch (Exception exception) {
        }
        return null;
    }


    /**
     * Both helpers delegate to SchedulerUtils. exportLogs and writeLogAsync do their file work on
     * the IO scheduler, and exportLogs posts its callbacks to the main thread.
     */
    private static void runInBackground(Runnable runnable) {
        SchedulerUtils.runOnIo(runnable);
    }

    private static void runOnMainThread(Runnable runnable) {
        SchedulerUtils.runOnMainThread(runnable);
    }

    /**
     * Writes the bitmap as PNG, for which Android ignores the quality value of 85. The bitmap is
     * then recycled, so the caller must not draw or reuse it afterwards. A failed createNewFile is
     * only printed, and opening the stream may still create the file.
     */
    public static void saveBitmap(File startPhotoPath, Bitmap bitmap) {
        try {
            startPhotoPath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(startPhotoPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined without their line breaks, so an asset with lines "a" and "b" reads as
     * "ab". An empty asset gives an empty string, and any read error gives null.
     */
    public static String readAssetText(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        String buffer = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(path));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                buffer += line;
            }
        } catch (Exception e) {
            buffer = null;
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 将json文件写入sd卡上面的外部缓存
     */

    public static void saveJson(String name, JSONObject json) {
        if (json != null) {
            String data = json.toString();
            String state = Environment.getExternalStorageState();
            // The JSON is written only when external storage is mounted; otherwise it is dropped
            // without notice.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                try {
                    FileUtil.writeToExternalCache(ApplicationHolder.getApplication().getApplicationContext(), name, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入外部缓存.
     *
     * @param context
     * @param fileName
     * @param data
     */
    private static void writeToExternalCache(Context context, String fileName, String data) {
        // getExternalCacheDir can return null when external storage is unavailable, and then
        // nothing is written. An existing file with the same name is overwritten.
        File file = context.getExternalCacheDir();//获取外部cache的目录
        if (file != null) {
            File savefile = new File(file.getAbsolutePath(), fileName);
            try {
                FileOutputStream fos = new FileOutputStream(savefile);
                fos.write(data.getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 从sd卡外部缓存中读取文件,返回文件内容
     *
     * @param file
     * @return
     */
    public static String readFromExternalCache(String file, Context context) {
        // Returns null when the external cache dir is unavailable or the file is missing.
        // Otherwise it reads the file in 1 KB chunks and decodes the bytes with the platform
        // default charset. After an IOException, the bytes read so far are still returned.
        FileInputStream fis;
        ByteArrayOutputStream out;
        byte[] buf;
        int len;
        String data = null;
        buf = new byte[1024];
        out = new ByteArrayOutputStream();//输出手机内存流

        File file1 = context.getExternalCacheDir();//获取外部cache的目录
        if (file1 != null) {
            String filepath = file1.getAbsolutePath() + "/" + file;
            try {

                File filetxt = new File(filepath);
                if (!filetxt.exists()) {
                    return null;
                }
                fis = new FileInputStream(filepath);
                while ((len = fis.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                fis.close();
                out.close();// 输出流数据到字节数组，上面的read函数不会关闭流，数据也一直保存在内存中。
            } catch (IOException e) {
                e.printStackTrace();
            }

            data = out.toString();
        }
        return data;
    }

    public static void writeLogAsync(final String log) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // The IO scheduler keeps the write off the calling thread; writeLog does the same
                // work synchronously.
                writeLogFile(log);
            }
        });

    }

    private static void writeLogFile(String log) {
        // Empty messages are neither printed to logcat nor written to the file.
        if (!TextUtils.isEmpty(log)) {
            Log.i("LSSPortLog", log);
            // The file sits under the cache dir's log/user<id> folder and grows without rotation.
            // Each line is prefixed with the formatted current time in brackets.
            String path = getCacheDir() + "/log/user" + CalroviaApplication.getLoginUserId() + "/log.txt";
            File file = new File(path);
            FileWriter fileWriter;
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                fileWriter = new FileWriter(file, true);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write("[" + DateUtils2.formatDate(System.currentTimeMillis()) + "] " + log);
                bufferedWriter.newLine(); // 换行
                bufferedWriter.close();
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }
    }

    // Paths and writers the callers use that the class above did not have.

    public static String getRootDir() {
        // getRootDir and getLogDirectory are plain aliases for the inherited cache and log dirs.
        return getCacheDir();
    }

    public static String getLogDirectory() {
        return getLogDir();
    }

    /** Pictures saved by older versions; removed once after an update. */
    public static String getImageDir() {
        return getCacheRoot() + "/image";
    }

    /** The heart-rate charts are drawn into the folder the rows read them from. */
    public static String getHeartRateCacheDir() {
        return getHeartPicDir();
    }

    public static String getOtaLogDir() {
        // Unlike getBleLogDir, this folder is not created here.
        return getLogDir() + "/OtaLog";
    }

    /** Where a cropped picture is written before it is shared. */
    public static String getCropImagePath() {
        return getCacheRoot() + "/crop.jpg";
    }

    /** Creates the folder and the folders above it when missing. */
    public static void prepareDirectory(String dir) {
        createDir(dir);
    }

    /** Appends a line to the user's log file on the calling thread. */
    public static void writeLog(String log) {
        writeLogFile(log);
    }
}
