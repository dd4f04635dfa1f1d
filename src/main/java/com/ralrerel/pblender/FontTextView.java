/*
 * TextView that swaps in a typeface loaded from the app's assets in every constructor, so views
 * inflated from XML get it as well as views built in code. The asset path comes from
 * StringHelper.decode. Each instance creates its own Typeface, and a missing asset fails at
 * construction.
 */
package com.ralrerel.pblender;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.StringHelper;

public class FontTextView extends TextView {
    public FontTextView(Context context) {
	super(context);

	setTypeface(Typeface.createFromAsset(getContext().getAssets(),
		StringHelper.decode("Ug2r")));
    }

    public FontTextView(Context context, AttributeSet attrs) {
	super(context, attrs);

	setTypeface(Typeface.createFromAsset(getContext().getAssets(),
		StringHelper.decode("Ug2r")));
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);

	setTypeface(Typeface.createFromAsset(getContext().getAssets(),
		StringHelper.decode("Ug2r")));
    }

}
