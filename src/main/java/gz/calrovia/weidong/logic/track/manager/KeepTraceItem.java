/*
 * Describes one entry from the keep-trace configuration: its package, its main and auto-start
 * activities, the two extra keys that launchKeepTrace fills, and the device type it targets.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.text.TextUtils;

public class KeepTraceItem {
    private String packageName;

    private String mainActivity;
    private String autoStartActivity; //自动启动的Activity

    private String extrasName;
    private String extrasTitle;

    public KeepTraceSetManage.SystemOS osType = KeepTraceSetManage.SystemOS.UNKNOWN;

    public KeepTraceItem(String pkgName, String mainActivity, String autoActivity, String exName, String exTitle) {
        this.packageName = pkgName;
        this.mainActivity = mainActivity;
        this.autoStartActivity = autoActivity;

        this.extrasName = exName;
        this.extrasTitle = exTitle;
    }

    public String getExtrasName() {
        return extrasName;
    }

    public String getExtrasTitle() {
        return extrasTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMainActivity() {
        return mainActivity;
    }

    /**
     * Prefers the auto-start activity and falls back to the main activity when that value is null
     * or empty. Both the lookup and the launch use this result.
     */
    public String getLaunchActivity() {
        return TextUtils.isEmpty(autoStartActivity) ? getMainActivity() : autoStartActivity;
    }
}
