/*
 * Shows each network name as one row of item_wifi, whose root must be a TextView since no field id
 * is given.
 */
package com.hk.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.meltadex.cam.R;

import java.util.ArrayList;

/**
 * A row per camera network name.
 */
public class xWifiListAdapter extends ArrayAdapter<String> {

	public xWifiListAdapter(Context context, ArrayList<String> wifiList) {
		super(context, R.layout.item_wifi, wifiList);
	}
}
