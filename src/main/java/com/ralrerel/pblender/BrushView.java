/*
 * Draws a blurred, translucent circle that previews the brush over the canvas. setBrushParams
 * turns dp sizes into pixels, updateTouch follows the finger in screen coordinates, and
 * setDrawingEnable switches the preview on or off. Each of them ends with invalidate, so onDraw
 * repaints from the stored fields.
 */
package com.ralrerel.pblender;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapFitter;

/** The brush preview over the canvas: a soft circle of the brush's size, above the finger by the brush's offset. */
public class BrushView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX = -1, touchY = -1;
    private int radius, blurRadius, offsetY;
    private boolean drawing = false;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 255, 64, 129));
        setBrushParams(15, 50, 110);
    }

    // The same measures as BlurBrushView.setBrushParams: size in dp is half the stroke, the blur is a
    // percentage of the stroke width and the offset is kept relative to 110.
    public void setBrushParams(int brushSize, int blurMaskSize, int offset) {
        radius = BitmapFitter.dpToPx(getContext(), brushSize);
        // Example at density 2 with the defaults 15, 50 and 110: radius is 30 px, blur is 30 * 2 *
        // 50 / 100 = 30 px, and offset is 0 px. The floor of 1 keeps the blur radius above zero,
        // which BlurMaskFilter requires.
        blurRadius = Math.max(1, Math.round(radius * 2 * blurMaskSize / 100f));
        offsetY = BitmapFitter.dpToPx(getContext(), offset - 110);
        invalidate();
    }

    public void updateTouch(View view, MotionEvent event) {
        int[] location = new int[2];
        // Raw event coordinates are screen positions, so the view's own screen position is
        // subtracted; this lets the event come from another view. Subtracting the offset then
        // lifts the circle above the finger.
        getLocationOnScreen(location);
        touchX = event.getRawX() - location[0];
        touchY = event.getRawY() - location[1] - offsetY;
        invalidate();
    }

    public void setDrawingEnable(boolean drawing) {
        this.drawing = drawing;
        if (!drawing) {
            // Clearing the touch makes the next enable show the preview centred until a touch
            // arrives.
            touchX = touchY = -1;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawing) {
            return;
        }
        // Without a touch (a brush bar being dragged) the preview stands in the middle.
        float x = touchX < 0 ? getWidth() / 2f : touchX;
        float y = touchX < 0 ? getHeight() / 2f : touchY;
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        canvas.drawCircle(x, y, radius, paint);
    }
}
