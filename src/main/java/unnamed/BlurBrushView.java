/*
 * Shows a bitmap in an ImageView and lets the user clear parts of it with soft-edged finger
 * strokes, with undo and redo. setBitmap keeps an untouched copy, and setImageBitmap builds a
 * separate bitmap and canvas that strokes are painted onto, while the pixels array holds a
 * snapshot of that bitmap. onTouch collects each stroke as a path and marks it for live drawing.
 * Between strokes, onDraw instead rebuilds the picture from the copy by replaying the stored paths
 * up to currentIndex. setBitmap must run before touch input, undo or redo, since they all read or
 * write the pixel buffer.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrerel.pblender.BrushView;
import com.ralrerel.pblender.MainActivity;

import java.util.ArrayList;

@SuppressLint("AppCompatCustomView")
public class BlurBrushView extends ImageView implements View.OnTouchListener {
    /**
     * Pixels the drawn point is moved up from the finger, already divided by scale; setScale and
     * setBrushParams recompute it.
     */
    public int offsetY = 18;
    float touchX = 0;
    float touchY = 0;
    /**
     * Drawing Surface
     */
    Paint paint;
    Bitmap drawBitmap;
    Canvas canvas;
    Context context;
    /**
     * Buffer for storing all bitmap Color information
     */
    private int[] pixels = null;
    /**
     * Blur Mask Radius
     */
    public int blurRadius = 18;
    /**
     * Blur radius as a percentage of the brush width, so 50 gives a radius of half the width.
     */
    public int blurMaskSize = 18;
    /**
     * Stroke width and blur radius for each stored path, kept at the same indexes as paths so a
     * replay draws each stroke with the size it was made with.
     */
    private ArrayList<Integer> blurRadii = new ArrayList<>();
    private ArrayList<Integer> brushSizes = new ArrayList<>();
    /**
     * Brush size
     */
    public int brushWidth = 18;
    /**
     * Brush size in dp as set by the caller; brushWidth is the pixel width derived from it.
     */
    public int brushSize = 18;
    private BrushView brushView = null;
    /**
     * Undo and Redo paths storing arrays
     */
    private ArrayList<Path> paths = new ArrayList<>();
    /**
     * Index of the last stroke in effect; -1 means none, and entries above it are what redo can
     * bring back.
     */
    private int currentIndex = -1;
    public boolean drawing = false;
    /**
     * Each stroke is built twice: currentPath is painted live by onDraw, and tempPath is copied
     * into the history when the finger lifts.
     */
    Path tempPath = new Path();
    Path currentPath = new Path();
    private boolean touchEnabled = false;
    /**
     * Original bitmap (unfiltered)
     */
    private Bitmap originalBitmap;
    /**
     * True from finger down until the onDraw that commits the stroke; it selects the live-stroke
     * branch of onDraw instead of the full replay.
     */
    private boolean needsRedraw = false;
    /**
     * Offset in dp, stored 110 less than the value given to setBrushParams.
     */
    public int offset = 18;

    public BlurBrushView(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        /**
         * Setting Drawing Paint Attributes
         *
         * @see android.graphics.Paint
         */
        paint = new Paint();
        paint.setAlpha(0);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // MULTIPLY with a fully transparent source gives zero alpha and colour, so stroked pixels
        // of the bitmap become transparent; the blur mask set in onDraw softens the edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(getContext(), brushWidth));
        // onDraw sets the stroke width again before any drawing, so this width, 15 dp doubled, is
        // what the first stroke uses; the blur radius is half of it.
        brushWidth = BitmapFitter.dpToPx(getContext(), 15)*2;
        blurRadius = Math.round(brushWidth * 50f / 100f);
        offsetY =BitmapFitter.dpToPx(getContext(),0);
    }

    /**
     * Removes every entry above currentIndex from the three parallel lists. The index stays fixed
     * while entries shift down into it, so with five entries and currentIndex 2 the entry at 3 is
     * removed twice, leaving three.
     */
    private void discardRedoPaths() {
        int semiUndo = paths.size();
        Log.i("testings", " Curindx " + currentIndex + " Size " + semiUndo);
        for (int indx = currentIndex + 1; semiUndo > indx; ) {
            Log.i("testings", " indx " + indx);
            paths.remove(indx);
            brushSizes.remove(indx);
            blurRadii.remove(indx);
            semiUndo = paths.size();
        }
    }

    /**
     * Uses the system display density and truncates, so 15 dp at density 2.0 gives 30 px; the
     * context argument does not change the result.
     */
    public int dpToPx(Context context, int dp) {
        context.getResources();
        final Resources system = Resources.getSystem();
        return (int) (dp * system.getDisplayMetrics().density);
    }

    private float scale = 1f;

    /**
     * Divides each pixel size by the view's zoom so strokes keep their on-screen size. If 15 dp
     * converts to 30 px, brushSize 15 gives width 60 and blurMaskSize 50 gives radius 30; scale 2
     * turns these into 30 and 15.
     */
    public void setScale(float scale) {
        this.scale = scale;
        brushWidth = BitmapFitter.dpToPx(getContext(), brushSize) * 2;
        blurRadius = Math.round((float) brushWidth * blurMaskSize / 100f);
        offsetY = BitmapFitter.dpToPx(getContext(), offset);
        brushWidth = (int) (brushWidth / (float) scale);
        blurRadius = (int) (blurRadius / (float) scale);
        offsetY = (int) (offsetY / (float) scale);
        // BlurMaskFilter rejects a radius of zero or less, and the integer division reaches zero
        // for small blur sizes or large scales.
        if (blurRadius <= 0)
            blurRadius = 1;
    }

    /**
     * Same sizing as setScale at the current scale, with the raw offset passed on to the brush
     * preview; an offset of 130 is stored as 20 and becomes 20 dp divided by scale.
     */
    public void setBrushParams(int brushSize, int blurMaskSize, int offset) {
        this.brushSize = brushSize;
        this.blurMaskSize = blurMaskSize;
        // The offset value is kept relative to 110
        this.offset = offset - 110;
        if (brushView != null)
            brushView.setBrushParams(brushSize, blurMaskSize, offset);
        brushWidth = BitmapFitter.dpToPx(getContext(), this.brushSize) * 2;
        this.blurRadius = Math.round((float) brushWidth * this.blurMaskSize / 100f);
        this.offsetY = BitmapFitter.dpToPx(getContext(), this.offset);
        this.brushWidth = (int) (brushWidth / (float) scale);
        blurRadius = (int) (blurRadius / (float) scale);
        this.offsetY = (int) (offsetY / (float) scale);
        if (blurRadius <= 0)
            blurRadius = 1;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        // The view is its own listener, so touches reach onTouch only while enabled.
        if (touchEnabled) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Resets the drawable bitmap from the untouched copy and steps currentIndex back; onDraw's
     * replay branch then draws stored paths only up to the new index. At -1 the index stays and
     * only the copy is shown.
     */
    public void undo() {
        setImageBitmap(originalBitmap);
        Log.i("testings", " Curindx " + currentIndex);
        if (currentIndex >= 0) {
            currentIndex--;
            if (drawBitmap != null)
                drawBitmap.getPixels(pixels, 0, drawBitmap.getWidth(), 0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
            Log.i("testings", " Curindx " + currentIndex);
        }
    }

    public void redo() {
        Log.i("testings", (currentIndex + 1 >= paths.size()) + " Curindx " + currentIndex + " " + paths.size());
        // Acts only when an undone entry exists above currentIndex; it resets to the copy and lets
        // onDraw replay one more stored stroke.
        if (currentIndex + 1 < paths.size()) {
            setImageBitmap(originalBitmap);
            Log.i("testings", " Empty " + paths.get(currentIndex + 1).isEmpty());
            currentIndex++;
            if (drawBitmap != null)
                drawBitmap.getPixels(pixels, 0, drawBitmap.getWidth(), 0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
        }
    }

    public int getBlurMaskSize1() {
        return blurMaskSize;
    }

    public int getBrushSize1() {
        return brushSize;
    }

    /**
     * Adds back the 110 removed in setBrushParams, so the caller gets the value it passed.
     */
    public int getOffset1() {
        return offset + 110;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (this.canvas != null) {
                // During a stroke the bitmap is reset from the snapshot taken before the stroke,
                // so each frame paints the growing path once instead of stacking it over earlier
                // frames.
                if (needsRedraw) {
                    drawBitmap.setPixels(pixels, 0, drawBitmap.getWidth(), 0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
                    paint.setStrokeWidth(brushWidth);
                    paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                    this.canvas.drawPath(currentPath, paint);
                    // After the finger lifts, the finished stroke goes into the snapshot and later
                    // draws use the replay branch.
                    if (pendingCommit) {
                        pendingCommit = false;
                        needsRedraw = false;
                        drawBitmap.getPixels(pixels, 0, drawBitmap.getWidth(), 0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
                    }
                } else {

                    // Between strokes the picture is rebuilt from the untouched copy and every
                    // stroke up to currentIndex is replayed with its own width and radius, which
                    // is how undo and redo take effect.
                    originalBitmap.getPixels(pixels, 0, drawBitmap.getWidth(), 0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());

                    drawBitmap.setPixels(pixels, 0, drawBitmap.getWidth(), 0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
                    if (currentIndex >= 0) {
                        for (int pathIndex = 0; pathIndex <= currentIndex; pathIndex++) {
                            tempPath = new Path(paths.get(pathIndex));
                            paint.setStrokeWidth(brushSizes.get(pathIndex));
                            paint.setMaskFilter(new BlurMaskFilter(blurRadii.get(pathIndex), BlurMaskFilter.Blur.NORMAL));
                            this.canvas.drawPath(tempPath, paint);
                            tempPath.reset();
                        }
                        // The snapshot is taken only when a stroke was replayed; with none, pixels
                        // already hold the copy.
                        drawBitmap.getPixels(pixels, 0, drawBitmap.getWidth(), 0, 0, drawBitmap.getWidth(), drawBitmap.getHeight());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchX = event.getX();
        // The stroke point sits offsetY pixels above the finger.
        touchY = event.getY() - offsetY;

        Matrix mat = new Matrix();
        // Rotating the shifted point about the unshifted touch point by minus the parent's
        // rotation turns only the offset: at 0 nothing changes, at 90 the point moves offsetY
        // sideways instead of up. The parent must be a RelativeLayout or the cast fails.
        mat.postRotate(-((RelativeLayout) v.getParent()).getRotation(), touchX, event.getY());
        float[] mappedPoint = { touchX, touchY };
        mat.mapPoints(mappedPoint);

        // Apply it
        touchX = mappedPoint[0];
        touchY = mappedPoint[1];

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The overlay panel is hidden while a finger is down and shown again when it
                // lifts.
                MainActivity.overlayPanel.setVisibility(GONE);
                if (brushView != null) {
                    brushView.updateTouch(v, event);
                    brushView.setDrawingEnable(true);
                }
                drawing = true;
                needsRedraw = true;
                paint.setStrokeWidth(brushWidth);
                tempPath = new Path();
                currentPath = new Path();
                tempPath.moveTo(touchX, touchY);
                currentPath.moveTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (brushView != null)
                    brushView.updateTouch(v, event);
                currentPath.lineTo(touchX, touchY);
                tempPath.lineTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                MainActivity.overlayPanel.setVisibility(VISIBLE);
                if (brushView != null) {
                    brushView.setDrawingEnable(false);
                }
                currentPath.lineTo(touchX, touchY);
                tempPath.lineTo(touchX, touchY);
                needsRedraw = true;
                drawing = false;
                pendingCommit = true;
                invalidate();
                // The stroke is inserted just above currentIndex with the sizes now in effect,
                // then discardRedoPaths drops undone strokes the insert pushed up: strokes A, B, C
                // with currentIndex 0 become A, N, B, C, then A, N.
                paths.add(currentIndex + 1, new Path(tempPath));
                brushSizes.add(currentIndex + 1, brushWidth);
                blurRadii.add(currentIndex + 1, blurRadius);
                tempPath.reset();
                currentIndex++;
                discardRedoPaths();
                MainActivity.advanceTutorialAfterErase();
                return true;
            // Other actions are not consumed and do not invalidate.
            default:
                return false;
        }

        invalidate();
        return true;
    }

    /**
     * Set when a stroke ends so the next onDraw keeps that stroke in the snapshot, then clears
     * this and needsRedraw.
     */
    public boolean pendingCommit = false;

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                /**
                 *  Creating an editable Mutable Bitmap from the provided bitmap
                 */
                originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                /**
                 *  Creating a Integer Array of Bitmap Size
                 */
                pixels = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
                setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    public void flip() {
        // Negating the scale mirrors the view horizontally; a second call restores it.
        setScaleX(-getScaleX());
    }

    // The layer turns as a whole, so that the whole turned picture shows; onTouch reads its rotation.
    public void rotate() {
        View layer = (View) getParent();
        // The modulo keeps the angle below 360, so from 270 the next turn gives 0.
        layer.setRotation((layer.getRotation() + 90) % 360);
    }

    public void setBrushView(BrushView brushView) {
        this.brushView = brushView;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                drawBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas();
                canvas.setBitmap(drawBitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                super.setImageBitmap(drawBitmap);
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

}
