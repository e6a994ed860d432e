package com.hk.ui.rengeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A time scale round the current time with two thumbs bounding a range. Dragging a thumb moves
 * its bound; letting go reports the current time and the range.
 */
public class RangeSeekBar extends View {

	public interface onRrangeSeekbarListener {
		void getRrangeSeekBarValue(long mCurrTime, long startValue, long endValue);
	}

	private static final long MINUTE = 60 * 1000;
	/** The time that the whole width shows, the current time in the middle. */
	private static final long SCALE = 10 * MINUTE;
	private onRrangeSeekbarListener listener;
	private long mCurrTime;
	/** The bounds as offsets from the current time, so that the range follows it. */
	private long startOffset = -MINUTE;
	private long endOffset = MINUTE;
	private boolean startPressed;
	private final float dp = getResources().getDisplayMetrics().density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm");

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * dp);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnRangeSeekBarListener(onRrangeSeekbarListener listener) {
		this.listener = listener;
	}

	public void setmCurrTime(long mCurrTime) {
		this.mCurrTime = mCurrTime;
		invalidate();
	}

	private float toX(long offset) {
		return getWidth() / 2f + offset * getWidth() / (float) SCALE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float mid = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		for (long t = (mCurrTime - SCALE / 2 + MINUTE - 1) / MINUTE * MINUTE; t <= mCurrTime + SCALE / 2; t += MINUTE) {
			float x = toX(t - mCurrTime);
			boolean major = t / MINUTE % 5 == 0;
			canvas.drawLine(x, mid, x, mid - (major ? 12 : 6) * dp, paint);
			if (major) {
				canvas.drawText(format.format(new Date(t)), x, mid + 20 * dp, paint);
			}
		}
		paint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
		canvas.drawRect(toX(startOffset), mid - 3 * dp, toX(endOffset), mid + 3 * dp, paint);
		canvas.drawCircle(toX(startOffset), mid, 8 * dp, paint);
		canvas.drawCircle(toX(endOffset), mid, 8 * dp, paint);
		paint.setColor(Color.RED);
		canvas.drawLine(toX(0), 0, toX(0), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		long offset = (long) ((event.getX() - getWidth() / 2f) * SCALE / getWidth());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer thumb follows the finger.
			startPressed = Math.abs(event.getX() - toX(startOffset)) <= Math.abs(event.getX() - toX(endOffset));
			break;
		case MotionEvent.ACTION_MOVE:
			if (startPressed) {
				startOffset = Math.min(offset, endOffset);
			} else {
				endOffset = Math.max(offset, startOffset);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.getRrangeSeekBarValue(mCurrTime, mCurrTime + startOffset, mCurrTime + endOffset);
			}
			break;
		}
		return true;
	}
}
