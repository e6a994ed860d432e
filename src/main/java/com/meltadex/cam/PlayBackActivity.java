/*
 * Browses recorded snapshots in an OpenGL cover flow, with a seek bar and a range bar kept in step
 * with whichever tile is on top. The list arrives serialized as "fileList" in the launch intent.
 * Each entry's image name begins with a yyyyMMddHHmmss timestamp before "_"; that timestamp is
 * shown as text and pushed into the range bar as epoch milliseconds. Dragging the seek bar moves
 * the cover flow, and cover-flow moves set the seek bar only when no drag is in progress, as
 * tracked by isFromSeekBak. Range-bar callbacks record the length of the selected span.
 */
package com.meltadex.cam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.bean.VideoPlayBackInfo;
import com.hk.ui.coverflowopengl.CoverFlowOpenGL;
import com.hk.ui.rengeseekbar.RangeSeekBar;
import com.hk.util.FileUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;


public class PlayBackActivity extends Activity implements RangeSeekBar.onRrangeSeekbarListener {

	private RangeSeekBar rangeSeekbar;
	private SeekBar timeSeekbar;
	private ImageView helpIv;
	private Animation helpOpenAnimation;
	private Animation helpCloseAnimation;
	private ArrayList<VideoPlayBackInfo> playBackInfoList = new ArrayList<VideoPlayBackInfo>();
	private TextView fileTimeTv;
	private CoverFlowOpenGL mCoverFlow;
	/**
	 * True only between the start and stop of a touch on the seek bar. It stops tileOnTop from
	 * writing progress back during a drag, which would feed into setSelection again.
	 */
	private boolean isFromSeekBak = false;
	private int downloadTimeOffset = 0;
	/**
	 * Built with the thread's looper when the activity is constructed on the main thread, so
	 * toasts appear there. msg.obj must be a String or the cast throws.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(PlayBackActivity.this, (String) msg.obj, 1000)
					.show();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);
		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Unchecked cast, and getExtras() must be non-null. A missing key replaces the initial
		// empty list with null.
		playBackInfoList = (ArrayList<VideoPlayBackInfo>) getIntent()
				.getExtras().getSerializable("fileList");

		initView();
		// Must come after initView, because that is where mCoverFlow is looked up.
		mCoverFlow.setBackgroundTexture(R.drawable.playback_bg);

	}

	private void initView() {
		fileTimeTv = findViewById(R.id.coverflow_filetime_tv);
		helpIv = findViewById(R.id.playback_help_iv);
		rangeSeekbar = findViewById(R.id.rangeseekbar);
		rangeSeekbar.setOnRangeSeekBarListener(this);
		mCoverFlow = findViewById(R.id.openglSv);
		mCoverFlow.setCoverFlowListener(new CoverFlowOpenGL.CoverFlowListener() {

			@Override
			public int getCount(CoverFlowOpenGL view) {
				return playBackInfoList.size();
			}

			@Override
			public Bitmap getImage(CoverFlowOpenGL view,
					int position) {

				// Guards the empty list only; otherwise position is taken as a valid index.
				// decodeFile returns null when the file cannot be decoded.
				if (playBackInfoList.size() > 0) {
					return BitmapFactory.decodeFile(playBackInfoList
							.get(position).getImagePath());


				}

				return null;
			}

			@Override
			public void tileOnTop(CoverFlowOpenGL view, final int position) {
				// Posts to the UI thread because the text view and seek bar below may only be
				// changed there, whatever thread the cover flow calls back on.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						// The image name starts with its timestamp, followed by "_".
						String name = playBackInfoList.get(position)
								.getImageName();
						// The name must contain "_", or substring(0, -1) throws.
						// "<yyyyMMddHHmmss>_x.jpg" yields the 14-digit prefix.
						fileTimeTv.setText(FileUtil.getFullTimeWithPath(name
								.substring(0, name.indexOf("_"))));
						// Also moves the range bar's current-time marker to this tile's timestamp.
						parseCurrTime(name.substring(0, name.indexOf("_")));
						if (!isFromSeekBak) {
							timeSeekbar.setProgress(position);
						}
					}
				});

			}

			@Override
			public void topTileClicked(CoverFlowOpenGL view, int position) {

			}

		});
		timeSeekbar = findViewById(R.id.coverflow_time_seekbar);
		// Seek-bar progress maps one-to-one to cover-flow positions: 10 images give a range of 0
		// to 9.
		timeSeekbar.setMax(playBackInfoList.size() - 1);
		timeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isFromSeekBak = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isFromSeekBak = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags move the cover flow. Programmatic setProgress from tileOnTop is
				// ignored here.
				if (isFromSeekBak) {
					mCoverFlow.setSelection(progress);
				}
			}
		});

		// Grows from zero to full size over 300 ms, pivoting on the view's right edge at the top
		// (x 1f, y 0f, relative to itself).
		helpOpenAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.0f);
		helpOpenAnimation.setDuration(300);
		helpIv.setAnimation(helpOpenAnimation);
		helpCloseAnimation = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0.0f);
		helpCloseAnimation.setDuration(300);
		// Replaces the animation attached above. doHelp starts the needed animation explicitly
		// each time.
		helpIv.setAnimation(helpCloseAnimation);

		initInfo();
	}

	/**
	 * A GONE help image is shown and scaled open; any other state hides it and plays the closing
	 * scale.
	 */
	public void doHelp(View v) {
		if (helpIv.getVisibility() == View.GONE) {
			helpIv.setVisibility(View.VISIBLE);
			helpIv.startAnimation(helpOpenAnimation);
		} else {
			helpIv.setVisibility(View.GONE);
			helpIv.startAnimation(helpCloseAnimation);
		}
	}

	public void goBack(View v) {
		finish();
	}

	/**
	 * Starts on the last entry: with 5 images it selects position 4 and shows that entry's
	 * timestamp, using the same "_" prefix rule as tileOnTop.
	 */
	private void initInfo() {

		if (playBackInfoList.size() > 0) {
			mCoverFlow.setSelection(playBackInfoList.size() - 1);
			String name = playBackInfoList.get(
					playBackInfoList.size() - 1).getImageName();
			fileTimeTv.setText(FileUtil.getFullTimeWithPath(name.substring(0,
					name.indexOf("_"))));
		}

	}

	private void parseCurrTime(String timeStr) {

		// A malformed prefix throws ParseException, which is printed and leaves the range bar's
		// current time unchanged. The text is parsed in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			rangeSeekbar.setmCurrTime(sdf.parse(timeStr).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void getRrangeSeekBarValue(long mCurrTime, long startValue,
			long endValue) {
		// Stores end minus start, cast to int, then prints the current time's offset from the
		// start divided by 1000. For example, a current value of 65000 with a start of 5000 prints
		// 60.
		downloadTimeOffset = (int) (endValue - startValue);
		try {
			System.out.println((mCurrTime - startValue) / 1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
