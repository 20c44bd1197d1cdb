/*
 * Typed read and write helpers over one private SharedPreferences file named by PREFS_NAME, which
 * LocationPrefs also reads through. Each put opens an editor, stores one key and commits,
 * returning whether the write succeeded; each get returns the caller's default when the key is
 * absent.
 */
package com.calrovia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件工具类
 */
public class PrefsUtils {
	/**
	 * Public and non-final, so reassigning it sends every later read and write to a different
	 * preferences file.
	 */
	public static String PREFS_NAME = "TrineaAndroidCommon";

	public static boolean putString(Context ctx, String name, String value) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit();
		edit.putString(name, value);
		// commit() writes synchronously on the calling thread and reports success, so a put blocks
		// until the disk write finishes.
		return edit.commit();
	}

	public static String getString(Context ctx, String name) {
		// With null as the default a missing key yields null, unlike the empty-string default
		// LocationPrefs passes.
		return getString(ctx, name, null);
	}

	public static String getString(Context ctx, String name,
			String defaultValue) {
		// Reading a key that was stored with another type makes SharedPreferences throw
		// ClassCastException.
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(name, defaultValue);
	}

	public static boolean putInt(Context ctx, String name, int value) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit();
		edit.putInt(name, value);
		return edit.commit();
	}

	public static int getInt(Context ctx, String name, int defaultValue) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getInt(name, defaultValue);
	}

	public static boolean putLong(Context ctx, String name, long value) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit();
		edit.putLong(name, value);
		return edit.commit();
	}

	public static long getLong(Context ctx, String name, long defaultValue) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getLong(name, defaultValue);
	}

	public static boolean putBoolean(Context ctx, String name, boolean value) {
		SharedPreferences.Editor edit = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.edit();
		edit.putBoolean(name, value);
		return edit.commit();
	}

	public static boolean getBoolean(Context ctx, String name,
			boolean defaultValue) {
		return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(name, defaultValue);
	}
}
