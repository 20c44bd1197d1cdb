/*
 * Persists the logged-in account (user id, access token, expiry, user type, login type) in a
 * config group and keeps one in-memory AccountInfo copy. Saving copies the given fields into that
 * copy, writes them to the group, then deletes the serialized file. Restoring reads the group and,
 * when no user id is found there, falls back to the serialized file account_info.dat in the app's
 * files directory. Clearing resets the in-memory fields, removes the group and deletes the file.
 * The context comes from ApplicationHolder at construction, and save and restore do nothing when
 * it is null.
 */
package com.calrovia.businesslogic.account.storage;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.commonlogic.config.ConfigStore;
import com.calrovia.commonlogic.config.ConfigProvider;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class AccountInfoStore {
	private static final String PRE_KEY_USERID = "pre_key_string_userid";
	private static final String PRE_KEY_ACCESSTOKEN = "pre_key_string_accesstoken";
	private static final String PRE_KEY_EXPIREAT = "pre_key_long_expireAt";
	private static final String PRE_KEY_USERTYPE = "pre_key_int_userType";
	private static final String PRE_KEY_LOGINTYPE = "pre_key_int_loginType";

	private static AccountInfoStore accountStore = null;
	private Context context = null;
	/**
	 * One instance is reused for the store's lifetime. getAccountInfo hands out this same object,
	 * so callers see later loads, saves and resets.
	 */
	private AccountInfo accountInfo = null;

	public final static AccountInfoStore getInstance() {
		if (accountStore == null) {
			synchronized (AccountInfoStore.class) {
				if (accountStore == null) {
					accountStore = new AccountInfoStore();
				}
			}
		}
		return accountStore;
	}

	private AccountInfoStore() {
		super();
		// The context is captured once. If the application is not yet set when getInstance first
		// runs, save and restore stay no-ops for the life of the singleton.
		context = ApplicationHolder.getApplication();
		accountInfo = new AccountInfo();
	}

	public void saveAccountInfo(AccountInfo info) {
		if (info == null || context == null) {
			return;
		}
		// Fields are copied instead of keeping the caller's object, so later changes to info do
		// not alter the stored copy.
		copyFrom(info);
		savePreferences(this.accountInfo);
		// After a save the preferences hold the data, so the serialized file is removed and
		// restore will no longer read it.
		deleteFile();
	}

	public void restoreAccountInfo() {
		if (context == null) {
			return;
		}

		loadPreferences();

		// A missing or empty user id triggers the file fallback. Data read from the file is only
		// copied into memory; it is not written to the preferences.
		if (this.accountInfo == null || TextUtils.isEmpty(this.accountInfo.getUserId())) {
			AccountInfo info = readFromFile();
			if (info != null) {
				copyFrom(info);
			}
		}
	}

	public void clearAccountInfo() {
		resetAccountInfo();
		clearPreferences();
		deleteFile();
	}

	public AccountInfo getAccountInfo() {
		return this.accountInfo;
	}

	private File getCacheFile() {
		File f = null;
		if (context != null) {
			try {
				// A failure here is logged and null is returned, and callers catch the exception
				// that follows from using the null file.
				f = new File(context.getFilesDir(), "account_info.dat");
			} catch (Exception e) {
				Logger.log("SavePreference", "getCacheFile : " + e.getLocalizedMessage());
			}
		}

		return f;
	}

	private void savePreferences(AccountInfo info) {
		ConfigStore config = ConfigProvider.getInstance();
		config.putString("ls_account_info_cache", PRE_KEY_USERID, info.getUserId());
		config.putString("ls_account_info_cache", PRE_KEY_ACCESSTOKEN, info.getAccessToken());
		config.putLong("ls_account_info_cache", PRE_KEY_EXPIREAT, info.getExpireAt());
		config.putInt("ls_account_info_cache", PRE_KEY_USERTYPE, info.getUserType());
		config.putInt("ls_account_info_cache", PRE_KEY_LOGINTYPE, info.getLoginType());
	}

	private void loadPreferences() {
		ConfigStore config = ConfigProvider.getInstance();
		String userId = config.getString("ls_account_info_cache", PRE_KEY_USERID, "");
		String token = config.getString("ls_account_info_cache", PRE_KEY_ACCESSTOKEN, "");
		// Missing keys load as empty strings and zeros, the same values that resetAccountInfo
		// uses.
		long expireAt = config.getLong("ls_account_info_cache", PRE_KEY_EXPIREAT, 0);
		int userType = config.getInt("ls_account_info_cache", PRE_KEY_USERTYPE, 0);
		int loginType = config.getInt("ls_account_info_cache", PRE_KEY_LOGINTYPE, 0);

		accountInfo.setUserId(userId);
		accountInfo.setAccessToken(token);
		accountInfo.setExpireAt(expireAt);
		accountInfo.setUserType(userType);
		accountInfo.setLoginType(loginType);
	}

	private void clearPreferences() {
		ConfigStore config = ConfigProvider.getInstance();
		config.remove("ls_account_info_cache");
	}

	private AccountInfo readFromFile() {
		AccountInfo info = null;
		ObjectInputStream in = null;
		try {
			File f = getCacheFile();
			in = new ObjectInputStream(new FileInputStream(f));
			// Any failure, such as a missing file or a class that does not match, is logged and
			// leaves info null, so restore keeps the preference values.
			info = (AccountInfo) in.readObject();

		} catch (Exception e) {
			Logger.log("SavePreference", "readFromFile : " + e.getLocalizedMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {

				}
			}
		}

		return info;
	}

	private void deleteFile() {
		try {
			// A null file from getCacheFile throws here and is caught, so clearing does not fail
			// when the context is missing.
			getCacheFile().delete();
		} catch (Exception e) {
			Logger.log("", "deleteFromFile : " + e.getLocalizedMessage());
		}
	}

	private void copyFrom(AccountInfo info) {
		if (info == null) {
			return;
		}

		this.accountInfo.setUserId(info.getUserId());
		this.accountInfo.setUserType(info.getUserType());
		this.accountInfo.setExpireAt(info.getExpireAt());
		this.accountInfo.setLoginType(info.getLoginType());
		this.accountInfo.setAccessToken(info.getAccessToken());
	}

	/**
	 * Fields are reset in place instead of replacing the object, so references obtained from
	 * getAccountInfo stay valid.
	 */
	private void resetAccountInfo() {
		this.accountInfo.setUserId("");
		this.accountInfo.setUserType(0);
		this.accountInfo.setExpireAt(0L);
		this.accountInfo.setLoginType(0);
		this.accountInfo.setAccessToken("");
	}
}
