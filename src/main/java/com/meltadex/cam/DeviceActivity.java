/*
 * Runs a live view of one camera reached over the phone's Wi-Fi on the local network. onCreate
 * reads the candidate Wi-Fi names passed in the intent and, through delayed messages to mHandler,
 * either asks the user to turn on Wi-Fi, shows a Wi-Fi picker, or repeatedly refreshes the LAN
 * device search. A NetworkChangedReceiver reacts to joining or losing networks whose SSID starts
 * with CT_. OnlineService callbacks report a found device, which starts a video call guarded by a
 * five-second timeout thread. Incoming frames then hide the status overlay and are drawn into the
 * display view.
 */
package com.meltadex.cam;

import ac10.Studio.Core.IVideoDataCallBack;
import ac10.Studio.Core.OnlineService;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.bean.DevInfo;
import com.hk.displayview.xDisplayManagerView;
import com.hk.ui.UpdateWifiWindow;
import com.hk.ui.WifiPopWindow;
import com.hk.ui.xToast;
import com.hk.ui.xToastCancelDialog;
import com.hk.ui.xToastDialog;
import com.hk.ui.xWifiListAdapter;
import com.hk.util.SharedPreferencesMaganger;
import com.hk.util.WifiAdmin;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DeviceActivity extends Activity  implements IVideoDataCallBack {

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
	private xDisplayManagerView displayManagerView;
	private boolean isPlayVideo=false;
	private OnlineService ons;
	/**
	 * Id of the current LAN video call; it stays null until the first call and is used by
	 * stopVideo to close it.
	 */
	private String callId;
	private DevInfo devInfo;
	private WifiAdmin mWifiAdmin;
	private boolean isTimeout=true;
	private NetworkChangedReceiver netReceiver;
	private boolean VideoInited=false;
	private int timeoutCount=0;//重连次数
	private ImageView reconnectIcon;
	private TextView noConnectTv;
	private ImageView connectBtn;
	private Animation anim;
	/**
	 * Set true by each LiveDelayTimerThread and cleared by stopLiveTimeout, which ends that
	 * thread's loop.
	 */
	private boolean isLiveTimeover=true;//视频连接timeout
	/**
	 * Candidate Wi-Fi names, first from the intent and later reloaded by reConnectDev and the
	 * network receiver.
	 */
	private ArrayList<String> wifiList;
	private UpdateWifiWindow updatePwdWindow;
	private WifiPopWindow wifiPopWindow;
	private int wifiValidateState;//wifi验证状态
	private RelativeLayout videoStateLayout;
	/**
	 * All delayed steps are driven by message codes: 0 checks Wi-Fi, 1 reconnects, 2 shows the
	 * picker, 3 auto-joins the saved network, 4 refreshes the LAN search, and 5 offers a password
	 * update.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The third branch runs only when Wi-Fi is off and checkState() reports it enabling.
				if(!isOpenWifi()&&mWifiAdmin.checkState()!=WifiManager.WIFI_STATE_ENABLING){
					System.out.println("情况1");
					new xToastCancelDialog().createDialog(DeviceActivity.this, R.string.device_noconnectwifi_fail, R.string.device_noconnectwifi_fail_msg, new ConfigWifiOnClick()).show();
				}else if(isOpenWifi()){
					System.out.println("情况2");
					reConnectDev();
				}else{
					System.out.println("情况3");
					new xToastCancelDialog().createDialog(DeviceActivity.this, R.string.device_noconnectwifi_fail, R.string.device_noconnectwifi_fail_msg, new ConfigWifiOnClick()).show();
					//设置WIFI
				}
				break;
			case 1:
				System.out.println("mHandler..reConnectDev");
				reConnectDev();
				 break;
			case 2:
				 showWifiList();
				 break;
			case 3:
				// Fires 5 s after showWifiList. If a listed name equals the last saved CT_
				// network, that network is joined with its stored password and the picker is
				// closed.
				String wifiName=SharedPreferencesMaganger.getWifi(DeviceActivity.this);
				System.out.println("以前连过："+wifiName);
				for(String name:wifiList){
					System.out.println("现在的："+name);
					if(name.equals(wifiName)){
						System.out.println("自动连接WIFI:"+wifiName);
						mWifiAdmin.connectWifi(wifiName, SharedPreferencesMaganger.getWifiPwd(DeviceActivity.this, wifiName));
						wifiPopWindow.dismiss();
					}
				}
				break;
			case 4:
				refreshDev();
				break;
			case 5:
				// msg.obj carries the SSID, quotes included, set by the receiver on disconnect.
				showupdatePwd((String) msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		// The order matters: views must exist before connecting() animates them, and mWifiAdmin
		// must be set before getWifiList() checks Wi-Fi state.
		registerReceiver();
		mWifiAdmin=WifiAdmin.getInstance(this);
		initView();
		connecting();
		getWifiList();
		
	}
	
	
	@Override
	protected void onResume() {
		// Registers this activity as the service callback on every resume, so LAN discovery and
		// frame callbacks reach it.
		ons = OnlineService.getInstance();
		ons.setCallBackData(this);
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	private void initView(){
		displayManagerView = findViewById(R.id.displayManagerView);
		displayManagerView.setLayout(4);
		displayManagerView.setDisplayNum(1);
		displayManagerView.setExclusive(true);
		reconnectIcon=findViewById(R.id.video_reconnect_img);
		noConnectTv=findViewById(R.id.noconnect_tv);
		connectBtn=findViewById(R.id.connect_btn);
		videoStateLayout=findViewById(R.id.video_state_layout);
		
	}
	private void connecting(){
		//提示连接监控点
		reconnectIcon.setVisibility(View.GONE);
		noConnectTv.setText(R.string.device_connecting);
		// The loaded animation runs on the connect button until stopConnecting clears it; the
		// button is not clickable meanwhile.
		anim = AnimationUtils.loadAnimation(this, R.anim.refresh_video);
		anim.setInterpolator(new LinearInterpolator());
		connectBtn.startAnimation(anim);
		connectBtn.setClickable(false);
	}
	private void stopConnecting(){
		connectBtn.setClickable(true);
		reconnectIcon.setVisibility(View.VISIBLE);
		noConnectTv.setText(R.string.device_noconnect);
		connectBtn.clearAnimation();
	}
	private void noConnecting(){
		
	}
	private void refreshDev(){//刷新局域网设备，5秒后再次刷新
		// Clearing isPlayVideo lets the next accepted device report in OnCallbackFunForLanDate
		// start playback again. Message 4 reschedules this method every 5 s until that callback
		// removes it.
		isPlayVideo=false;
		ons.refreshLan();
		mHandler.sendEmptyMessageDelayed(4, 5000);
	}
	public void refreshWifi(View v){
		connecting();
		getWifiList();
	}
	private void playVideo(){//连接视频
		// Any earlier call is closed before a new one is placed. A null callId means the call
		// failed, so the search is restarted; otherwise the timeout thread watches for the first
		// frame.
		stopVideo();
		callId=ons.callLanVideo(devInfo.getDevid(), devInfo.getHkid(), devInfo.getVideotype(), 0, 0);//连接视频
		System.out.println("呼叫视频...."+callId);
			if(callId==null){
				refreshDev();
			}else{
				new LiveDelayTimerThread().start();
			}
	}
	private void initPlayer(){
		VideoInited=true;
		videoStateLayout.setVisibility(View.INVISIBLE);
	}
	private void stopVideo(){//关闭视频
		if(callId!=null){
			ons.closeLanVideo(callId);
		}
	}
	private void getWifiList(){
		// Reads the "wifi" list from the intent. Its size picks the path: empty with Wi-Fi off
		// goes to message 0 after 6 s, empty with Wi-Fi on to message 1 after 2 s, more than one
		// to the picker after 1 s, and exactly one to a LAN refresh after 1 s.
		wifiValidateState=getIntent().getIntExtra("wifiValidateState", 0);
		wifiList = getIntent().getExtras().getStringArrayList("wifi");
		System.out.println(wifiList.size()+".............");
		if(wifiList.size()==0){
			if(!mWifiAdmin.isOpenWifi()){
				System.out.println("没有开WIFI，6秒后连");
				mHandler.sendEmptyMessageDelayed(0, 6000);
			}else{//连接CT_前缀WIFI
				System.out.println("开了WIFI，没找到设备，2秒后连");
				mHandler.sendEmptyMessageDelayed(1, 2000);
			}
		}else if(wifiList.size()>1){
			mHandler.sendEmptyMessageDelayed(2, 1000);
		}else{//只有一个
			System.out.println("getWifiList...");
			mHandler.sendEmptyMessageDelayed(4, 1000);//只有一个，1秒后拿数据
		}
	}
	
	private void registerReceiver(){
		netReceiver=new NetworkChangedReceiver();
		IntentFilter filter = new IntentFilter();    
        // Both Wi-Fi enabled-state changes and connection-state changes are delivered to
        // NetworkChangedReceiver.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(netReceiver, filter);
	}
	private void unregisterReceiver(){
		this.unregisterReceiver(netReceiver);
	}
	

	//返回键退出
	private void finishApp(){
    	this.finish();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishApp();
				break;
		}
		// After finishing, back is still passed to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean isOpenWifi(){
		return mWifiAdmin.isOpenWifi();
	}
	public void reConnect(View v){
		refreshDev();
	}
	/**
	 * 设置
	 * */
	public void goSetting(View v){
		if(devInfo!=null){
			Intent i=new Intent(this, DevSettingActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("devInfo", devInfo);
			i.putExtras(mBundle);
			startActivity(i);
		}else{
			xToast.makeText(this, R.string.device_noconnect_wifi).show();
		}
	}
	public void capture(View v){
		if(devInfo==null){
			xToast.makeText(this, R.string.device_noconnect_wifi).show();
			return;
		}
		// Sends capture command text to the device. Any return value other than 1 is shown as
		// success, and 1 is shown as failure.
		if(ons.sendLanData(devInfo.getHkid(), "cmd=1110;")!=1){
			xToast.makeText(this, R.string.device_capture_success).show();
		}else{
			xToast.makeText(this, R.string.device_capture_fail).show();
		}
	}
	public void goFile(View v){
		if(devInfo!=null){
			Intent i=new Intent(this, MainFileActivityNew.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("devInfo", devInfo);
			i.putExtras(mBundle);
			startActivity(i);
		}
	}	

	public void showupdatePwd(String wifiName) {
		// The window is built once with the first SSID given; later calls reuse it.
		if(updatePwdWindow==null){
			updatePwdWindow=new UpdateWifiWindow(this, mWifiAdmin, wifiName);
		}
		updatePwdWindow.showPopupWindow(findViewById(R.id.device_content_view),this);
	}

	public void showWifiList() {
		if(wifiPopWindow==null||!wifiPopWindow.isShowing()){
			// Built again unless showing, so it lists the current wifiList.
			wifiPopWindow=new WifiPopWindow(this, new WifiListOnitemClickListener(), new WifiListOnClickListener(),new xWifiListAdapter(DeviceActivity.this, wifiList));
		}
		wifiPopWindow.showPopupWindow(findViewById(R.id.device_content_view),this);
		// Starts the 5-second auto-join of the saved network. Picking an item removes this
		// message.
		mHandler.sendEmptyMessageDelayed(3, 5000);
	}
	 //显示遮罩层
	 public void backgroundAlpha(float bgAlpha)
	 {
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha; //0.0-1.0
	    getWindow().setAttributes(lp);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	 }
	 /**
	  * 
	  * 修改Wi-Fi密码
	  */
	 class UpdatePwdOnClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				updatePwdWindow.dismiss();
			}
	  }
	 
	class WifiListOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			wifiPopWindow.dismiss();
		}
	 }
	 /**
	  * Wi-Fi列表
	  */
	class WifiListOnitemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			System.out.println(parent.getItemAtPosition(position));
			// A picked network is joined with the default password from SharedPreferencesMaganger.
			mWifiAdmin.connectWifi((String) parent.getItemAtPosition(position), SharedPreferencesMaganger.DEFAULT_PWD);
			mHandler.removeMessages(3);
			wifiPopWindow.dismiss();
		}
		 
	}
	 /**
	  * Listen for Wifi device state
	  */
	class NetworkChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// WifiInfo.getSSID wraps UTF-8 names in double quotes, which is why the prefix tests
        	// below start with a quote character.
        	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        	WifiInfo wifiInfo=wifiManager.getConnectionInfo();
        	if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
        		 NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                 System.out.println("网络状态改变"+info);
                 if(info.getState().equals(NetworkInfo.State.DISCONNECTED)){
                	//未连接到网络
                	 System.out.println("wifi网络连接断开 "+wifiInfo.getSSID());
                	 // Losing a CT_ network schedules the password window after 2 s. If a connect
                	 // attempt to a CT_ network starts first, the CONNECTING branch cancels it.
                	 if(wifiInfo.getSSID().startsWith("\"CT_")){//设备连接失败,不用判断是哪个设备
                		 Message msg=new Message();
                		 msg.what=5;
                		 msg.obj=wifiInfo.getSSID();	 
                		 mHandler.sendMessageDelayed(msg,2000);
                	 }
                	 if(wifiInfo.getSSID().contains("0x")){
                		 wifiList = mWifiAdmin.getAllNetWorkList(DeviceActivity.this);
                	 }
                 }else if(info.getState().equals(NetworkInfo.State.CONNECTED)){
                	 System.out.println("连接到网络 "+wifiInfo.getSSID());
                	 if(wifiInfo.getSSID().startsWith("\"CT_")){
                		 // Saves the SSID without quotes, so case 3 can match it against plain
                		 // list names, then starts a LAN refresh after 2 s.
                		 SharedPreferencesMaganger.setWifi(context, wifiInfo.getSSID().replace("\"", ""));
                		 mHandler.sendEmptyMessageDelayed(4, 2000);
                	 }
                	
                 }else if(info.getState().equals(NetworkInfo.State.CONNECTING)){
                	 System.out.println("wifi网络正在连接"+wifiInfo.getSSID());
                	 if(!wifiInfo.getSSID().startsWith("\"CT_")){
                		 wifiList = mWifiAdmin.getAllNetWorkList(DeviceActivity.this);
	       			 }else{
	       				// A connect attempt is under way, so the pending password prompt and any
	       				// open password window are dropped.
	       				mHandler.removeMessages(5);
	       				if(updatePwdWindow!=null&&updatePwdWindow.isShowing()){
	       					updatePwdWindow.dismiss();
	       				}
	       			 }
                 }
        	 }else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
     			// Only logs the Wi-Fi enable state; no flow depends on it.
     			int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);  
     			if(wifistate==WifiManager.WIFI_STATE_DISABLED){
     				System.out.println("系统关闭wifi");
     			}else if(wifistate==WifiManager.WIFI_STATE_ENABLED){
     				System.out.println("系统开启wifi");
     			}else if(wifistate==WifiManager.WIFI_STATE_ENABLING){
     				System.out.println("系统正在开启wifi");
     			}
        		
        	}
        }
	}
	 /**
	  * 
	  * 视频超时重连Thread
	  *
	  */
	class LiveDelayTimerThread extends Thread {
	    
	    @Override
	    public void run() {
	       try {
	           isLiveTimeover = true;
	           int count=0;//timeoutCount
	           // Counts one tick per second. At count 5 it posts stopLiveTimeout and refreshDev to
	           // the UI thread, and the loop ends once that clears isLiveTimeover. A frame that
	           // arrives earlier clears the flag and stops the thread without a refresh.
	           while (isLiveTimeover) {
	               Thread.sleep(1000);
	               if (count ==5) {//5秒超时
	            	   DeviceActivity.this.runOnUiThread(new Runnable() {
		                    public void run() {
		                    	 stopLiveTimeout();
		                    	 refreshDev();
		                    }
	            	   });
	               }else{
	            	   count++;
	               }
	           }
	        } catch (Exception ex) {
	           ex.printStackTrace();
	        }
	    }
	}
	 /**
	  * 
	  * 停止视频超时计时
	  */
	private void stopLiveTimeout() {
	    if (isLiveTimeover) {
	        isLiveTimeover = false;
	    }
	}
	/**
	 *  重新连接设备
	 */
	private void reConnectDev(){
		// Rescans instead of using the intent list. More than one network shows the picker after 1
		// s, exactly one refreshes the LAN search, and none stops the animation and reports that
		// no device Wi-Fi was found.
		wifiList = mWifiAdmin.getAllNetWorkList(DeviceActivity.this);
		System.out.println("情况2："+wifiList.size());
		if(wifiList.size()>1){
			mHandler.sendEmptyMessageDelayed(2, 1000);//显示出wifi 列表,并倒计时5秒，自动连接前一次连的WIFI
			
		}else if(wifiList.size()==1){
			refreshDev();
		}else{
			//没有找到设备。重连按钮
			stopConnecting();
			xToastDialog.createDialog(this, 0, R.string.device_nowifi).show();
		}
	}
	/**
	 * 现在wifi连接，到系统设置
	 */
	class ConfigWifiOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Opens the system Wi-Fi settings and closes this screen, so the flow starts again
			// from the launcher.
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			finishApp();
		}
		
	}
	@Override
	protected void onDestroy() {
		stopVideo();
		unregisterReceiver();
		mWifiAdmin.removeWifi();
		mWifiAdmin.removeWifiAdmin();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
	

	@Override
	public void OnCallbackFunForComData(int Type, int Result, int AttachValueBufSize,
			String AttachValueBuf) {
		
	}
	@Override
	/**
	 * 
	 *  局域网实时码流回调
	 */
	public void OnCallbackFunForDataServer(String CallId, ByteBuffer Buf,
			int mFrameWidth, int mFrameHeight, int mEncode, int mTime) {
		// Every frame clears the timeout flag. The first frame also hides the status overlay on
		// the UI thread, because this callback may run off it.
		stopLiveTimeout();
		if(!VideoInited){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initPlayer();
				}
			});
		}
		// Frames are drawn only while a device is accepted; refreshDev clears isPlayVideo and so
		// stops drawing.
		if(isPlayVideo){
			displayManagerView.currentDisplay().displayVideo(Buf.array(), mFrameWidth, mFrameHeight, 0);
		}
	}

	@Override
	public void OnCallbackFunForDownload(String fileName, String path, int downLoadFileSize,
			int state) {

	}

	@Override
	public void OnCallbackFunForData(String CallId, byte[] buff, int size) {

	}

	@Override
	public void OnCallbackFunForLanDate(String devid, String devType, int hkid,
			int channal, int stats, String audioType) {
		
		// Reports with id "302" or without the CT_ prefix are ignored. Only the first accepted
		// report after a refresh starts video, because isPlayVideo is then set.
		if(devid.equals("302")) return;
		if(!devid.startsWith("CT_")) return;//判断设备的合法性
		System.out.println("isPlayVideo="+isPlayVideo);
		if(!isPlayVideo){//移除刷新消息
			mHandler.removeMessages(4);
			isPlayVideo=true;
			/**设置设备**/
			devInfo=new DevInfo(devid.replace("\"", ""), devid.replace("\"", "").replace("CT_", ""), devid, hkid, devType, audioType);
			playVideo();
		}
	}
	
	@Override
	public void CallbackFunForCmdRecData(String buff) {
		
	}
	@Override
	public void OnCallbackFunForRegionMonServer(int iFlag) {
		
	}
	@Override
	public void OnCallbackFunForUnDecodeDataServer(String CallId, byte[] Buf,
			int mFrameWidth, int mFrameHeight, int mEncode, int mTime, int mFream) {

	}
	@Override
	public void OnCallbackFunForGetItem(byte[] itemByte, int result) {

	}


	@Override
	public void OnCallbackFunForSDData(byte[] Buf, int Size) {
		
	}
	@Override
	public void OnCallbackFunForSDDataServer(String CallId, ByteBuffer Buf,
			int mFrameWidth, int mFrameHeight, int mEncode, int mTime) {
		
	}
}
