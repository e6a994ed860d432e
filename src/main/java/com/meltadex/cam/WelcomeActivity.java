package com.meltadex.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hk.util.WifiAdmin;

/**
 * The launcher: hands the camera networks in range to MainActivity as its "wifi" list.
 */
public class WelcomeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putStringArrayListExtra("wifi", WifiAdmin.getInstance(this).getAllNetWorkList(this));
		startActivity(intent);
		finish();
	}

}
