package com.calrovia.commonlogic.config.prefs;

import com.calrovia.commonlogic.config.ConfigStore;
import com.calrovia.foundation.config.SharedPreferencesHelper;

/**
 * Stores values through SharedPreferencesHelper; the two-argument string overloads always use the
 * "calrovia_v2_shared" preference file.
 */
public class SharedConfigStore implements ConfigStore {

	@Override
	public String getString(String key, String defaultValue) {
		return getString("calrovia_v2_shared", key,
				defaultValue);
	}
	
	@Override
	public String getString(String preferenceName, String key,
			String defaultValue) {
		return SharedPreferencesHelper.getInstance().getString(preferenceName,
				key, defaultValue);
	}
	
	@Override
	public boolean putString(String key, String value) {
		// Writes to the same "calrovia_v2_shared" file that getString(key, default) reads, so the
		// pair stays symmetric.
		return putString("calrovia_v2_shared", key, value);
	}
	
	@Override
	public boolean putString(String preferenceName, String key, String value) {
		return SharedPreferencesHelper.getInstance().putString(preferenceName,
				key, value);
	}
	
	@Override
	public boolean putLong(String preferenceName, String key, long value) {
		return SharedPreferencesHelper.getInstance().putLong(preferenceName,
				key, value);
	}
	
	/**
	 * Unlike the string overloads, the keyless long, int and remove calls go through the helper's
	 * own default file, not "calrovia_v2_shared", so values written here are not found by the
	 * named-file getters.
	 */
	@Override
	public boolean putLong(String key, long value) {
		return SharedPreferencesHelper.getInstance().putLong(key, value);
	}
	
	@Override
	public long getLong(String key, long defaultValue) {
		return SharedPreferencesHelper.getInstance().getLong(key, defaultValue);
	}
	
	@Override
	public long getLong(String preferenceName, String key, long defaultValue) {
		return SharedPreferencesHelper.getInstance().getLong(preferenceName,
				key, defaultValue);
	}
	
	@Override
	public boolean putInt(String preferenceName, String key, int value) {
		return SharedPreferencesHelper.getInstance().putInt(preferenceName,
				key, value);
	}
	
	@Override
	public int getInt(String preferenceName, String key, int defaultValue) {
		return SharedPreferencesHelper.getInstance().getInt(preferenceName,
				key, defaultValue);
	}
	
	@Override
	public int getInt(String key, int defaultValue) {
		return SharedPreferencesHelper.getInstance()
				.getInt(key, defaultValue);
	}
	
	@Override
	public void remove(String key) {
		SharedPreferencesHelper.getInstance().remove(key);
	}
	
	
}
