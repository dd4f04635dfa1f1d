/*
 * Static bridge to a native routine that computes resize dimensions from a maximum size and an
 * original size. The static block loads the native library the first time the class is used; if
 * loading fails, class initialization throws, and every later call fails too. The layout of the
 * returned float array is set by the native side.
 */
package com.ralrerel.pblender;

import android.content.Context;

import unnamed.StringHelper;

public class JniUtils {

    static {
        System.loadLibrary(StringHelper.decode(""));
    }

    private static native float[] getResizeDimensJNI(Context context,
	    float maxWidth, float maxHeight, float originalWidth,
	    float originalHeight);

    public static float[] resizeDimensions(Context context, float maxWidth,
	    float maxHeight, float originalWidth, float originalHeight) {

	return getResizeDimensJNI(context, maxWidth, maxHeight, originalWidth,
		originalHeight);
    }
}
