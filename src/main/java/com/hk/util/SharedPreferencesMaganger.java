package com.hk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera network last joined, and the password saved for each camera network.
 */
public class SharedPreferencesMaganger {

	/** The password that a camera has until its owner changes it. */
	public static final String DEFAULT_PWD = "88888888";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("wifi", Context.MODE_PRIVATE);
	}

	public static String getWifi(Context context) {
		return prefs(context).getString("wifi", null);
	}

	public static void setWifi(Context context, String wifi) {
		prefs(context).edit().putString("wifi", wifi).commit();
	}

	public static String getWifiPwd(Context context, String name) {
		return prefs(context).getString("pwd_" + name, DEFAULT_PWD);
	}

	public static void setWifiPwd(Context context, String name, String pwd) {
		prefs(context).edit().putString("pwd_" + name, pwd).commit();
	}
}
