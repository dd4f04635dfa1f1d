/*
 * Shows a dialog of fixed colour swatches and reports either a pick or a cancel to a
 * ColorPickListener. The constructor builds the whole layout, and each swatch closes the dialog
 * itself after reporting.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/** A grid of colour swatches; the current colour is outlined. */
public class ColorPickerDialog extends Dialog {
    public interface ColorPickListener {
        void onColorSelected(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    private static final int[] COLORS = {
            Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
            Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
            0xFF009688, Color.CYAN, Color.BLUE, Color.MAGENTA
    };

    public ColorPickerDialog(Context context, int color, final ColorPickListener listener) {
        super(context);
        int size = BitmapFitter.dpToPx(context, 48);
        int margin = BitmapFitter.dpToPx(context, 4);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // Twelve colours at four per row make three rows. row is set at i = 0, before any swatch
        // is added to it.
        for (int i = 0; i < COLORS.length; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            final int swatchColor = COLORS[i];
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(swatchColor);
            // The swatch equal to the passed colour gets a 4 dp outline and the rest a 1 px one. A
            // colour outside the list outlines no swatch.
            shape.setStroke(swatchColor == color ? margin : 1, Color.DKGRAY);
            View swatch = new View(context);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports before dismissing. dismiss does not run the cancel listener, so a
                    // pick never also reports a cancel.
                    listener.onColorSelected(ColorPickerDialog.this, swatchColor);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }
        setContentView(grid);
        // Runs when the dialog is cancelled, for example by the back key, and not when a swatch
        // dismisses it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel(ColorPickerDialog.this);
            }
        });
    }
}
