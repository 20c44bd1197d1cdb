/*
 * Runs two one-off startup jobs. One registers a jump-action handler with the shared manager. The
 * other wipes image directories on background threads, and each wipe is guarded by a preference
 * flag so it runs once per flag.
 */
package gz.calrovia.weidong.application;

import android.content.Context;

import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.handler.impl.JumpActionHandler;

import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.io.File;

public class AppStartupHelper {

    /**
     * 注册跳转处理
     */
    public static void initJumpAction(Context application) {
        JumpActionHandler handler = new JumpActionHandler();
        JumpActionManager.getInstance().register(handler);
    }

    /**
     * 删除 图片缓存
     */
    public static void clearPicCachesOnce() {
        // The flags are stored as strings and parsed, so a missing key reads as the default false
        // and the block runs. The two flags are independent, so on a first run both threads delete
        // the image directory.
        if (!Boolean.parseBoolean(PreferenceUtils.getString("isDeletePic_2_3", "false"))) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileUtil.deleteFile(new File(FileUtil.getImageDir()));
                }
            }.start();
            // The flag is written right after start() and does not wait for the delete to finish,
            // so a failed or interrupted delete is not retried.
            PreferenceUtils.putString("isDeletePic_2_3", "true");
        }
        if (!Boolean.parseBoolean(PreferenceUtils.getString("isDeletePic_2_5", "false"))) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileUtil.deleteFile(new File(FileUtil.getImageDir()));
                    FileUtil.deleteFile(new File(FileUtil.getImageCacheDir()));
                }
            }.start();
            PreferenceUtils.putString("isDeletePic_2_5", "true");
        }
    }
}
