/*
 * Keeps one process-wide wrapper round the system WifiManager. getAllNetWorkList filters the
 * latest scan to networks named CT_ and so on. connectWifi adds and enables a WPA-PSK network,
 * recording its id so that removeWifi can forget each network it added.
 */
package com.hk.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi as the app uses it: the camera networks (CT_...) in range, and joining one.
 */
public class WifiAdmin {

	private static WifiAdmin instance;
	private WifiManager wifiManager;
	private List<Integer> addedNetworkIds = new ArrayList<Integer>();

	private WifiAdmin(Context context) {
		// The application context keeps the singleton from holding an activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized WifiAdmin getInstance(Context context) {
		if (instance == null) {
			instance = new WifiAdmin(context);
		}
		return instance;
	}

	public void removeWifiAdmin() {
		instance = null;
	}

	public boolean isOpenWifi() {
		return wifiManager.isWifiEnabled();
	}

	public int checkState() {
		return wifiManager.getWifiState();
	}

	/** The camera networks in the last scan, each once, without quotes. */
	public ArrayList<String> getAllNetWorkList(Context context) {
		ArrayList<String> names = new ArrayList<String>();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				String ssid = result.SSID.replace("\"", "");
				// One network can appear in several scan results, one per access point; the
				// contains check keeps the first and drops the repeats.
				if (ssid.startsWith("CT_") && !names.contains(ssid)) {
					names.add(ssid);
				}
			}
		}
		return names;
	}

	public void connectWifi(String ssid, String pwd) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes the SSID and a text passphrase inside double quotes.
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = "\"" + pwd + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		int networkId = wifiManager.addNetwork(config);
		addedNetworkIds.add(networkId);
		// true disables the other configured networks, so the phone moves to this one.
		wifiManager.enableNetwork(networkId, true);
	}

	/** Forgets the networks that connectWifi added. */
	public void removeWifi() {
		for (int networkId : addedNetworkIds) {
			wifiManager.removeNetwork(networkId);
		}
		addedNetworkIds.clear();
	}
}
