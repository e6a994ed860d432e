/*
 * Checks image browsing in PlayBackActivity and bound dragging in RangeSeekBar, using touch events
 * made by touch.
 */
package com.meltadex.cam;

import static org.junit.Assert.*;

import android.content.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.hk.bean.VideoPlayBackInfo;
import com.hk.ui.rengeseekbar.RangeSeekBar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {

	/**
	 * Down time and event time are both 0. The y value is half the view's height, so only x
	 * decides where the touch lands.
	 */
	private static void touch(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
	}

	@Test
	public void browsesTheImagesWithTheSeekBar() {
		ArrayList<VideoPlayBackInfo> images = new ArrayList<VideoPlayBackInfo>();
		for (String name : new String[] { "20261201080000_1.jpg", "20261201090000_2.jpg", "20261201100000_3.jpg" }) {
			VideoPlayBackInfo image = new VideoPlayBackInfo();
			image.setImageName(name);
			image.setImagePath("/none/" + name);
			images.add(image);
		}
		PlayBackActivity playBack = Robolectric.buildActivity(PlayBackActivity.class, new Intent().putExtra("fileList", images)).setup().get();
		TextView time = playBack.findViewById(R.id.coverflow_filetime_tv);
		SeekBar seekBar = playBack.findViewById(R.id.coverflow_time_seekbar);
		// The screen opens on the last of three images, with seek bar max 2, one step per later
		// image. A tap at x 0 goes to progress 0, and the label shows that image's name as a time:
		// 20261201080000 becomes 2026-12-01 08:00:00.
		assertEquals("2026-12-01 10:00:00", time.getText().toString());
		assertEquals(2, seekBar.getMax());
		touch(seekBar, MotionEvent.ACTION_DOWN, 0);
		touch(seekBar, MotionEvent.ACTION_UP, 0);
		assertEquals(0, seekBar.getProgress());
		assertEquals("2026-12-01 08:00:00", time.getText().toString());

		// The help button toggles the help image between VISIBLE and GONE, and the back button
		// finishes the activity.
		View help = playBack.findViewById(R.id.playback_help_iv);
		playBack.findViewById(R.id.playback_help_btn).performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		playBack.findViewById(R.id.playback_help_btn).performClick();
		assertEquals(View.GONE, help.getVisibility());
		playBack.findViewById(R.id.playback_back_btn).performClick();
		assertTrue(playBack.isFinishing());
	}

	@Test
	public void rangeSeekBarReportsTheDraggedBounds() {
		RangeSeekBar bar = new RangeSeekBar(RuntimeEnvironment.getApplication(), null);
		final long[] reported = new long[3];
		bar.setOnRangeSeekBarListener(new RangeSeekBar.onRrangeSeekbarListener() {
			public void getRrangeSeekBarValue(long mCurrTime, long startValue, long endValue) {
				reported[0] = mCurrTime;
				reported[1] = startValue;
				reported[2] = endValue;
			}
		});
		// 600 px show ten minutes round the current time: a minute is 60 px, the bounds start at
		// a minute either side (240 and 360 px).
		bar.layout(0, 0, 600, 100);
		// The reported values are checked as offsets from this time in milliseconds.
		long now = 1800000000000L;
		bar.setmCurrTime(now);
		// Dragging the start bound from 240 to 180 px moves it one minute further back, to now -
		// 120000 ms, while the end stays at now + 60000 ms.
		touch(bar, MotionEvent.ACTION_DOWN, 240);
		touch(bar, MotionEvent.ACTION_MOVE, 180);
		touch(bar, MotionEvent.ACTION_UP, 180);
		assertArrayEquals(new long[] { now, now - 120000, now + 60000 }, reported);
		// The end bound stops at the start bound.
		touch(bar, MotionEvent.ACTION_DOWN, 360);
		// Dragging the end bound from 360 to 60 px would pass the start bound at 180 px, so the
		// end is held at now - 120000 ms.
		touch(bar, MotionEvent.ACTION_MOVE, 60);
		touch(bar, MotionEvent.ACTION_UP, 60);
		assertArrayEquals(new long[] { now, now - 120000, now - 120000 }, reported);
	}
}
