/*
 * Thin static wrapper over the app's default SharedPreferences, fetched again from
 * BaseApplication.getInstance() on every call. Primitives are stored directly. Objects go through
 * Java serialization, are turned into an uppercase hex string by bytesToHex and stored as a
 * string, and getObject reverses this through hexToBytes. Writes use commit(), so they finish
 * synchronously before the method returns.
 */
package com.lordelix.base.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lordelix.base.util.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PrefsUtil {
	public static final String TAG = PrefsUtil.class.getSimpleName();

	public static void putString(String key, String value) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
 
	public static void putLong(String key, long value) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void putInt(String key, int value) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getString(String key) {
		// A missing key yields the empty string rather than null.
		return getString(key, "");
	}

	public static String getString(String key, String defaultValue) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		return preferences.getString(key, defaultValue);
	}

	public static long getLong(String key) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		// A missing key yields 0, which cannot be told apart from a stored 0; getInt and
		// getBoolean (false) behave the same way.
		return preferences.getLong(key, 0);
	}

	public static int getInt(String key) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		return preferences.getInt(key, 0);
	}

	public static boolean getBoolean(String key) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		return preferences.getBoolean(key, false);
	}

	public static void remove(String key) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	// **********************保存对象************************//
	/**
	 * 保存object
	 */
	public static void putObject(Object value, String key) {
		// value must be Serializable; otherwise writeObject throws NotSerializableException, an
		// IOException, which is caught and logged, and nothing is stored.
		try {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(BaseApplication.getInstance());
			SharedPreferences.Editor editor = preferences.edit();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			editor.putString(key, bytesToHex(baos.toByteArray()));
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.error(TAG, "保存obj失败");
		}
	}

	/**
	 * 读取Object
	 */
	public static Object getObject(String key) {
		// Stays null when the key is absent, holds an empty string, or the stored bytes fail to
		// deserialize; callers must cast the result to the type they saved.
		Object obj = null;
		try {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(BaseApplication.getInstance());
			if (preferences.contains(key)) {
				String hex = preferences.getString(key, "");
				if (!TextUtils.isEmpty(hex)) {
					byte[] reobj = hexToBytes(hex);
					ByteArrayInputStream bais = new ByteArrayInputStream(reobj);
					ObjectInputStream ois = new ObjectInputStream(bais);
					obj = ois.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/***
	 * 将byte[]转换成HEX(字符串)
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null)
			return null;

		if (bytes.length == 0)
			return "";

		StringBuffer sb = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255 before formatting: byte -1 gives
			// 255, "ff", then "FF"; byte 10 gives "a", padded to "0A" by the zero appended below.
			String sTemp = Integer.toHexString(0xFF & bytes[i]);
			if (sTemp.length() < 2)
				sb.append(0);

			sb.append(sTemp.toUpperCase());
		}

		return sb.toString();
	}

	/**
	 * 将hex(字符串)转换成byte[]
	 */
	public static byte[] hexToBytes(String sHex) {
		// Lowercase input and surrounding whitespace are accepted because of toUpperCase and trim;
		// an odd length or any non-hex character makes the method return null.
		String sTemp = sHex.toUpperCase().trim();

		if ((sTemp.length() % 2) != 0) {
			return null;
		}

		byte[] bOut = new byte[sTemp.length() / 2];
		for (int i = 0; i < sTemp.length() - 1; i += 2) {
			int iHigh;
			int iLow;

			int iTemp = sTemp.charAt(i);
			if (iTemp >= '0' && iTemp <= '9') {
				iHigh = iTemp - '0';
			} else if (iTemp >= 'A' && iTemp <= 'F') {
				iHigh = iTemp - 'A' + 10;
			} else {
				return null;
			}

			iHigh = iHigh * 16;

			iTemp = sTemp.charAt(i + 1);
			if (iTemp >= '0' && iTemp <= '9') {
				iLow = iTemp - '0';
			} else if (iTemp >= 'A' && iTemp <= 'F') {
				iLow = iTemp - 'A' + 10;
			} else {
				return null;
			}

			// i is always even, so (i + 1) / 2 equals i / 2. Example: "0AFF" gives 0*16+10 = 10,
			// then 15*16+15 = 255, stored as (byte) -1.
			bOut[(i + 1) / 2] = (byte) (iHigh + iLow);
		}
		return bOut;
	}
}
