package com.ralrerel.pblender;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {

	public CustomSquareFrameLayout(Context context) {
		super(context);
	}

	public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure the children in a square of the width as well.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		// Make the height the same as the width.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	@Override
	public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		// Report the new width as the new height as well.
		super.onSizeChanged(xNew, xNew, xOld, yOld);
	}

}
