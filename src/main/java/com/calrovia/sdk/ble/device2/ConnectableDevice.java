/*
 * Holds one BLE device that can be connected, adding to LSBDevice a product type, raw bytes, a
 * connection mode, a set of service UUIDs and an auto-reconnect flag. Many setters write inherited
 * fields whose names differ from the setter's name, so code reading the LSBDevice getters must
 * follow that mapping. clone makes a shallow copy, so the copy shares the byte array, the UUID set
 * and the connection with the original.
 */
package com.calrovia.sdk.ble.device2;

import android.text.TextUtils;

import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.sdk.ble.product2.ProductType;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.device.mode.Mode;
import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ConnectableDevice extends LSBDevice implements Cloneable {

	private ProductType pairingInfo;
	private byte[] rawData;
	/**
	 * Volatile so a mode set on one thread is seen by readers on another without locking.
	 */
	private volatile Mode connection;
	private Set<UUID> serviceUuids;
	/**
	 * Starts true; volatile for the same cross-thread visibility.
	 */
	private volatile boolean autoReconnect = true;

	/**
	 * True when the inherited macAddress field, which setName writes, is neither null nor empty.
	 */
	public boolean hasName() {
		return !TextUtils.isEmpty(macAddress);
	}

	public void setName(String name) {
		this.macAddress = name;
	}

	/**
	 * Writes the inherited name field.
	 */
	public void setSerialNumber(String serialNumber) {
		this.name = serialNumber;
	}

	/**
	 * Writes the inherited id field; the pair worker calls this with the resolved device id.
	 */
	public void setMacAddress(String macAddress) {
		this.id = macAddress;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setDeviceType(LSBDeviceType deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Stored in the inherited broadcastID field.
	 */
	public void setFirmwareVersion(String firmwareVersion) {
		this.broadcastID = firmwareVersion;
	}

	public void setSoftVersion(String softVersion) {
		this.softwareVersion = softVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public void setVendor(String vendor) {
		this.manufactureName = vendor;
	}

	/**
	 * @return the serviceUuids
	 */
	public Set<UUID> getServiceUuids() {
		return serviceUuids;
	}

	public void addServiceUuid(UUID uuid) {
		// Adds to the HashSet made by the LSBDeviceInfo constructor, so a repeated UUID is stored
		// once.
		serviceUuids.add(uuid);
	}

	public ConnectableDevice(String macAddress) {
		super(macAddress);
	}

	/**
	 * Starts disconnected, with the descriptor's user info and an empty UUID set.
	 */
	public ConnectableDevice(LSBDeviceInfo lsbDeviceInfo) {
		this(lsbDeviceInfo.getMacAddress());
		this.deviceStatus = ConnectStatus.DISCONNECT;
		this.userInfo = lsbDeviceInfo.getUserInfo();
		serviceUuids = new HashSet<UUID>();
	}

	public ProductType getPairingInfo() {
		return pairingInfo;
	}

	public void setPairingInfo(ProductType pairingInfo) {
		this.pairingInfo = pairingInfo;
	}

	@Override
	public void setUserInfo(UserInfo2 userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public ConnectStatus getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(ConnectStatus deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	/**
	 * @return the connection
	 */
	public Mode getConnection() {
		return connection;
	}

	public void setConnection(Mode connection) {
		this.connection = connection;
	}

	/**
	 * @return the rawData
	 */
	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	/**
	 * The setters from here down each write an inherited field with a different name: protocol
	 * version to vendorIDSource, product name to vendorID, status code to productID, owner name to
	 * systemId, battery level to productVersion and region to companyID.
	 */
	public void setProtocolVersion(int protocolVersion) {
		this.vendorIDSource = protocolVersion;
	}

	public void setProductName(String value) {
		this.vendorID = value;
	}

	public void setStatusCode(int productId) {
		this.productID = productId;

	}

	public void setOwnerName(String ownerName) {
		this.systemId = ownerName;

	}

	public void setBatteryLevel(int batteryLevel) {
		this.productVersion = batteryLevel;

	}

	public void setRegion(String isoCode) {
		this.companyID = isoCode;
	}

	/**
	 * @return the autoReconnect
	 */
	public boolean isAutoReconnect() {
		return autoReconnect;
	}

	/**
	 * @param autoReconnect
	 *            the autoReconnect to set
	 */
	public void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
	}

	@Override
	public Object clone() {
		Object object = null;
		try {
			// Object.clone copies fields shallowly; because the class implements Cloneable the
			// catch does not run in practice, and null is returned only from it.
			object = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			object = null;
		}
		return object;

	}

}
