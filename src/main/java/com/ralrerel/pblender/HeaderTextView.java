/*
 * TextView that loads the same asset typeface as FontTextView in each of its three constructors,
 * so it applies whether the view is inflated or built in code. Every instance reads the asset
 * again.
 */
package com.ralrerel.pblender;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.StringHelper;

public class HeaderTextView extends TextView {

	public HeaderTextView(Context context) {
		super(context);
		setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				StringHelper.decode("Ug2r")));
	}

	public HeaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				StringHelper.decode("Ug2r")));
	}

	public HeaderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				StringHelper.decode("Ug2r")));
	}

}
