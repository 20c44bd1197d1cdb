package gz.calrovia.weidong.ui.activity.device.connect;

/**
 * Keeps the device that the user picked on the search screen while it is being bound.
 */
public class LSEDeviceManager {

    /**
     * Made once when the class loads; every caller shares the same chosen device.
     */
    private static final LSEDeviceManager instance = new LSEDeviceManager();

    /**
     * Null until the first setCurDevice.
     */
    private FoundDevice curDevice;

    public static LSEDeviceManager getInstance() {
        return instance;
    }

    public void setCurDevice(FoundDevice curDevice) {
        this.curDevice = curDevice;
    }
}
