package com.calrovia.sdk.ble.device2;

import java.util.UUID;

/**
 * Pairs a UUID with a boolean flag; both fields are final.
 */
public class UuidFlag {

	public final UUID uuid;
	public final boolean enabled;

	public UuidFlag(UUID uuid,boolean enabled) {
		this.uuid = uuid;
		this.enabled = enabled;
	}
	

}
