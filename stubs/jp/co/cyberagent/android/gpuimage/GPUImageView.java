/*
 * Stands in for the GL renderer view of the jp.co.cyberagent.android.gpuimage library.
 * It shows and captures its image with the project's unnamed.Filter applied on the CPU
 * through the project's own unnamed.FilterManager.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.Filter;
import unnamed.FilterManager;

public class GPUImageView extends FrameLayout {

    private final ImageView imageView;
    private final FilterManager filterManager;
    private Bitmap image;
    private Bitmap rendered;
    private float ratio;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        filterManager = new FilterManager(context);
    }

    public void setRatio(float widthOverHeight) {
        ratio = widthOverHeight;
        requestLayout();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(Filter filter) {
        // Unlike the library, this does not re-render, so the new filter shows only after the next
        // setImage or requestRender.
        filterManager.setFilter(filter);
    }

    public void requestRender() {
        if (image == null) {
            return;
        }
        rendered = filterManager.process(image);
        imageView.setImageBitmap(rendered);
    }

    public Bitmap capture() throws InterruptedException {
        // Returns the last rendered bitmap without blocking, or null if nothing was ever rendered,
        // whereas the library reads back its GL surface.
        return rendered;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int newWidth = width;
        int newHeight = Math.round(width / ratio);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && newHeight > height) {
            newHeight = height;
            newWidth = Math.round(height * ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
    }
}
