package com.calrovia.util.zip;

import java.io.File;

/** Folders made ready for writing, and files and folders removed. */
public class BaseFileUtils {

    /** Creates the folder when missing; returns its path ending in a separator (null for none). */
    public static String getDirPath(String dir) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir);
        if (!file.exists()) {
            // Creates missing parent folders too.
            file.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, e.g. "/a/b" gives
        // "/a/b/".
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    public static String getDirectoryPath(String dir) {
        return getDirPath(dir);
    }

    public static String resolveDir(String dir) {
        return getDirPath(dir);
    }

    public static String resolvePath(String dir) {
        return getDirPath(dir);
    }

    /** Removes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only folders recurse. The children go first
        // because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Only this file's own result is returned; the results for the children are not passed on.
        return file.delete();
    }

    public static void deleteFiles(File[] files) {
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    public static void deletePaths(String[] paths) {
        if (paths != null) {
            for (String path : paths) {
                deleteFile(new File(path));
            }
        }
    }

    public static boolean isExternalStorageAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static String getExternalStorageDir() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Creates the folder and the folders above it when missing. */
    public static boolean createDir(String dir) {
        if (dir == null) {
            return false;
        }
        File file = new File(dir);
        // True also when the path already exists as a plain file.
        return file.exists() || file.mkdirs();
    }
}
