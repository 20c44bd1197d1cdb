/*
 * Tracks one device's progress through a connection attempt: an integer status from 1 to 6, the
 * next step to run, a timeout step, a retry counter and a timestamp. Steps are handed out once
 * through takeConnectAction. Status changes clear the retry counter unless the caller asks to keep
 * it.
 */
package com.calrovia.sdk.ble.connect.task;

public class ConnectAction {
    private String macAddress;//设备的物理地址
    private int status;//当前的状态
    private Runnable connectAction;//下一步骤要执行的操作。
    private Runnable timeoutAction;//超时的runnable
    private int retryTime;//重试次数
    /**
     * Holds whatever value setConnectTime is given; this class never reads a clock itself.
     */
    private long connectTime;//当前连接的时间点

    /**
     * 使用 物理地址 创建 连接行为，初始状态为 WAITING(1).
     *
     * @param macAddress 物理地址
     */
    public ConnectAction(String macAddress) {
        this.macAddress = macAddress;
        status = 1;
    }

    public Runnable getConnectAction() {
        return connectAction;
    }

    public void setConnectAction(Runnable connectAction) {
        this.connectAction = connectAction;
    }

    /**
     * 当被取走时，这个被设置为 null..
     */
    public Runnable takeConnectAction() {
        // Clearing the field makes each stored step run at most once; a second take without a new
        // setConnectAction returns null.
        Runnable action = connectAction;
        connectAction = null;
        return action;
    }

    public Runnable getTimeoutAction() {
        return timeoutAction;
    }

    public void setTimeoutAction(Runnable timeoutAction) {
        this.timeoutAction = timeoutAction;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 设置状态，重试次数清零.
     *
     * @param status 状态
     */
    public void setStatus(int status) {
        setStatus(status, true);
    }

    /**
     * 设置状态.
     *
     * @param status 状态
     * @param reset  重试时间是否需要清零
     */
    public void setStatus(int status, boolean reset) {
        // Pass reset false when changing status during a retry so retryTime keeps counting; the
        // one-argument form always passes true.
        if (reset) {
            retryTime = 0;
        }
        this.status = status;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    /**
     * Maps status codes 1 to 6 to lower-case names, for example 4 gives discover_service; any
     * other value, including 0, gives the text null.
     */
    public String getStatusName() {
        String name = "null";
        if (status == 1) {
            name = "WAITING";
        } else if (status == 2) {
            name = "SCANNING";
        } else if (status == 3) {
            name = "CONNECTING";
        } else if (status == 4) {
            name = "DISCOVER_SERVICE";
        } else if (status == 5) {
            name = "CONNECTED";
        } else if (status == 6) {
            name = "STOP";
        }
        return name.toLowerCase();
    }

    @Override
    public String toString() {
        return "ConnectAction{" +
                "macAddress='" + macAddress + '\'' +
                ", status=" + status +
                ", action=" + connectAction +
                ", timeoutAction=" + timeoutAction +
                ", retryTime=" + retryTime +
                ", connectTime=" + connectTime +
                '}';
    }
}
