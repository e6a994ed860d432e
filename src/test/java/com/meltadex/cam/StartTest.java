/*
 * Checks the app's start. WelcomeActivity must pass only the camera networks from the scan results
 * to MainActivity and then finish. MainActivity's three tabs must each show their activity, with
 * the selected icon and text colour only on the current tab.
 */
package com.meltadex.cam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.wifi.*;
import android.view.View;
import android.widget.*;

import com.hk.util.WifiAdmin;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void dropWifiAdmin() {
		WifiAdmin.getInstance(RuntimeEnvironment.getApplication()).removeWifiAdmin();
	}

	@Test
	public void welcomeHandsTheCameraNetworksToMain() {
		ScanResult camera = new ScanResult();
		camera.SSID = "CT_cam1";
		ScanResult home = new ScanResult();
		home.SSID = "home";
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Only CT_cam1 may reach the wifi extra; home must be dropped.
		shadowOf(wifi).setScanResults(Arrays.asList(camera, home));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Arrays.asList("CT_cam1"), next.getStringArrayListExtra("wifi"));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void choosingATabShowsItAndHighlightsOnlyIt() {
		// An empty wifi list is enough to build MainActivity, with no joined network.
		Intent intent = new Intent().putStringArrayListExtra("wifi", new ArrayList<String>());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TabHost tabHost = main.getTabHost();
		Class<?>[] screens = { DeviceActivity.class, DiscoverActivity.class, AppSettingActivity.class };
		int[][] icons = { { R.drawable.foot_shebei, R.drawable.foot_shebei_selected }, { R.drawable.foot_faxian, R.drawable.foot_faxian_selected },
				{ R.drawable.foot_setting, R.drawable.foot_setting_selected } };
		int selectedColor = main.getResources().getColor(R.color.top_backgound_color);
		// Tab 0 is shown first, so returning to it after 1 and 2 checks that its selected look
		// comes back.
		for (int tab : new int[] { 1, 2, 0 }) {
			tabHost.setCurrentTab(tab);
			assertTrue(screens[tab].isInstance(main.getCurrentActivity()));
			for (int i = 0; i < 3; i++) {
				View indicator = tabHost.getTabWidget().getChildAt(i);
				ImageView icon = indicator.findViewById(R.id.image_tab);
				// icons[i][1] is the selected drawable and icons[i][0] the plain one, matched by
				// the resource id the background was made from.
				assertEquals(icons[i][i == tab ? 1 : 0], shadowOf(icon.getBackground()).getCreatedFromResId());
				assertEquals(i == tab, ((TextView) indicator.findViewById(R.id.tv_tab)).getCurrentTextColor() == selectedColor);
			}
		}
	}
}
