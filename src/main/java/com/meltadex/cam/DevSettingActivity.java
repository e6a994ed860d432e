package com.meltadex.cam;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hk.bean.DevInfo;

/**
 * Shows the name and id of the camera handed in as "devInfo".
 */
public class DevSettingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_setting);
		DevInfo devInfo = (DevInfo) getIntent().getSerializableExtra("devInfo");
		((TextView) findViewById(R.id.dev_info_tv)).setText(devInfo.getName() + "\n" + devInfo.getDevid());
	}

}
