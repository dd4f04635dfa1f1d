/*
 * Wraps one sticker, either a drawable image or a piece of text, in a frame made of a white
 * outline and three corner handles drawn over the content, which stays at child index 0. Dragging
 * the content moves the view by translation. The bottom-right handle scales about the centre and
 * rotates in one gesture, and the top-left one removes the view. The top-right one, shown only for
 * text, asks for the editor. Touching the content also hides sibling stickers' outlines, and both
 * listeners get the same events, either of them possibly null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hakik.photo.free.blender.pro.R;

public class StickerView extends RelativeLayout {
    /**
     * Both sizes are in dp and become pixels in the constructor; at density 2.0 a handle is 56 px
     * and the smallest side a resize allows is 80 px.
     */
    private static final int HANDLE_SIZE_DP = 28;
    private static final int MIN_SIZE_DP = 40;

    /**
     * onChanged fires only when text is replaced after a first setTextInfo, never for image
     * stickers or for the first text.
     */
    public interface TouchEventListener {
        void onDismiss();

        void onChanged(View view, String value);

        void onTouchDown(View view);

        void onTouchUp(View view);
    }

    public interface StickerListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onStickerCleared();

        void onStickerEdited(View view, String s);

        void openTextEditor();
    }

    private final int handleSize;
    private final int minSize;
    private final View border;
    private final ImageView deleteHandle;
    private final ImageView scaleHandle;
    private final ImageView editHandle;
    private View content;
    private TextView textView;
    /**
     * Non-null only while the sticker shows text; it decides whether the edit handle can appear
     * and whether a later setTextInfo counts as an edit.
     */
    private TextInfo textInfo;
    private int alphaProg = 255;
    private boolean borderVisible = true;

    private TouchEventListener touchEventListener;
    private StickerListener stickerListener;

    /**
     * Translation minus the finger's screen position at touch-down; e.g. translation 50 with the
     * finger at 200 gives -150, so a finger at 260 puts the view at 110 and the grip point stays
     * under the finger.
     */
    private float dragOffsetX, dragOffsetY;
    /**
     * Set on scale-handle touch-down: the centre in parent coordinates, for recentring, and the
     * same centre on screen, for comparing with raw touch positions.
     */
    private float centerX, centerY, centerRawX, centerRawY;
    private float startAngle, startDistance, startRotation;
    private int startWidth, startHeight;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleSize = Math.round(HANDLE_SIZE_DP * density);
        minSize = Math.round(MIN_SIZE_DP * density);

        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(Math.max(1, Math.round(2 * density)), Color.WHITE);
        border = new View(context);
        border.setBackground(frame);
        addView(border, insetParams());

        // insetParams moves the outline in by half a handle, so a handle pinned to a corner is
        // centred on the outline's corner.
        deleteHandle = addHandle(R.drawable.h0, ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP);
        scaleHandle = addHandle(R.drawable.h1, ALIGN_PARENT_RIGHT, ALIGN_PARENT_BOTTOM);
        editHandle = addHandle(R.drawable.h2, ALIGN_PARENT_RIGHT, ALIGN_PARENT_TOP);

        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view leaves its parent before any listener hears of it, so listeners already
                // see it gone.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
                if (touchEventListener != null) {
                    touchEventListener.onDismiss();
                }
                if (stickerListener != null) {
                    stickerListener.onStickerCleared();
                }
            }
        });

        editHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bringToFront();
                if (stickerListener != null) {
                    stickerListener.openTextEditor();
                }
            }
        });

        scaleHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on touch-down keeps the move events coming to this handle; up and
                // cancel need no work because each move is measured against the start state alone.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startScaleRotate(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scaleRotate(event);
                        break;
                }
                return true;
            }
        });

        updateHandles();
    }

    private final OnTouchListener bodyTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (touchEventListener != null) {
                        touchEventListener.onTouchDown(StickerView.this);
                    }
                    if (stickerListener != null) {
                        stickerListener.onTouchDown(StickerView.this);
                    }
                    select();
                    // Raw screen positions are used because positions relative to the content
                    // shift as the view itself moves under the finger.
                    dragOffsetX = getTranslationX() - event.getRawX();
                    dragOffsetY = getTranslationY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    setTranslationX(event.getRawX() + dragOffsetX);
                    setTranslationY(event.getRawY() + dragOffsetY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchEventListener != null) {
                        touchEventListener.onTouchUp(StickerView.this);
                    }
                    if (stickerListener != null) {
                        stickerListener.onTouchUp(StickerView.this);
                    }
                    break;
            }
            return true;
        }
    };

    public void setListener(TouchEventListener listener) {
        touchEventListener = listener;
    }

    public void setStickerListener(StickerListener listener) {
        stickerListener = listener;
    }

    /**
     * Switches to image mode: clearing textView and textInfo first makes a later setTextInfo build
     * a new TextView and not report an edit, and updateHandles then hides the edit handle.
     */
    public void setComponentInfo(StickerInfo info) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(info.getResId());
        textView = null;
        textInfo = null;
        setContent(imageView);
        setTranslationX(info.getX());
        setTranslationY(info.getY());
        setSize(info.getWidth(), info.getHeight());
        setRotation(info.getRotation());
        updateHandles();
    }

    public void setTextInfo(TextInfo info) {
        // Taken before textInfo is replaced: the first text set is not an edit, so no listener
        // hears of it.
        boolean edited = textInfo != null;
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView.setAutoSizeTextTypeUniformWithConfiguration(8, 300, 1, TypedValue.COMPLEX_UNIT_SP);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
            setContent(textView);
        }
        textInfo = info;

        // The percentage scales only the text colour's alpha, in integer maths; e.g. alpha 255 at
        // 40% becomes 255*40/100 = 102, while the background colour is used as given and opacity
        // fades everything.
        int percent = Math.max(0, Math.min(100, info.getAlpha()));
        int color = info.getTextColor();
        textView.setText(info.getText());
        textView.setTextColor(Color.argb(Color.alpha(color) * percent / 100,
                Color.red(color), Color.green(color), Color.blue(color)));
        textView.setBackgroundColor(info.getBackgroundColor());
        textView.setLetterSpacing(info.getSpacing());
        textView.setTypeface(loadTypeface(info.getTypeface()));
        setAlphaProg(info.getOpacity());

        setTranslationX(info.getX());
        setTranslationY(info.getY());
        setSize(info.getWidth(), info.getHeight());
        updateHandles();

        if (edited && stickerListener != null) {
            stickerListener.onStickerEdited(this, info.getText());
        }
        if (edited && touchEventListener != null) {
            touchEventListener.onChanged(this, info.getText());
        }
    }

    /**
     * Builds a new object rather than handing out the stored one. Size comes from the layout
     * params when present, since setSize writes them and they hold the requested size even before
     * layout. Without text, the text fields keep TextInfo's defaults.
     */
    public TextInfo getTextInfo() {
        TextInfo info = new TextInfo();
        info.setX(getTranslationX());
        info.setY(getTranslationY());
        ViewGroup.LayoutParams params = getLayoutParams();
        info.setWidth(params != null ? params.width : getWidth());
        info.setHeight(params != null ? params.height : getHeight());
        if (textInfo != null) {
            info.setText(textInfo.getText());
            info.setFontFamily(textInfo.getFontFamily());
            info.setTextColor(textInfo.getTextColor());
            info.setBackgroundColor(textInfo.getBackgroundColor());
            info.setStrokeWidth(textInfo.getStrokeWidth());
            info.setShadowLevel(textInfo.getShadowLevel());
            info.setTypeface(textInfo.getTypeface());
            info.setAlpha(textInfo.getAlpha());
            info.setSpacing(textInfo.getSpacing());
        }
        info.setOpacity(alphaProg);
        return info;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        updateHandles();
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    /**
     * Clamps to 0–255, e.g. 300 becomes 255; with no content yet the value is kept and setContent
     * applies it later.
     */
    public void setAlphaProg(int progress) {
        alphaProg = Math.max(0, Math.min(255, progress));
        if (content != null) {
            content.setAlpha(alphaProg / 255f);
        }
    }

    /**
     * Hides the outline of every other StickerView in the same parent, leaving other kinds of
     * children alone, then raises this one and shows its outline.
     */
    private void select() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && child instanceof StickerView) {
                    ((StickerView) child).setBorderVisibility(false);
                }
            }
        }
        bringToFront();
        setBorderVisibility(true);
    }

    /**
     * Size comes from the layout params when set, and the centre from getX/getY, which include
     * translation. Adding the parent's screen location makes that centre comparable with raw touch
     * coordinates. Distance and angle from the centre to the finger are the baseline for
     * scaleRotate.
     */
    private void startScaleRotate(MotionEvent event) {
        ViewGroup.LayoutParams params = getLayoutParams();
        startWidth = params != null ? params.width : getWidth();
        startHeight = params != null ? params.height : getHeight();
        centerX = getX() + startWidth / 2f;
        centerY = getY() + startHeight / 2f;
        int[] location = new int[2];
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationOnScreen(location);
        }
        centerRawX = location[0] + centerX;
        centerRawY = location[1] + centerY;
        float dx = event.getRawX() - centerRawX;
        float dy = event.getRawY() - centerRawY;
        startDistance = (float) Math.hypot(dx, dy);
        startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        startRotation = getRotation();
    }

    /**
     * Scale is the finger's current distance from the centre over its starting distance, applied
     * to the starting size, and the view is then recentred on the same point. Rotation adds the
     * change in finger angle, so moving the finger from 0° to 90° around the centre turns the
     * sticker a further 90°.
     */
    private void scaleRotate(MotionEvent event) {
        float dx = event.getRawX() - centerRawX;
        float dy = event.getRawY() - centerRawY;
        // A touch-down exactly on the centre gives distance 0; then only the rotation changes.
        if (startDistance > 0) {
            float scale = (float) Math.hypot(dx, dy) / startDistance;
            // The smaller side may not shrink below minSize: starting at 200×100 with minSize 80,
            // the floor is 0.8, so a scale of 0.5 gives 160×80; Math.max(1, …) avoids dividing by
            // zero for a zero-sized start.
            scale = Math.max(scale, minSize / (float) Math.max(1, Math.min(startWidth, startHeight)));
            int width = Math.round(startWidth * scale);
            int height = Math.round(startHeight * scale);
            setSize(width, height);
            setX(centerX - width / 2f);
            setY(centerY - height / 2f);
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        setRotation(startRotation + angle - startAngle);
    }

    /**
     * The new view gets the current opacity and the drag listener, and index 0 keeps it under the
     * outline and handles.
     */
    private void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        content.setAlpha(alphaProg / 255f);
        content.setOnTouchListener(bodyTouchListener);
        addView(content, 0, insetParams());
    }

    private void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    private void updateHandles() {
        int visibility = borderVisible ? VISIBLE : GONE;
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
        editHandle.setVisibility(borderVisible && textInfo != null ? VISIBLE : GONE);
    }

    /**
     * A missing or empty path, or any failure loading the asset, falls back to the default
     * typeface.
     */
    private Typeface loadTypeface(String path) {
        if (path != null && path.length() > 0) {
            try {
                return Typeface.createFromAsset(getContext().getAssets(), path);
            } catch (Exception e) {
                // fall back to the default typeface
            }
        }
        return Typeface.DEFAULT;
    }

    /**
     * A new object on every call, so the outline and each content view keep their own params; the
     * half-handle margin leaves room for the handles to hang over the outline's corners.
     */
    private LayoutParams insetParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int inset = handleSize / 2;
        params.setMargins(inset, inset, inset, inset);
        return params;
    }

    private ImageView addHandle(int resId, int horizontalRule, int verticalRule) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(resId);
        LayoutParams params = new LayoutParams(handleSize, handleSize);
        params.addRule(horizontalRule);
        params.addRule(verticalRule);
        addView(handle, params);
        return handle;
    }
}
