/*
 * Builds a path for a new timestamp-named JPEG without creating the file. It prefers the public
 * Pictures directory when external storage is mounted and falls back to the app cache directory
 * otherwise.
 */
package com.example.sanjay.selectorphotolibrary.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageFileUtils {
    public static File createImageFile(Context context) {
        String state = Environment.getExternalStorageState();
        File imageFile = null;

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            imageFile = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The name has second resolution, so two calls within the same second return the same
            // path.
            String timeStr = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.CHINA).format(new Date());
            String fileName = "multi_image_" + timeStr;
            imageFile = new File(imageFile, fileName + ".jpg");

        } else {
            // Used when external storage is not mounted, so the path is private to the app.
            imageFile = context.getCacheDir();

            String timeStr = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.CHINA).format(new Date());
            String fileName = "multi_image_" + timeStr;
            imageFile = new File(imageFile, fileName + ".jpg");
        }

        return imageFile;
    }
}
