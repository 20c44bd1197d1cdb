/*
 * Holds the full description of a paired or connected device: identity, type, versions, user
 * capacity, vendor and product IDs and connection status. These sit on top of the MAC address and
 * user info kept by LSBDeviceInfo. The class exposes only getters, and both its fields and
 * constructor are protected, so values are filled in by subclasses or other code in this package.
 * toString lists every field of this class and then appends the parent's own toString output.
 */
package com.calrovia.sdk.ble.model;

import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;

/**
 * 设备信息
 *
 */
public class LSBDevice extends LSBDeviceInfo {
    protected String id;
    protected String name;
    protected String model;
    protected LSBDeviceType deviceType;
    protected String password;
    protected String broadcastID;
    protected String broadcastName;
    protected String softwareVersion;
    protected String hardwareVersion;
    protected String manufactureName;
    protected int    userNum;
    protected int    maxUserQuantity;
    protected int    pairSignature;
    /**
     * Marked volatile so a status written on one thread is seen by getDeviceStatus on another
     * without locking; this gives no such guarantee for the other fields.
     */
    protected volatile ConnectStatus deviceStatus;
    protected String systemId;
    protected int    vendorIDSource;
    protected String vendorID;
    protected String companyID;
    protected int    productID;
    protected int    productVersion;

    /**
     * Passes the MAC to LSBDeviceInfo, which throws IllegalArgumentException for an invalid
     * Bluetooth address; userInfo starts as null and every field here keeps its default of null or
     * 0 until assigned.
     */
    protected LSBDevice(String macAddress) {
        super(macAddress);
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public LSBDeviceType getDeviceType() {
        return deviceType;
    }

    public String getPassword() {
        return password;
    }

    public String getBroadcastID() {
        return broadcastID;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getManufactureName() {
        return manufactureName;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getMaxUserQuantity() {
        return maxUserQuantity;
    }

    public int getPairSignature() {
        return pairSignature;
    }

    /**
     * Like getUserInfo below, this returns the same inherited field the parent getter already
     * returns, so the override does not change the result.
     */
    @Override
    public String getMacAddress() {
        return macAddress;
    }

    public ConnectStatus getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public UserInfo2 getUserInfo() {
        return userInfo;
    }

    public int getVendorIDSource() {
        return vendorIDSource;
    }

    public String getVendorID() {
        return vendorID;
    }

    public int getProductID() {
        return productID;
    }

    public int getProductVersion() {
        return productVersion;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getCompanyID() {
        return companyID;
    }

    @Override
    public String toString() {
        // The output starts with LSBDevice{...} and ends with the parent's LSBDeviceInfo{...}
        // text, giving two brace groups back to back.
        return "LSBDevice{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", deviceType=" + deviceType +
                ", password='" + password + '\'' +
                ", broadcastID='" + broadcastID + '\'' +
                ", broadcastName='" + broadcastName + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", manufactureName='" + manufactureName + '\'' +
                ", userNum=" + userNum +
                ", maxUserQuantity=" + maxUserQuantity +
                ", pairSignature=" + pairSignature +
                ", deviceStatus=" + deviceStatus +
                ", systemId='" + systemId + '\'' +
                ", vendorIDSource=" + vendorIDSource +
                ", vendorID=" + vendorID +
                ", companyID=" + companyID +
                ", productID=" + productID +
                ", productVersion=" + productVersion +
                '}' + super.toString();
    }
}
