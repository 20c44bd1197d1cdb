package gz.calrovia.weidong.logic.device;

/**
 * A phone maker's auto-start settings screen: its package, the package's main activity and the
 * activity that lists the apps allowed to start on their own.
 */
public class AutoStartEntry {

    /**
     * All three are fixed at construction and never checked for null, so an entry is changed by
     * building a new one.
     */
    private final String packageName;
    private final String mainActivity;
    private final String autoStartActivity;

    public AutoStartEntry(String packageName, String mainActivity, String autoStartActivity) {
        this.packageName = packageName;
        this.mainActivity = mainActivity;
        this.autoStartActivity = autoStartActivity;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMainActivity() {
        return mainActivity;
    }

    public String getAutoStartActivity() {
        return autoStartActivity;
    }
}
