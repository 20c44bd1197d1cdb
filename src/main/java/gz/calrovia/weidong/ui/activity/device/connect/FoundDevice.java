package gz.calrovia.weidong.ui.activity.device.connect;

import android.text.TextUtils;

import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;

/**
 * A device the pairing search found: what it advertised, its signal strength, whether it is the
 * one chosen in the list, and (once bound) the id the server gave it. Stronger signals sort first.
 */
public class FoundDevice implements Comparable<FoundDevice> {

    private String macAddress;
    private String deviceName;
    private String deviceType;
    private int rssi;
    private LSEDeviceInfo deviceInfo;
    private boolean selected;
    private String boundDeviceId;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public LSEDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(LSEDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The id of the device once bound. */
    public String getDeviceId() {
        // Null until setBoundDeviceId has been called.
        return boundDeviceId;
    }

    public void setBoundDeviceId(String boundDeviceId) {
        this.boundDeviceId = boundDeviceId;
    }

    /** The advertised name, or the MAC address for a device without one. */
    public String getDisplayName() {
        // A null or empty name falls back to the MAC address, which may itself be null.
        return TextUtils.isEmpty(deviceName) ? macAddress : deviceName;
    }

    @Override
    public int compareTo(FoundDevice other) {
        // The arguments are reversed, so the order is descending: -40 sorts before -70.
        // Integer.compare cannot overflow the way a subtraction could.
        return Integer.compare(other.rssi, rssi);
    }
}
