/*
 * Moves and scales a photo layer by touch, and on first touch makes that layer the target of the
 * app's shared brush state. Each event is copied and mapped through the view's matrix into parent
 * coordinates, so drag deltas do not drift as the view itself moves or scales. A first finger
 * records the anchor point and a second records the starting spread and scale. Lifting one finger
 * re-anchors on the finger that stays, and a move either scales or translates.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ralrerel.pblender.MainActivity;

/** Set on each photo layer: a touch selects the layer, one finger moves it and two fingers scale it. */
public class OverlayTouchListener implements View.OnTouchListener {
    /**
     * Last pointer position in parent coordinates; each one-finger move adds the difference from
     * here to the translation.
     */
    private float lastX, lastY;
    /**
     * Finger spread and view scale when the second finger came down; later spreads are measured
     * against these.
     */
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent parentEvent = MotionEvent.obtain(event);
        parentEvent.transform(view.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select((ViewGroup) view);
                lastX = parentEvent.getX();
                lastY = parentEvent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(parentEvent);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers down, the finger that stays has the other index; re-anchoring
                // on it stops the view jumping on the next one-finger move.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = parentEvent.getX(remaining);
                lastY = parentEvent.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        // Scale follows the ratio of spreads: with a start spread of 100 pixels at
                        // scale 1.0, a spread of 150 gives 1.5. The zero check avoids dividing by
                        // zero when no spread was recorded.
                        float scale = startScale * distance(parentEvent) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        MainActivity.activeBrushLayer.setScale(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + parentEvent.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + parentEvent.getY() - lastY);
                    lastX = parentEvent.getX();
                    lastY = parentEvent.getY();
                }
                break;
        }
        // The copy is returned to the pool once read; returning true claims the gesture, so later
        // move and up events keep arriving here.
        parentEvent.recycle();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    // The brush draws on the layer's second child; the first keeps the layer's own picture.
    private static void select(ViewGroup layer) {
        MainActivity.activeBrushLayer = (BlurBrushView) layer.getChildAt(1);
        MainActivity.sourceBitmap = ((BlurBrushView) layer.getChildAt(0)).drawBitmap;
        MainActivity.clearButton.setVisibility(View.VISIBLE);

        // The bars show the selected layer's own values; its content description holds its radius.
        BlurBrushView brush = MainActivity.activeBrushLayer;
        SeekBar radius = MainActivity.radiusSeekBar;
        String radiusText = "" + brush.getContentDescription();
        // The radius bar tops out at a third of the source's shorter side, so a 900 by 600 source
        // gives 200.
        radius.setMax(Math.min(MainActivity.sourceBitmap.getWidth(), MainActivity.sourceBitmap.getHeight()) / 3);
        radius.setProgress(radiusText.isEmpty() ? 0 : Integer.parseInt(radiusText));
        // The alpha bar runs opposite to image alpha: a fully opaque layer with a bar max of 255
        // shows 0.
        MainActivity.alphaSeekBar.setProgress(MainActivity.alphaSeekBar.getMax() - brush.getImageAlpha());
        MainActivity.sizeSeekBar.setProgress(brush.getBrushSize1());
        MainActivity.opacitySeekBar.setProgress(brush.getBlurMaskSize1());
        MainActivity.hardnessSeekBar.setProgress(brush.getOffset1());

        String key = StringHelper.decode("vQe8");
        // Runs only while the stored stage is 2: it swaps the hints and writes 3, so it happens
        // once.
        if (MainActivity.appPrefs.getInt(key, 0) == 2) {
            MainActivity.hintText1.setVisibility(View.GONE);
            MainActivity.hintText7.setVisibility(View.VISIBLE);
            SharedPreferences.Editor edit = MainActivity.appPrefs.edit();
            edit.putInt(key, 3);
            edit.commit();
        }
    }
}
