/*
 * Feeds a RecyclerView one ImageView per entry of urls. onCreateViewHolder builds a bare view in
 * code, onBindViewHolder passes the entry at that position to NullCheckHelper.loadImage, and
 * getItemCount reports the list's size. Because the list is read on every bind, it must not change
 * unless the adapter is notified.
 */
package adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.NullCheckHelper;

/**
 * A horizontal row of screenshots, each loaded from its URL.
 */
public final class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List urls;

    public ImageListAdapter(Activity activity, List urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // Width follows the image's own aspect through adjustViewBounds while the height fills the
        // row, so each screenshot keeps its proportions.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NullCheckHelper.loadImage(activity, (ImageView) holder.itemView, urls.get(position));
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
