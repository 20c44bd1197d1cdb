/*
 * Turns a device address and a raw BLE advertisement, a run of [length][type][data] fields where
 * length counts the type byte, into a ScanMessage. parseDevice calls the helpers in a fixed order:
 * it reads the 16-bit service UUIDs and the complete local name first, uses both to pick a
 * ProductType, and then lets that category decide whether the broadcast name comes from the
 * address or from the name. It also hex-encodes the manufacturer data, and normalizeDeviceId last
 * derives device name, broadcast id, pair status and device type from the broadcast name. Each
 * parser walks the buffer on its own.
 */
package com.calrovia.sdk.ble.gatt2;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.calrovia.sdk.ble.connect.task.ScanMessage;
import com.calrovia.sdk.ble.gatt2.GattUuids.A5Service;
import com.calrovia.sdk.ble.gatt2.GattUuids.FirmwareServices.NordicDfuService;
import com.calrovia.sdk.ble.gatt2.GattUuids.StandardServices.BloodPressureService;
import com.calrovia.sdk.ble.gatt2.GattUuids.StandardServices.WeightScaleService;
import com.calrovia.sdk.ble.gatt2.GattUuids.VendorServices.A6Service;
import com.calrovia.sdk.ble.gatt2.GattUuids.WechatService;
import com.calrovia.sdk.ble.product2.ProductType;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.util2.DeviceTypeResolver;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AdvertisementParser {


	/**
	 * Later steps read fields set by earlier ones: category needs uuids and name, broadcast name
	 * needs category and address, and normalizeDeviceId needs all of them, so the order matters.
	 * deviceType stays UNKNOWN when the broadcast name is null or empty.
	 */
	public static ScanMessage parseDevice(String address, byte[] broadcastData){
		ScanMessage device = new ScanMessage();
		device.setAddress(address);
		device.setUuids(parseServiceUuids(broadcastData));
		//设备类型
		String deviceName = parseDeviceName(broadcastData);
		device.setDeviceType(LSBDeviceType.UNKNOWN);
		device.setDeviceName(deviceName);
		device.setCategory(detectDeviceType(deviceName, device.getUuids()));
		//广播更新名称
		String broadcastName = resolveBroadcastName(broadcastData, device.getCategory(), device.getAddress());
		device.setBroadcastName(broadcastName);
		String manufacturerData = parseManufacturerData(broadcastData);
		device.setManufacturerData(manufacturerData);
		// deviceName ,deviceId配对状态
		normalizeDeviceId(device);
		return device;
	}

	/**
	 * Keeps only the data of the last 0xFF field, or an empty string if there is none. Example: 02
	 * 01 06 03 FF AB CD skips the first field, copies AB CD and passes them to
	 * ByteUtils.toLowerHexString. A zero length ends the walk, and any exception, such as a null
	 * array or a field past the end, returns what was found so far.
	 */
	public static String parseManufacturerData(byte[] broadcastData) {
		String macInfoMsg = "";
		int currentPos = 0;
		try {

			while (currentPos < broadcastData.length - 2) {

				int currentPosData = currentPos;
				currentPos += 1;

				int fieldLength = broadcastData[currentPosData] & 0xFF;

				if (fieldLength == 0) {

					break;
				}
				currentPosData = currentPos;
				currentPos += 1;

				int fieldName = broadcastData[currentPosData] & 0xFF;

				switch (fieldName) {
					case 0xFF:
						// Manufacturer specific data
						byte[] macInfo = copyRange(broadcastData, currentPos,
								currentPos + fieldLength - 1);
						macInfoMsg =  ByteUtils.toLowerHexString(macInfo);
						currentPos += fieldLength - 1;
						break;

					// All other fields are ignored
					default:
						currentPos += fieldLength - 1;
						break;
				}
			}
		} catch (Exception e) {
			return macInfoMsg;
		}
		return macInfoMsg;
	}

	/**
	 * Collects only 16-bit UUID lists (types 0x02 and 0x03), each expanded onto the Bluetooth base
	 * UUID. Returns null for null input and an empty set when no such list is present.
	 */
	private static Set<UUID> parseServiceUuids(byte[] advertisedData) {
		if (advertisedData == null) {
			return  null;
		}
		Set<UUID> uuids = new HashSet<UUID>();
		int offset = 0;
		while (offset < (advertisedData.length - 2)) {
			int len = advertisedData[offset++] & 0xFF;
			// zero-length fields are skipped
			if (len == 0)
				continue;
			// A field that claims more bytes than remain ends the parse, keeping the UUIDs already
			// collected.
			if (offset + len > advertisedData.length)
				break;

			int type = advertisedData[offset++];
			switch (type) {
				case 0x02: // Partial list of 16-bit UUIDs
				case 0x03: // Complete list of 16-bit UUIDs
					// len still counts the type byte, so each pass reads one little-endian pair
					// while two data bytes remain; len 5 yields two UUIDs. Field 03 03 0F 18 gives
					// 0x180F, formatted as 0000180f-0000-1000-8000-00805f9b34fb.
					while (len > 2) {
						int uuid16 = advertisedData[offset++] & 0xFF;
						uuid16 |= (advertisedData[offset++] & 0xFF) << 8;
						len -= 2;
						uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
					}
					break;
				default:
					offset += (len - 1);
					break;
			}
		}
		return uuids;
	}

	/**
	 * Returns the UTF-8 text of the last complete local name field (type 0x09), or null when the
	 * input is null or has no such field. Unlike the UUID parser, a zero length stops the scan
	 * here.
	 */
	private static String parseDeviceName(byte[] advertisedData) {
		if (advertisedData == null) {
			return null;
		}

		// Expected device name
		String deviceName = null;

		// Parse advertising buffer for device name
		int offset = 0;
		byte[] nameBytes = null;
		while (offset < (advertisedData.length - 2)) {
			// Read length
			int len = advertisedData[offset++] & 0xFF;
			if (len == 0)
				break;
			if (offset + len > advertisedData.length)
				break;

			// Read type
			int type = advertisedData[offset++];
			switch (type) {
				case 0x09:
					// The buffer has len slots but only len-1 name bytes are copied, so its last
					// byte stays zero. A length-5 field gives four name bytes plus a zero, which
					// trimTrailingZeros removes.
					nameBytes = new byte[len];

					for (int i = 0; len > 1; len--, i++) {
						nameBytes[i] = advertisedData[offset++];
					}
					break;

				default:
					offset += (len - 1);
					break;
			}
		}

		// Read device name if present
		if (nameBytes != null && nameBytes.length > 0) {
			byte[] out = trimTrailingZeros(nameBytes);
			deviceName = decodeUtf8(out);
		}

		return deviceName;
	}

	/**
	 * The checks run in a fixed order and the first match wins, so a device advertising the weight
	 * scale service is StandardWeightScale whatever else it lists. A null name becomes empty so
	 * the prefix checks cannot throw, and a null or empty set gives Unknown.
	 */
	public static ProductType detectDeviceType(String deviceName, Set<UUID> uuids) {
		deviceName = deviceName != null ? deviceName : "";
		if (uuids != null && uuids.size() > 0) {
			if (uuids.contains(WeightScaleService.service)) {
				return ProductType.StandardWeightScale;
			}

			if (uuids.contains(BloodPressureService.service)) {
				return ProductType.StandardBloodPressure;
			}

			if (uuids.contains(A5Service.service) && uuids.contains(WechatService.service)) {
				return ProductType.A5WristBand;
			}

			if (uuids.contains(WechatService.service)) {
				// LS_W733S_727C
				// LSB_W110V63
				if (deviceName.startsWith("LS_SCA") || deviceName.startsWith("LS_W")) {
					return ProductType.WechatScale;
				}
				return ProductType.WechatWristBand;
			}

			if (uuids.contains(NordicDfuService.service) && deviceName.toUpperCase().startsWith("LSD")) {
				return ProductType.A5WristBand;
			}

			if (uuids.contains(A6Service.service)) {
				return ProductType.A6Scale;
			}
		}

		return ProductType.Unknown;
	}

	/**
	 * 解析广播名称
	 */
	private static String resolveBroadcastName(byte[] advertisedData, ProductType category, String address) {
		// For the three address-based categories the id is the address without colons, e.g.
		// AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF. Every other category parses the local name
		// again, which may be null.
		String index;
		if (category.equals(ProductType.A5WristBand)
				|| category.equals(ProductType.WechatWristBand)
				||category.equals(ProductType.WechatScale)){
			index =address.replace(":","");
		}else{
			index = parseDeviceName(advertisedData);
			if(index == null){
				index = null;
			}
		}
		return index;
	}

	/**
	 * 规范化"deviceName", "broadcastId", "pairStatus"
	 */
	private static void normalizeDeviceId(ScanMessage device) {
		//检测deviceType
		ProductType category = device.getCategory();
		String broadcastName = device.getBroadcastName();
		if (!TextUtils.isEmpty(broadcastName)) {
			// A leading '0' on more than six characters strips that digit from the device name and
			// keeps the last eight characters as broadcast id. Example: 0ABCDEFGH12 gives name
			// ABCDEFGH12 and id CDEFGH12, while seven-character 0ABCDEF falls to substring(6) and
			// gives F.
			if (broadcastName.charAt(0) == '0' && broadcastName.length() > 6) {
				device.setDeviceName(broadcastName.substring(1));
				int broadcastId=broadcastName.length()-8;
				if(broadcastId>=0){
					device.setBroadcastId(broadcastName.substring(broadcastId, broadcastName.length()));
				}else{
					device.setBroadcastId(broadcastName.substring(6));
				}
			}
			else if (broadcastName.charAt(0) == '1') {
				// Drops the first character of the parsed device name, not of the broadcast name,
				// and leaves a null or empty name as it is.
				device.setDeviceName(TextUtils.isEmpty(device.getDeviceName()) ? device.getDeviceName() : device.getDeviceName().substring(1));
				device.setBroadcastId(null);
			}
			// Pair status comes from the first digit even when a '0' name is too short for the
			// branch above; any other first character leaves it unset.
			if (broadcastName.startsWith("0")
					|| broadcastName.startsWith("1")) {
				device.setPairStatus(Integer.parseInt(broadcastName.substring(0, 1)));
			}
			device.setDeviceType(DeviceTypeResolver.DeviceTypeMap.getDeviceType(category, device.getDeviceName(), device.getUuids()));
		}
	}

	/**
	 * Copies up to the last non-zero byte; an empty or all-zero input gives an empty array.
	 */
	@TargetApi(9)
	private static byte[] trimTrailingZeros(byte[] in) {
		int i = in.length - 1;
		while (i >= 0 && in[i] == 0) {
			--i;
		}

		return Arrays.copyOf(in, i + 1);
	}

	private static String decodeUtf8(byte[] in) {
		String result = null;
		try {
			result = new String(in, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * from is inclusive and to exclusive; a negative length or out-of-range index is caught and
	 * null is returned.
	 */
	private static byte[] copyRange(byte[] original, int from, int to) {
		byte[] range = null;
		try {
			range = new byte[to - from];
			System.arraycopy(original, from, range, 0, range.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return range;
	}
}
