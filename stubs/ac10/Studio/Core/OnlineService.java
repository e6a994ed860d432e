package ac10.Studio.Core;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the camera SDK and for the camera itself, which is a device and is not rebuilt
 * here. A camera is on the LAN when the phone is joined to its Wi-Fi (SSID CT_...); its video is
 * a moving RGB565 pattern made here; a command is taken when it has the form cmd=NNNN;.
 */
public class OnlineService {

	private static OnlineService instance;
	private IVideoDataCallBack callBack;
	private String lanDevid;
	private int lanHkid;
	private int callCount;
	private final Set<String> openCalls = Collections.synchronizedSet(new HashSet<String>());

	public static synchronized OnlineService getInstance() {
		if (instance == null) {
			instance = new OnlineService();
		}
		return instance;
	}

	public void setCallBackData(IVideoDataCallBack callBack) {
		this.callBack = callBack;
	}

	/** Looks for the camera on the joined network; its report comes a moment later. */
	public void refreshLan() {
		WifiManager wifiManager = (WifiManager) MyApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		final String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
		if (!ssid.startsWith("CT_")) {
			return;
		}
		lanDevid = ssid;
		lanHkid = ssid.hashCode() & 0x7fff;
		final IVideoDataCallBack target = callBack;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.OnCallbackFunForLanDate(ssid, "rgb565", lanHkid, 0, 1, "none");
			}
		});
	}

	public String callLanVideo(String devid, int hkid, String videotype, int channel, int stream) {
		if (lanDevid == null || !lanDevid.equals(devid) || hkid != lanHkid) {
			return null;
		}
		final String callId = devid + "#" + (++callCount);
		final IVideoDataCallBack target = callBack;
		openCalls.add(callId);
		Thread sender = new Thread() {
			public void run() {
				int width = 160, height = 120;
				for (int frame = 0; openCalls.contains(callId); frame++) {
					ByteBuffer buf = ByteBuffer.allocate(width * height * 2).order(ByteOrder.LITTLE_ENDIAN);
					for (int y = 0; y < height; y++) {
						for (int x = 0; x < width; x++) {
							buf.putShort((short) ((((x + frame) & 31) << 11) | ((y & 63) << 5) | (frame & 31)));
						}
					}
					target.OnCallbackFunForDataServer(callId, buf, width, height, 0, (int) (System.currentTimeMillis() / 1000));
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		sender.setDaemon(true);
		sender.start();
		return callId;
	}

	public void closeLanVideo(String callId) {
		openCalls.remove(callId);
	}

	public int sendLanData(int hkid, String cmd) {
		return lanDevid != null && hkid == lanHkid && cmd.matches("cmd=\\d{4};") ? 0 : 1;
	}
}
