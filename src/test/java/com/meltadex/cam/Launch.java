/*
 * Runs the app's start path in Robolectric and prints where it ends, asserting nothing. Scan
 * results come from the wifi property, and the first of them becomes the joined network.
 * WelcomeActivity's started intent is then used to build the next activity. That activity runs for
 * about four seconds before the current tab, video state and any dialog, popup window or toast are
 * printed.
 */
package com.meltadex.cam;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.wifi.*;
import android.os.Looper;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

/**
 * The start example, not a test: runs the app in Robolectric as its host. The camera networks
 * named by -Dwifi=CT_a,CT_b (none when absent) are in range and the phone is joined to the first.
 * Run: mvn -q test -Dtest=Launch -Dwifi=CT_cam1
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void run() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = new ArrayList<ScanResult>();
		// -Dwifi=CT_a,CT_b gives two results. An absent property splits into one empty name, which
		// is skipped, leaving no results and no joined network.
		for (String name : System.getProperty("wifi", "").split(",")) {
			if (!name.isEmpty()) {
				ScanResult result = new ScanResult();
				result.SSID = name;
				results.add(result);
			}
		}
		shadowOf(wifi).setScanResults(results);
		if (!results.isEmpty()) {
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID(results.get(0).SSID);
			shadowOf(wifi).setConnectionInfo(info);
		}
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The recorded intent is not started by Robolectric, so the class it names is built with
		// it and keeps the wifi extra.
		MainActivity main = (MainActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// 3 s of looper time for posted work, 1 s of real time for background threads, then one
		// more idle to run what they posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		Activity tab = main.getCurrentActivity();
		// The video counts as playing when video_state_layout is not shown.
		System.out.println("Activity: " + main.getClass().getSimpleName() + ", tab: " + main.getTabHost().getCurrentTabTag() + " ("
				+ tab.getClass().getSimpleName() + "), video " + (tab.findViewById(R.id.video_state_layout).isShown() ? "not playing" : "playing"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.dialog_message)).getText());
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			System.out.println("Window: " + popup.getClass().getSimpleName());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
