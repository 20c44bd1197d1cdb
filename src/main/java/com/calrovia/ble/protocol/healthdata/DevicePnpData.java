/*
 * Holds four integer identifiers for a device's vendor and product: vendor ID source, vendor ID,
 * product ID and product version. Values are stored as given through setters with no range checks,
 * and toString prints them for logging.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * 设备厂商信息
 */
public class DevicePnpData {

    private int vendorIdSource;
    private int vendorId;
    private int productId;
    private int productVersion;

    public int getVendorIdSource() {
        return vendorIdSource;
    }

    public void setVendorIdSource(int vendorIdSource) {
        this.vendorIdSource = vendorIdSource;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(int productVersion) {
        this.productVersion = productVersion;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names (vendorIDSource, verdorID, productID), so
        // search logs by these labels.
        return "LBPDevicePnpData{" +
                "vendorIDSource=" + vendorIdSource +
                ", verdorID=" + vendorId +
                ", productID=" + productId +
                ", productVersion=" + productVersion +
                '}';
    }
}
