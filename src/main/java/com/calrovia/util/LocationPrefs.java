/*
 * Reads stored location fields (coordinates, city, province, area and country names and codes) as
 * strings from the shared preferences file through PrefsUtils, using the application context from
 * ApplicationHolder. Nothing in this class writes these keys, and each getter returns an empty
 * string when its key has never been stored.
 */
package com.calrovia.util;

import com.calrovia.foundation.ApplicationHolder;

public final class LocationPrefs {
	/**
	 * Latitude and longitude come back as text, so callers must parse them and handle the
	 * empty-string default themselves.
	 */
	public static String getLatitude() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(),
				"latitude", "");
	}

	public static String getLongitude() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(),
				"longitude", "");
	}

	public static String getCity() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(), "city",
				"");
	}

	public static String getCityCode() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(),
				"cityCode", "");
	}

	public static String getProvince() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(),
				"province", "");
	}

	public static String getProvinceCode() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(),
				"proviceCode", "");
	}

	public static String getAreaCode() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(),
				"areaCode", "");
	}

	public static String getCountry() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(),
				"country", "");
	}

	public static String getCountryCode() {
		return PrefsUtils.getString(ApplicationHolder.getApplication(),
				"countryCode", "");
	}

}
