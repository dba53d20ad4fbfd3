/*
 * ProgressBar that paints a caption over itself: setText stores the string and asks for a redraw,
 * and onDraw draws the bar and then the text, centred both ways. The text starts empty, so nothing
 * shows until setText is called.
 */
package com.mivavex.dailyenglishconversation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws the text given to setText, such as "downloaded / total",
 * centred over the bar.
 */
public class TextProgressBar extends ProgressBar {
	private String text = "";
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The size is in scaled pixels, so it follows the user's font scale: at scaledDensity 2 it
		// is 28 px.
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public synchronized void setText(String pText) {
		text = pText;
		// Invalidating schedules onDraw so the new text appears.
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ascent is negative and descent positive, so subtracting half their sum centres the
		// glyphs: height 40, ascent -11 and descent 3 give y = 20 + 4 = 24.
		float y = getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, textPaint);
	}
}
