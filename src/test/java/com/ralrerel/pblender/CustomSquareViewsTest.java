/*
 * Checks that CustomSquareImageView and CustomSquareFrameLayout take their height from their
 * width, and that the frame passes that square size on to a child filling it.
 */
package com.ralrerel.pblender;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomSquareViewsTest {
    /**
     * Width is forced to 80 while height may take up to 300, so coming out 80 tall shows the view
     * chose its height from its width, not from the room offered.
     */
    private static void layOut(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(80, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void squareViewsAreAsHighAsWideAndSoIsTheFramesContent() {
        Context context = RuntimeEnvironment.getApplication();
        View image = new CustomSquareImageView(context);
        layOut(image);
        assertEquals(80, image.getHeight());

        CustomSquareFrameLayout frame = new CustomSquareFrameLayout(context);
        View child = new View(context);
        frame.addView(child, new FrameLayout.LayoutParams(-1, -1));
        layOut(frame);
        assertEquals(80, frame.getWidth());
        assertEquals(80, frame.getHeight());
        assertEquals(80, child.getHeight());
    }
}
