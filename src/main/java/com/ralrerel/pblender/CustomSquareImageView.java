/*
 * Image view that is always square. After the normal measure pass, the height is forced to the
 * measured width, so a view measured 300 pixels wide is also 300 tall, whatever height spec it was
 * given.
 */
package com.ralrerel.pblender;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BaseImageView;

public class CustomSquareImageView extends BaseImageView {

	public CustomSquareImageView(Context context) {
		super(context);
	}

	public CustomSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass measures with the real height spec first; only its width result is kept.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Make the height the same as the width.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
