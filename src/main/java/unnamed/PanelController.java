/*
 * Builds a drawer with a close button above a scrolling list, and refills the list with one
 * thumbnail per layer each time it opens. attach must be called first with the layer container and
 * the menu button, since closing and listing both use them. Closing works by clicking the menu
 * button, so that button's own handler does the actual toggling.
 */
package unnamed;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.hakik.photo.free.blender.pro.R;

/** The layers drawer: lists the picture's layers; its close button hands back to the menu button. */
public class PanelController extends Fragment {
    private RelativeLayout layersContainer;
    private Button menuButton;
    private LinearLayout list;

    public void attach(RelativeLayout layersContainer, Button menuButton, FrameLayout drawerFrame) {
        this.layersContainer = layersContainer;
        this.menuButton = menuButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(250, 250, 250));
        Button close = new Button(inflater.getContext());
        close.setText(R.string.fb);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuButton.performClick();
            }
        });
        root.addView(close);
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        root.addView(scroll);
        return root;
    }

    /** Opening lists a thumbnail of each layer, as the brush left it. */
    public void setOpen(boolean open) {
        // Closing leaves the list as it is, and before onCreateView has run there is no list to
        // fill.
        if (!open || list == null) {
            return;
        }
        // The list is rebuilt on every open, so thumbnails match each layer's current drawing and
        // removed layers disappear.
        list.removeAllViews();
        for (int i = 0; i < layersContainer.getChildCount(); i++) {
            // Index 1 is each layer's brushed child; its drawable must be a BitmapDrawable for the
            // cast below.
            ImageView layer = (ImageView) ((ViewGroup) layersContainer.getChildAt(i)).getChildAt(1);
            ImageView thumbnail = new ImageView(list.getContext());
            thumbnail.setImageBitmap(((BitmapDrawable) layer.getDrawable()).getBitmap());
            // Each thumbnail spans the full width and is 80 dp tall.
            list.addView(thumbnail, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    BitmapFitter.dpToPx(list.getContext(), 80)));
        }
    }
}
