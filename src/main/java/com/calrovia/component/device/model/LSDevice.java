/*
 * Serializable value holding a device id and Bluetooth address whose constructor rejects bad
 * input. An instance exists only if its id is non-empty and its address passed
 * BluetoothUtils.isValidAddress.
 */
package com.calrovia.component.device.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.component.device.util.BluetoothUtils;

import java.io.Serializable;

public class LSDevice implements Serializable {

  /**
   * Changing this constant makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = -5387584168221295789L;

  /**
   * Device id
   */
  private final String id;

  /**
   * Device bluetooth address
   */
  private final String macAddress;

  public LSDevice(@NonNull String id, @NonNull String macAddress) {
    // TextUtils.isEmpty is true for both null and "", so either throws; @NonNull alone enforces
    // nothing at runtime.
    if (TextUtils.isEmpty(id)) {
      throw new IllegalArgumentException("id is empty");
    }
    // The message includes the rejected address, which helps trace the caller.
    if (!BluetoothUtils.isValidAddress(macAddress)) {
      throw new IllegalArgumentException(macAddress + " is not a valid bluetooth address");
    }
    this.id = id;
    this.macAddress = macAddress;
  }

  /**
   * Device id
   */
  public String getId() {
    return id;
  }

  /**
   * Device bluetooth address
   */
  public String getMacAddress() {
    return macAddress;
  }

  @Override
  public String toString() {
    return "LSDevice{" + "id='" + id + '\'' + ", macAddress='" + macAddress + '\'' + '}';
  }
}
