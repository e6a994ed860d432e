/*
 * Builds a focusable popup that shows a camera network's name without quotes, plus a password
 * field. The confirm button joins that network through WifiAdmin with the typed password, saves
 * the password under the name in preferences and closes the popup. showPopupWindow displays it
 * with the dimmed background that WifiPopWindow provides.
 */
package com.hk.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk.util.SharedPreferencesMaganger;
import com.hk.util.WifiAdmin;
import com.meltadex.cam.DeviceActivity;
import com.meltadex.cam.R;

/**
 * Asks for the password of a camera network, joins it with that password and saves it.
 */
public class UpdateWifiWindow extends PopupWindow {

	public UpdateWifiWindow(final Activity context, final WifiAdmin wifiAdmin, String wifiName) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_update_pwd, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// WifiInfo puts quotes round an SSID.
		final String name = wifiName.replace("\"", "");
		((TextView) getContentView().findViewById(R.id.update_wifi_name_tv)).setText(name);
		final EditText pwdEt = getContentView().findViewById(R.id.update_pwd_et);
		getContentView().findViewById(R.id.update_confirm_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pwd = pwdEt.getText().toString();
				// The stripped name is used both for joining and as the preference key, so saved
				// passwords are keyed by the bare SSID.
				wifiAdmin.connectWifi(name, pwd);
				SharedPreferencesMaganger.setWifiPwd(context, name, pwd);
				dismiss();
			}
		});
	}

	public void showPopupWindow(View parent, DeviceActivity activity) {
		WifiPopWindow.showDimmed(this, parent, activity);
	}
}
