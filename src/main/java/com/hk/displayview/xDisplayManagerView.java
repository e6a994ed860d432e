/*
 * Lays out video panes in a near-square grid and passes decoded frames to them. setLayout creates
 * the panes, and setDisplayNum and setExclusive choose which of them are visible. onLayout then
 * places only the visible panes, cell by cell. Each pane keeps one RGB565 bitmap: displayVideo
 * fills it from any thread, and the UI thread draws it under the same lock.
 */
package com.hk.displayview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.nio.ByteBuffer;

/**
 * Video panes in a grid; in exclusive mode the current pane fills the view alone.
 */
public class xDisplayManagerView extends ViewGroup {

	private int displayNum;
	private boolean exclusive;
	/**
	 * Index of the pane shown alone in exclusive mode and returned by currentDisplay.
	 */
	private int current;

	public xDisplayManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Makes n panes. */
	public void setLayout(int n) {
		removeAllViews();
		for (int i = 0; i < n; i++) {
			addView(new xDisplayView(getContext()));
		}
		showPanes();
	}

	public void setDisplayNum(int displayNum) {
		this.displayNum = displayNum;
		showPanes();
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
		showPanes();
	}

	public xDisplayView currentDisplay() {
		return (xDisplayView) getChildAt(current);
	}

	private void showPanes() {
		for (int i = 0; i < getChildCount(); i++) {
			// Exclusive mode shows only the current pane; otherwise the first displayNum panes
			// show and the rest are GONE, so onLayout skips them.
			getChildAt(i).setVisibility((exclusive ? i == current : i < displayNum) ? VISIBLE : GONE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int shown = exclusive ? 1 : Math.min(displayNum, getChildCount());
		// Columns are the ceiling of the square root of the shown count, and rows are enough to
		// hold the rest: 4 panes give 2x2, 5 give 3 columns by 2 rows, and 9 give 3x3. Zero shown
		// still yields one cell.
		int cols = Math.max(1, (int) Math.ceil(Math.sqrt(shown)));
		int rows = Math.max(1, (shown + cols - 1) / cols);
		int w = (r - l) / cols, h = (b - t) / rows;
		int cell = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View pane = getChildAt(i);
			if (pane.getVisibility() == VISIBLE) {
				int x = cell % cols * w, y = cell / cols * h;
				pane.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				pane.layout(x, y, x + w, y + h);
				cell++;
			}
		}
	}

	/**
	 * One pane: shows the latest RGB565 frame scaled to its size.
	 */
	public static class xDisplayView extends View {

		private Bitmap frame;

		public xDisplayView(Context context) {
			super(context);
		}

		/** May be called from any thread; the redraw is posted. */
		public void displayVideo(byte[] data, int width, int height, int reserved) {
			synchronized (this) {
				if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
					frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				}
				// data must hold at least width*height*2 bytes, two per RGB565 pixel, or the copy
				// throws; the bitmap is replaced only when the frame size changes.
				frame.copyPixelsFromBuffer(ByteBuffer.wrap(data, 0, width * height * 2));
			}
			postInvalidate();
		}

		@Override
		protected synchronized void onDraw(Canvas canvas) {
			if (frame != null) {
				canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
			}
		}
	}
}
