package com.calrovia.sdk.ble.channel.data;

/**
 * 设备信息Data
 */
public class ChannelData {

    //type
    private DeviceInfoType type;

    //数据
    private Object data;

    /**
     * Package-private, as is setData, so only classes in this package create instances and fill in
     * the value; outside callers only read type and data.
     */
    ChannelData(DeviceInfoType type) {
        this.type = type;
    }

    /**
     * Data Type
     *
     * @return the type of the device info
     */
    public DeviceInfoType getType() {
        return type;
    }

    /**
     * Device info
     *
     * @return the parsed value
     */
    public Object getData() {
        return data;
    }

    /**
     * set data
     *
     * @param data
     */
    void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChannelData{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
