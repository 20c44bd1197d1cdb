/*
 * Holds the fields parsed from one device's advertisement, filled in through setters, and renders
 * them in toString for logging. In that output the advertised UUIDs are shown in short form.
 * Setters store values as given, with no checks on range or format, so pair status and
 * manufacturer data are whatever the caller passed.
 */
package com.calrovia.sdk.ble.connect.task;

import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.product2.ProductType;

import java.util.Set;
import java.util.UUID;

/**
 * 广播名称解析后的结果
 */
public class ScanMessage {

    /**
     * 物理地址,例如： 12:34:56:AE:09:D0
     */
    private String address;

    /**
     * 设备的广播UUID
     */
    private Set<UUID> uuids;

    /**
     * 设备类型{@link ProductType}
     */
    private ProductType category;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 设备广播名称
     */
    private String broadcastName;

    /**
     * 广播ID
     */
    private String broadcastId;

    /**
     * 型号[预留]
     */
    private String modelNumber;

    /**
     * 设备类型
     */
    private LSBDeviceType deviceType;

    /**
     * 设备配对状态
     */
    private int pairStatus;

    /**
     * 厂商数据
     */
    private String manufacturerData;

    public String getManufacturerData() {
        return manufacturerData;
    }

    public void setDeviceType(LSBDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Stored as given; toString prints it as a plain number.
     */
    public void setPairStatus(int pairStatus) {
        this.pairStatus = pairStatus;
    }

    public void setUuids(Set<UUID> uuids) {
        this.uuids = uuids;
    }

    public void setManufacturerData(String manufacturerData) {
        this.manufacturerData = manufacturerData;
    }

    public void setCategory(ProductType category) {
        this.category = category;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public LSBDeviceType getDeviceType() {
        return deviceType;
    }

    public ProductType getCategory() {
        return category;
    }

    public Set<UUID> getUuids() {
        return uuids;
    }

    @Override
    public String toString() {
        // Each string field and deviceType is wrapped in single quotes, so a null one prints as
        // 'null', which reads the same as the text null.
        return "ScanMessage{" +
                "address='" + address + '\'' +
                ", uuids=" + formatUuids() +
                ", category=" + category +
                ", deviceName='" + deviceName + '\'' +
                ", broadcastName='" + broadcastName + '\'' +
                ", broadcastId='" + broadcastId + '\'' +
                ", modelNumber='" + modelNumber + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", manufacturerData='" + manufacturerData + '\'' +
                ", pairStatus=" + pairStatus +
                '}';
    }

    /**
     * Joins the short form of each UUID with commas and no spaces; for example two UUIDs give a,b.
     * A null or empty set gives the word null. Order follows the set's iterator, so it can differ
     * between set types.
     */
    private String formatUuids() {
        String formatUuid = "null";
        if (uuids != null && uuids.size() != 0) {
            // count starts at the set size and drops after each append, so a comma is added after
            // every UUID except the last.
            int count = uuids.size();
            StringBuffer buffer = new StringBuffer();
            for (UUID uuid : uuids) {
                buffer.append(ByteUtils.shortUuidString(uuid));
                count = count - 1;
                if (count > 0) {
                    buffer.append(",");
                }
            }
            formatUuid = buffer.toString();
        }
        return formatUuid;
    }
}
