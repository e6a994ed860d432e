package com.meltadex.cam;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows only the settings layout, with no state or logic.
 */
public class AppSettingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_setting);
	}

}
