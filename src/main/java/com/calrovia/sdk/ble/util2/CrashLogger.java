/*
 * Appends crash reports to one file per day in a crash folder under the logger's directory, and
 * prunes that folder so only the five newest files stay. writeCrashLog adds a device header when
 * the day's file is new, appends the text, then calls cleanOldLogs. Pruning runs at most once per
 * 24 hours within a process. isFirmwareFile separately matches file names against firmware naming
 * patterns.
 */
package com.calrovia.sdk.ble.util2;

import android.os.Build;
import android.support.annotation.NonNull;

import com.calrovia.logger.Logger;
import com.calrovia.sdk.ble.util.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * crash log
 */
public class CrashLogger {

    private static final String rootDir = "/calrovia";

    /**
     * This is zero until the first cleanup, so the first write in a process always prunes.
     */
    private static long lastCleanTime;


    public static boolean isFirmwareFile(@NonNull File file) {
        Pattern pattern;
        String name = file.getName().toLowerCase();
        if (name.endsWith("lsf")) {
            pattern = Pattern.compile("^\\d{3}\\w{2}h\\d{3}[txsq]\\d{6}a\\d{2}d\\d{3}_\\w{8}.lsf$");
        } else if (name.endsWith("bin") || name.endsWith("hex")) {
            // The alternation splits the whole pattern, so find() succeeds for names starting with
            // bl or containing ls, three digits and an underscore anywhere.
            pattern = Pattern.compile("^bl|ls\\d{3}_");
        } else {
            return false;
        }
        return pattern.matcher(name).find();
    }

    static void writeCrashLog(String log) {
        StringBuilder builder = new StringBuilder();
        String logsDir = Logger.getLogDir(AppContext.getContext())
                + File.separator
                + "crash"
                + File.separator;
        File logFile = new File(logsDir + DateUtils2.format(System.currentTimeMillis(), "yyyy-MM-dd") + ".crash");
        // The brand, model and OS header is written only when the day's file does not exist yet,
        // so each file starts with it once.
        if (!logFile.exists()) {
            builder.append("========Brand: ").append(Build.BRAND)
                    .append(", Model: ").append(Build.MODEL)
                    .append(", OS: ").append(Build.VERSION.RELEASE).append(" \n\n\n");
        }
        builder.append(log);
        try {
            // Creates the crash folder on first use. Any failure here or while pruning is caught
            // and printed, so writing a crash log does not throw to the caller.
            logFile.getParentFile().mkdirs();
            okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.appendingSink(logFile));
            sink.writeUtf8(builder.toString());
            sink.close();

            cleanOldLogs(logsDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cleanOldLogs(final String logsDir) {
        // 每天最多执行一次删除老旧文件操作
        if (System.currentTimeMillis() - lastCleanTime >= 24 * 60 * 60 * 1000) {
            File[] arrFile = new File(logsDir).listFiles();
            List<File> files = new ArrayList<>();
            for (File file : arrFile) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
            // sort by lastModified, newest first
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareByModified((File) lhs, (File) rhs);
                }

                public int compareByModified(File file, File another) {
                    if (file.lastModified() < another.lastModified()) {
                        return 1;
                    } else if (file.lastModified() == another.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            // keep the newest 5, delete the rest logs
            for (int i = 5; i < files.size(); i += 1) {
                File file = files.get(i);
                file.delete();
            }

            lastCleanTime = System.currentTimeMillis();
        }
    }

}
