/*
 * A Button whose three constructors, covering creation in code and inflation from XML, each
 * replace the default typeface with one loaded from an app asset whose name comes from
 * StringHelper.decode.
 */
package com.ralrerel.pblender;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.StringHelper;

public class SimpleButton extends Button {
    public SimpleButton(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), StringHelper.decode("Ug2r")));
    }

    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), StringHelper.decode("Ug2r")));
    }

    public SimpleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), StringHelper.decode("Ug2r")));
    }
}
