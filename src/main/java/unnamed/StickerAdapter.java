/*
 * Binds an array of drawable ids to square 64 dp image cells and reports each tap with the cell's
 * position and drawable id. With tools, three fixed tool drawables come ahead of the given ids, so
 * callers must subtract three from a position to index their own array.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hakik.photo.free.blender.pro.R;
import com.ralrerel.pblender.CustomSquareImageView;

/** A row of pictures; with tools, the colour, camera and gallery tools come first, at positions 0, 1 and 2. */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position, int resId);
    }

    private static final int[] TOOLS = {R.drawable.e0, R.drawable.e1, R.drawable.e2};

    private final Context context;
    private final int[] items;
    private OnItemClickListener listener;

    public StickerAdapter(Context context, int[] resIds, boolean withTools) {
        this.context = context;
        if (withTools) {
            // Five ids with tools give eight items, and the first given id lands at position 3.
            items = new int[TOOLS.length + resIds.length];
            System.arraycopy(TOOLS, 0, items, 0, TOOLS.length);
            System.arraycopy(resIds, 0, items, TOOLS.length, resIds.length);
        } else {
            // Without tools the caller's array is used directly, so later changes to it show here.
            items = resIds;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new CustomSquareImageView(context);
        int size = BitmapFitter.dpToPx(context, 64);
        // 4 dp of padding inside the 64 dp square leaves gaps between pictures.
        int padding = BitmapFitter.dpToPx(context, 4);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind, because the item may
                // have moved since; NO_POSITION means it is being removed or awaiting layout, and
                // the tap is ignored.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position, items[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
