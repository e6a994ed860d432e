/*
 * Shows the discover layout and has no other behaviour.
 */
package com.meltadex.cam;

import android.app.Activity;
import android.os.Bundle;

public class DiscoverActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover);
	}

}
