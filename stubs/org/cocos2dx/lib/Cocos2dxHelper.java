// Stand-in for the Cocos2d-x engine's helper: its key-value store, kept in SharedPreferences, one file per number.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
	private static Activity activity;
	private static int fileEndNum;

	static void init(Activity a) {
		activity = a;
	}

	private static SharedPreferences prefs(int num) {
		return activity.getSharedPreferences("Cocos2dxPrefsFile" + num, Context.MODE_PRIVATE);
	}

	/** Picks the save file that the game uses. */
	public static void setFileEndNum(int num) {
		fileEndNum = num;
	}

	public static int getFileEndNum() {
		return fileEndNum;
	}

	/** The given default itself when the key is missing. */
	public static String getStringForKey(String key, String defaultValue, int num) {
		return prefs(num).contains(key) ? prefs(num).getString(key, defaultValue) : defaultValue;
	}

	public static void setStringForKey(String key, String value, int num) {
		prefs(num).edit().putString(key, value).apply();
	}

	public static int getIntegerForKey(String key, int defaultValue, int num) {
		return prefs(num).getInt(key, defaultValue);
	}

	public static void setIntegerForKey(String key, int value, int num) {
		prefs(num).edit().putInt(key, value).apply();
	}

	public static String getCocos2dxWritablePath() {
		return activity.getFilesDir().getAbsolutePath();
	}
}
