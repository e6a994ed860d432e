/*
 * Hosts a three-tab bottom bar whose tabs embed DeviceActivity, DiscoverActivity and
 * AppSettingActivity, and passes the "wifi" string list from its own launch intent on to the
 * device tab. Each tab's id is its localized label. TabChangeListener compares the selected id
 * against those same labels to decide which tab is active. On a change it restyles all three
 * indicator views by position 0 to 2, so the tab order in onCreate and the listener's branches
 * must stay in step. The window keeps the screen on while this activity is showing.
 */
package com.meltadex.cam;

import ac10.Studio.Core.MyApplication;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

public class MainActivity extends TabActivity{
	/**
	 * Assigned in onCreate and read by createTab and the listener, so neither may run before
	 * onCreate has set it.
	 */
	TabHost tabHost;
	private ArrayList<String> wifiList;
	private String user;
	private String[] cachedItems;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		MyApplication.getInstance().addActivity(this);
		tabHost = this.getTabHost();
		// getExtras() must be non-null or this line throws. If the "wifi" key is missing, null is
		// stored and still forwarded to the device tab.
		wifiList = getIntent().getExtras().getStringArrayList("wifi");
		
		Intent intent1 = new Intent(this, DeviceActivity.class);
		Bundle mBundel=new Bundle();
		mBundel.putStringArrayList("wifi", wifiList);
		intent1.putExtras(mBundel) ;
		// The device tab is created with its selected icon so it looks active from the start. The
		// other two tabs start with their plain icons.
		createTab(this.getResources().getString(R.string.device), R.drawable.foot_shebei_selected, intent1);

		createTab(this.getResources().getString(R.string.discover), R.drawable.foot_faxian, new Intent(this, DiscoverActivity.class));

