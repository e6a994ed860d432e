/*
 * Builds a focusable, full-width popup that lists camera networks from the given adapter; item
 * taps and the close button go to the caller's listeners. showDimmed is shared with
 * UpdateWifiWindow: it dims the activity while the window is open and restores full opacity on
 * dismissal.
 */
package com.hk.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltadex.cam.DeviceActivity;
import com.meltadex.cam.R;

/**
 * The camera networks to choose from, with a close button.
 */
public class WifiPopWindow extends PopupWindow {

	public WifiPopWindow(Activity context, AdapterView.OnItemClickListener itemClickListener, View.OnClickListener closeListener, xWifiListAdapter adapter) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_wifi_list, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView wifiLv = getContentView().findViewById(R.id.wifi_lv);
		wifiLv.setAdapter(adapter);
		wifiLv.setOnItemClickListener(itemClickListener);
		getContentView().findViewById(R.id.wifi_close_btn).setOnClickListener(closeListener);
	}

	public void showPopupWindow(View parent, DeviceActivity activity) {
		showDimmed(this, parent, activity);
	}

	/** Shows the window over parent and dims the screen behind it until it is dismissed. */
	static void showDimmed(PopupWindow window, View parent, final DeviceActivity activity) {
		// The listener is set before showing, so dismissal by any path restores full opacity; it
		// replaces any earlier dismiss listener on the window.
		window.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				activity.backgroundAlpha(1f);
			}
		});
		window.showAtLocation(parent, Gravity.CENTER, 0, 0);
		activity.backgroundAlpha(0.5f);
	}
}
