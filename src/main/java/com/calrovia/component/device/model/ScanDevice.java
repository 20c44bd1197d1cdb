/*
 * Mutable bean for one device seen during a Bluetooth scan, with each field filled by its own
 * setter. Nothing is validated, and unset fields keep Java's defaults of zero, false or null.
 */
package com.calrovia.component.device.model;

import com.calrovia.component.device.constant.LSDeviceType;

public class ScanDevice {

  /**
   * Protected, so subclasses and classes in this package can write the name directly instead of
   * calling setName.
   */
  protected String name;

  /**
   * MAC address
   */
  private String macAddress;

  private int rssi;

  /**
   * companyId and registered have setters but no getters; inside this class they are read only by
   * toString.
   */
  private int companyId;

  private int vendorId;

  private boolean registered;

  private LSDeviceType deviceType;

  /**
   * The advertisement bytes as received.
   */
  private byte[] scanRecord;

  public byte[] getScanRecord() {
    // Returns the stored array itself, so a caller that changes its bytes changes this object's
    // record; setScanRecord likewise keeps the caller's array.
    return scanRecord;
  }

  public void setScanRecord(byte[] scanRecord) {
    this.scanRecord = scanRecord;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Device MAC address
   */
  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public int getRssi() {
    return rssi;
  }

  public void setRssi(int rssi) {
    this.rssi = rssi;
  }

  public void setCompanyId(int companyId) {
    this.companyId = companyId;
  }

  public int getVendorId() {
    return vendorId;
  }

  public void setVendorId(int vendorId) {
    this.vendorId = vendorId;
  }

  public void setRegistered(boolean registered) {
    this.registered = registered;
  }

  public LSDeviceType getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(LSDeviceType deviceType) {
    this.deviceType = deviceType;
  }

  @Override
  public String toString() {
    // Labels differ from the field names (LSScanDevice, companyID, vendorID, isRegister), and
    // scanRecord is not printed.
    return "LSScanDevice{" + "name='" + name + '\'' + ", macAddress='" + macAddress + '\'' + ", rssi=" + rssi + ", companyID=" + companyId
            + ", vendorID=" + vendorId + ", isRegister=" + registered + ", deviceType=" + deviceType + "}";
  }
}
