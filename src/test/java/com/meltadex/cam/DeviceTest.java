/*
 * Drives DeviceActivity, the first tab of MainActivity, through Robolectric with faked Wi-Fi
 * state. openDeviceTab sets the joined SSID and the camera list, then starts MainActivity with
 * that list as its "wifi" extra and returns the tab shown. The main looper is paused, so each test
 * advances it with idle to run posted and timed work. The video test also sleeps in real time,
 * because frames come from OnlineService's sender thread.
 */
package com.meltadex.cam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.net.wifi.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import com.hk.displayview.xDisplayManagerView;
import com.hk.util.SharedPreferencesMaganger;
import com.hk.util.WifiAdmin;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

/** The device tab, opened by MainActivity as the app opens it. Never destroyed: that ends the process. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow of this manager holds the connection info, scan results and configured networks
	 * that the activity reads.
	 */
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	@After
	public void dropWifiAdmin() {
		WifiAdmin.getInstance(app).removeWifiAdmin();
	}

	/**
	 * A null joined leaves the connection info unset, so no network is joined, and no cameras
	 * gives an empty "wifi" list. setup() runs create, start and resume, and getCurrentActivity
	 * returns the tab's activity.
	 */
	private DeviceActivity openDeviceTab(String joined, String... cameras) {
		if (joined != null) {
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID(joined);
			shadowOf(wifi).setConnectionInfo(info);
		}
		Intent intent = new Intent().putStringArrayListExtra("wifi", new ArrayList<String>(Arrays.asList(cameras)));
		return (DeviceActivity) Robolectric.buildActivity(MainActivity.class, intent).setup().get().getCurrentActivity();
	}

	/**
	 * Moves the paused main looper's clock forward and runs every message due by then; idle(0)
	 * runs only what is already due.
	 */
	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void click(DeviceActivity device, int id) {
		device.findViewById(id).performClick();
	}

	/**
	 * getLastEnabledNetwork().first is a network id. WifiConfiguration keeps text values in double
	 * quotes, so CT_a is compared as "CT_a".
	 */
	private void assertJoined(String ssid, String pwd) {
		WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
		assertEquals("\"" + ssid + "\"", config.SSID);
		assertEquals("\"" + pwd + "\"", config.preSharedKey);
	}

	@Test
	public void theJoinedCameraShowsItsVideo() throws InterruptedException {
		// The only listed camera is also the joined network, so OnlineService.refreshLan would
		// post its LAN report for CT_cam1.
		DeviceActivity device = openDeviceTab("CT_cam1", "CT_cam1");
		View state = device.findViewById(R.id.video_state_layout);
		// Frames arrive every 200 ms from another thread. The loop waits up to 60 rounds of 50 ms
		// (3 s) of real time, running the looper each round, until the state overlay hides.
		idle(1);
		for (int i = 0; i < 60 && state.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			idle(0);
		}
		assertEquals(View.INVISIBLE, state.getVisibility());
		// 250 ms leaves room for at least one more 200 ms frame before the pane is drawn.
		Thread.sleep(250);
		View pane = ((xDisplayManagerView) device.findViewById(R.id.displayManagerView)).currentDisplay();
		Bitmap shot = Bitmap.createBitmap(pane.getWidth(), pane.getHeight(), Bitmap.Config.ARGB_8888);
		pane.draw(new Canvas(shot));
		assertNotEquals(0, shot.getPixel(pane.getWidth() / 2, pane.getHeight() / 2));
		// The id is read before the reconnect tap. That tap must close this call, and removing its
		// id from openCalls ends the sender thread's loop.
		Object call = getField(device, "callId");
		click(device, R.id.video_reconnect_img);
		idle(0);
		assertFalse(((Set<?>) getField(getField(device, "ons"), "openCalls")).contains(call));
	}

	@Test
	public void theFoundCameraTakesCaptureSettingsAndFiles() {
		DeviceActivity device = openDeviceTab("CT_cam1", "CT_cam1");
		// idle(1) lets the LAN report arrive before the buttons are tried.
		idle(1);
		click(device, R.id.device_capture_btn);
		assertEquals(device.getString(R.string.device_capture_success), ShadowToast.getTextOfLatestToast());
		click(device, R.id.device_setting_btn);
		Intent settings = shadowOf(device).getNextStartedActivity();
		// Robolectric only records the started intent, so the settings screen is built from it to
		// read its info text.
		DevSettingActivity screen = Robolectric.buildActivity(DevSettingActivity.class, settings).setup().get();
		assertEquals("cam1\nCT_cam1", ((TextView) screen.findViewById(R.id.dev_info_tv)).getText().toString());
		click(device, R.id.device_file_btn);
		assertEquals(MainFileActivityNew.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutACameraTheButtonsOnlyToast() {
		// With no camera listed, capture and settings must each toast device_noconnect_wifi, and
		// the file button must start nothing.
		DeviceActivity device = openDeviceTab("home");
		for (int button : new int[] { R.id.device_capture_btn, R.id.device_setting_btn }) {
			// Reset so each button's own toast is checked, not the previous one.
			ShadowToast.reset();
			click(device, button);
			assertEquals(device.getString(R.string.device_noconnect_wifi), ShadowToast.getTextOfLatestToast());
		}
		click(device, R.id.device_file_btn);
		assertNull(shadowOf(device).getNextStartedActivity());
	}

	@Test
	public void severalCamerasOfferTheListThenJoinTheSavedOne() {
		SharedPreferencesMaganger.setWifi(app, "CT_b");
		SharedPreferencesMaganger.setWifiPwd(app, "CT_b", "secret12");
		// No joined network and two cameras listed, so after idle(1) a network list is shown
		// instead of a join.
		DeviceActivity device = openDeviceTab(null, "CT_a", "CT_b");
		idle(1);
		PopupWindow list = shadowOf(app).getLatestPopupWindow();
		assertTrue(list.isShowing());
		((ListView) list.getContentView().findViewById(R.id.wifi_lv)).performItemClick(null, 0, 0);
		// CT_a has no saved password, so the join is expected to use 88888888, and the list closes
		// after the choice.
		assertJoined("CT_a", "88888888");
		assertFalse(list.isShowing());

		ScanResult b = new ScanResult(), c = new ScanResult();
		b.SSID = "CT_b";
		c.SSID = "CT_c";
		shadowOf(wifi).setScanResults(Arrays.asList(b, c));
		// After a new scan of CT_b and CT_c, message 1 is sent straight to mHandler. Two seconds
		// later the list starts with the saved CT_b, and five seconds after that CT_b is joined
		// with its saved password.
		device.mHandler.sendEmptyMessage(1);
		idle(2);
		list = shadowOf(app).getLatestPopupWindow();
		assertEquals("CT_b", ((ListView) list.getContentView().findViewById(R.id.wifi_lv)).getItemAtPosition(0));
		idle(5);
		assertJoined("CT_b", "secret12");
		assertFalse(list.isShowing());
	}

	@Test
	public void noCameraNetworkOffersWifiSettingsOrTellsNoneFound() {
		// With Wi-Fi off, the dialog shown after 6 s has an OK button that opens the system Wi-Fi
		// settings.
		wifi.setWifiEnabled(false);
		DeviceActivity device = openDeviceTab(null);
		idle(6);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(device).getNextStartedActivity().getAction());

		// With Wi-Fi on and still no cameras, the dialog must say device_nowifi and connect_btn
		// must carry no animation.
		wifi.setWifiEnabled(true);
		device = openDeviceTab(null);
		idle(2);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		assertEquals(device.getString(R.string.device_nowifi), message.getText().toString());
		assertNull(device.findViewById(R.id.connect_btn).getAnimation());
	}

	@Test
	public void aDroppedCameraNetworkAsksForItsPassword() {
		openDeviceTab("CT_cam1");
		app.sendBroadcast(networkState(NetworkInfo.State.DISCONNECTED));
		idle(2);
		PopupWindow window = shadowOf(app).getLatestPopupWindow();
		((EditText) window.getContentView().findViewById(R.id.update_pwd_et)).setText("newpass1");
		// Confirming must join CT_cam1 with the typed key and save that key under its SSID.
		window.getContentView().findViewById(R.id.update_confirm_btn).performClick();
		assertJoined("CT_cam1", "newpass1");
		assertEquals("newpass1", SharedPreferencesMaganger.getWifiPwd(app, "CT_cam1"));

		// A CONNECTED broadcast then stores CT_cam1 as the saved network.
		app.sendBroadcast(networkState(NetworkInfo.State.CONNECTED));
		idle(0);
		assertEquals("CT_cam1", SharedPreferencesMaganger.getWifi(app));
	}

	/**
	 * Receivers of NETWORK_STATE_CHANGED_ACTION read the state from the NetworkInfo under
	 * EXTRA_NETWORK_INFO.
	 */
	private Intent networkState(NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
	}
}
