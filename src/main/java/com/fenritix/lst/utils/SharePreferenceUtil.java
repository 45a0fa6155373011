/*
 * Wraps one private SharedPreferences file, opened lazily on the first call that passes a Context
 * and cached in a static field. setValue stores by the value's runtime type and commits
 * synchronously, while the typed getters return fixed defaults when a key is absent. clearData
 * works only once that cache exists.
 */
package com.fenritix.lst.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * sharedPreference 简单封装
 */
public class SharePreferenceUtil {

	private static final String SharePreferncesName = "yanglao_SP";
	/**
	 * Cached by the first method that receives a Context; clearData depends on it being set.
	 */
	private static SharedPreferences sp;

	// 存入键值对
	public static boolean setValue(Context context, String name, Object value) {
		if (sp == null) {
			sp = context.getSharedPreferences(SharePreferncesName,
					Context.MODE_PRIVATE);
		}
		boolean result = false;

		SharedPreferences.Editor editor = sp.edit();
		// Dispatches on runtime type; null or an unlisted type such as Double writes nothing and
		// returns false, while a Set throws.
		if (value instanceof String) {
			// commit writes synchronously and returns whether the write succeeded.
			result = editor.putString(name, (String) value).commit();
		} else if (value instanceof Boolean) {
			result = editor.putBoolean(name, (Boolean) value).commit();
		} else if (value instanceof Float) {
			result = editor.putFloat(name, (Float) value).commit();
		} else if (value instanceof Integer) {
			result = editor.putInt(name, (Integer) value).commit();
		} else if (value instanceof Long) {
			result = editor.putLong(name, (Long) value).commit();
		} else if (value instanceof Set<?>) {
			throw new IllegalArgumentException("Value can not be Set object!");
		}
		return result;
	}

	public static boolean getBoolean(Context context, String name) {
		if (sp == null) {
			sp = context.getSharedPreferences(SharePreferncesName,
					Context.MODE_PRIVATE);
		}
		return sp.getBoolean(name, false);
	}

	public static boolean getBoolean(Context context, String name,
			boolean defaultValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(SharePreferncesName,
					Context.MODE_PRIVATE);
		}
		return sp.getBoolean(name, defaultValue);
	}

	public static String getString(Context context, String name) {
		if (sp == null) {
			sp = context.getSharedPreferences(SharePreferncesName,
					Context.MODE_PRIVATE);
		}
		// A missing key gives "" rather than null; the numeric getters give 0 and getBoolean false
		// unless a default is passed.
		return sp.getString(name, "");
	}

	public static Float getFloat(Context context, String name) {
		if (sp == null) {
			sp = context.getSharedPreferences(SharePreferncesName,
					Context.MODE_PRIVATE);
		}
		return sp.getFloat(name, 0);
	}

	public static int getInt(Context context, String name) {
		if (sp == null) {
			sp = context.getSharedPreferences(SharePreferncesName,
					Context.MODE_PRIVATE);
		}
		return sp.getInt(name, 0);
	}

	public static long getLong(Context context, String name) {
		if (sp == null) {
			sp = context.getSharedPreferences(SharePreferncesName,
					Context.MODE_PRIVATE);
		}
		return sp.getLong(name, 0);
	}

	public static boolean clearData() {
		return clearData(false);
	}

	/**
	 * Returns false without touching storage if no earlier call opened the cache; otherwise
	 * all=true wipes the file and false removes only isFirst, user_token and user_id, each in its
	 * own commit.
	 */
	public static boolean clearData(boolean all) {
		if (sp != null) {
			if (all) {
				sp.edit().clear().commit();
			} else {
				sp.edit().remove("isFirst").commit();
				sp.edit().remove("user_token").commit();
				sp.edit().remove("user_id").commit();
			}
			return true;
		}
		return false;
	}

	/**
	 * Opens the file into a local variable, so it answers even before the cache is set.
	 */
	public static boolean contains(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(
				SharePreferncesName, Context.MODE_PRIVATE);
		return sp.contains(name);
	}
}