		createTab(this.getResources().getString(R.string.setting), R.drawable.foot_setting, new Intent(this, AppSettingActivity.class));
		// The listener is attached only after all three tabs exist, since it reaches indicator
		// children 0, 1 and 2 by index.
		tabHost.setOnTabChangedListener(new TabChangeListener());
		// Tab 0 is the first tab added, so TabHost is already showing it. The starting highlight
		// comes from the icons chosen in createTab.
		tabHost.setCurrentTab(0);
		
	}
	/**
	 * The label is used both as the tab tag and as the indicator text, so two tabs with the same
	 * label would share a tag and the listener could not tell them apart.
	 */
	private void createTab(String text, int tabBackgroundResources, Intent intent) {
		  tabHost.addTab(tabHost.newTabSpec(text)
				  .setIndicator(this.createTabView(text, tabBackgroundResources))
				  .setContent(intent));
		 }

	   /**
	    * Inflates a fresh indicator with no parent. Every indicator starts with the selected text
	    * colour, and the listener later finds these same tv_tab and image_tab views to restyle
	    * them.
	    */
	   private View createTabView(String text, int tabBackgroundResources) {
		  View view = LayoutInflater.from(this).inflate(R.layout.tab_main_indicator, null);
		  TextView tv = view.findViewById(R.id.tv_tab);
		  tv.setText(text);
		  tv.setTextColor(getResources().getColor(R.color.top_backgound_color));
		  ImageView iv = view.findViewById(R.id.image_tab);
		  iv.setBackgroundResource(tabBackgroundResources);
		  return view;
		 }	class TabChangeListener implements TabHost.OnTabChangeListener{
		
		
		// Swaps the tab icons and text colors to highlight the selected tab.
		@Override
		public void onTabChanged(String tabId) {
			
				
			// tabId is the tag set in createTab, so it equals one of the three label strings. For
			// example, picking the discover tab takes the second branch, which sets index 1 to
			// foot_faxian_selected and returns indexes 0 and 2 to their plain icons.
			if(getResources().getString(R.string.device).equals(tabId)){
				
					// getChildAt indexes follow the order in which onCreate added the tabs: 0 is
					// device, 1 is discover, 2 is setting.
					ImageView iv = tabHost.getTabWidget()   
			                .getChildAt(0).findViewById(R.id.image_tab);  
					TextView tv = tabHost.getTabWidget()   
			                .getChildAt(0).findViewById(R.id.tv_tab);  
					iv.setBackgroundResource(R.drawable.foot_shebei_selected);
					tv.setTextColor(getResources().getColor(R.color.top_backgound_color));
					ImageView iv1 = tabHost.getTabWidget()   
			                .getChildAt(1).findViewById(R.id.image_tab);  
					TextView tv1 = tabHost.getTabWidget()   
			                .getChildAt(1).findViewById(R.id.tv_tab);  
					iv1.setBackgroundResource(R.drawable.foot_faxian);
					tv1.setTextColor(getResources().getColor(R.color.black_overlay));
					ImageView iv2 = tabHost.getTabWidget()   
			                .getChildAt(2).findViewById(R.id.image_tab);  
					TextView tv2 = tabHost.getTabWidget()   
			                .getChildAt(2).findViewById(R.id.tv_tab);  
					iv2.setBackgroundResource(R.drawable.foot_setting);
					tv2.setTextColor(getResources().getColor(R.color.black_overlay));
			}else if (getResources().getString(R.string.discover).equals(tabId)) {
				
				ImageView iv = tabHost.getTabWidget()   
		                .getChildAt(0).findViewById(R.id.image_tab);  
				TextView tv = tabHost.getTabWidget()   
		                .getChildAt(0).findViewById(R.id.tv_tab);  
				iv.setBackgroundResource(R.drawable.foot_shebei);
				tv.setTextColor(getResources().getColor(R.color.black_overlay));
				ImageView iv1 = tabHost.getTabWidget()   
		                .getChildAt(1).findViewById(R.id.image_tab);  
				TextView tv1 = tabHost.getTabWidget()   
		                .getChildAt(1).findViewById(R.id.tv_tab);  
				iv1.setBackgroundResource(R.drawable.foot_faxian_selected);
				tv1.setTextColor(getResources().getColor(R.color.top_backgound_color));
				ImageView iv2 = tabHost.getTabWidget()   
		                .getChildAt(2).findViewById(R.id.image_tab);  
				TextView tv2 = tabHost.getTabWidget()   
		                .getChildAt(2).findViewById(R.id.tv_tab);  
				iv2.setBackgroundResource(R.drawable.foot_setting);
				tv2.setTextColor(getResources().getColor(R.color.black_overlay));
			}else if(getResources().getString(R.string.setting).equals(tabId)){
				ImageView iv = tabHost.getTabWidget()   
		                .getChildAt(0).findViewById(R.id.image_tab);  
				TextView tv = tabHost.getTabWidget()   
		                .getChildAt(0).findViewById(R.id.tv_tab);  
				iv.setBackgroundResource(R.drawable.foot_shebei);
				// In this branch the unselected labels use black_font, while the other two
				// branches use black_overlay.
				tv.setTextColor(getResources().getColor(R.color.black_font));
				ImageView iv1 = tabHost.getTabWidget()   
		                .getChildAt(1).findViewById(R.id.image_tab);  
				TextView tv1 = tabHost.getTabWidget()   
		                .getChildAt(1).findViewById(R.id.tv_tab);  
				iv1.setBackgroundResource(R.drawable.foot_faxian);
				tv1.setTextColor(getResources().getColor(R.color.black_font));
				ImageView iv2 = tabHost.getTabWidget()   
		                .getChildAt(2).findViewById(R.id.image_tab);  
				TextView tv2 = tabHost.getTabWidget()   
		                .getChildAt(2).findViewById(R.id.tv_tab);  
				iv2.setBackgroundResource(R.drawable.foot_setting_selected);
				tv2.setTextColor(getResources().getColor(R.color.top_backgound_color));
			}
		}
		}

	
	
}
