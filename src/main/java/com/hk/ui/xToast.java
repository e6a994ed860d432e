/*
 * Makes a short-duration toast from a string resource; the caller still has to show it.
 */
package com.hk.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short messages.
 */
public class xToast {

	public static Toast makeText(Context context, int resId) {
		return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
	}
}
