package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

/** The phone's dialler and camera folder. */
public class SystemUtils {

    /** Opens the dialler with the number filled in; the user places the call. */
    public static void callPhone(Context context, String number) {
        // ACTION_DIAL needs no call permission, and the call is placed only if the user confirms
        // it in the dialler.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Without NEW_TASK, a context that is not an activity, such as the application's, cannot
        // start the dialler.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The folder the camera saves pictures in. */
    public static String getCameraDirPath() {
        // This is only a path string. The folder may not exist, and nothing here creates it.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    }
}
