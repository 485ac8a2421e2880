/*
 * Turns a ProgressBar into a vertical, draggable bar. It is measured and sized with width and
 * height swapped and drawn on a rotated canvas. A drag sets progress from the touch height, with
 * the top as the maximum.
 */
package com.jalvinor.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {
	private int oldHeight, oldWidth,
				height, width;
	public VerticalProgressBar(Context context) {
		super(context);
	}
	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}
	@Override
	protected void onDraw(Canvas c) {
		// Rotating a quarter turn counterclockwise and shifting by the height maps the base
		// class's horizontal drawing onto the upright view, growing from the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}
	@Override
	protected synchronized void onMeasure(int heightMeasureSpec, int widthMeasureSpec) {
		// The framework passes the width spec first, so the parameter names are reversed. The bar
		// is measured as a horizontal bar as long as the available height, and the result is
		// swapped back.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	@Override
	protected void onSizeChanged(int width, int height, int oldW, int oldH) {
		super.onSizeChanged(height, width, oldH, oldW);
		this.width = width;
		this.height = height;
		this.oldWidth = oldW;
		this.oldHeight = oldH;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setSelected(true);
				setPressed(true);
				break;
				
			case MotionEvent.ACTION_MOVE:
				// Example: max 100, height 200, touch at y 50 gives 100 - 25 = 75; touches below
				// the bar give negative values, which setProgress turns into 0.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
			case MotionEvent.ACTION_UP:
				setSelected(false);
				setPressed(false);
				break;
		}
		return true;
	}
	@Override
	public synchronized void setProgress(int progress) {
			if (progress >= 0) {
				super.setProgress(progress);
			} else {
				super.setProgress(0);
			}
		onSizeChanged(width, height, oldWidth, oldHeight);
	}
}
