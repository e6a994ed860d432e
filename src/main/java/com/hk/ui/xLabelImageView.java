/*
 * Draws the image as ImageView does, then centers its content description on top in white 14sp
 * text.
 */
package com.hk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that shows its content description as a word over its placeholder image.
 */
public class xLabelImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public xLabelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Since ascent is negative, half of height minus ascent minus descent centers the glyphs
		// vertically; a missing description draws the word "null".
		canvas.drawText(String.valueOf(getContentDescription()), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
	}
}
