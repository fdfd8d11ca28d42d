/*
 * Shows image URL strings as focusable poster cards in a Leanback row. onCreateViewHolder inflates
 * the card with a transparent background and no default focus highlight, and the holder finds its
 * image view once. onBindViewHolder then has Glide load the URL resized to 320 by 180, cache the
 * decoded resource on disk, and show the placeholder drawable while loading and on error.
 */
package app.cast;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageCardPresenter extends Presenter {
    @Override
    public final Presenter.ViewHolder onCreateViewHolder( ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediacardlayoutfordetail, parent, false);
        view.setFocusable(true);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setDefaultFocusHighlightEnabled(false);
        return (Presenter.ViewHolder)(new ImageCardPresenter.ImageViewHolder(view));
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ImageViewHolder holder = (ImageViewHolder)viewHolder;
        // Each bound item must be a String holding the image location; any other type throws
        // ClassCastException here.
        String movie = (String)item;
        ((RequestBuilder)((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(viewHolder.view.getContext()).load(movie).override(320, 180)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).placeholder(R.drawable.pseries_placeholder)).error(R.drawable.pseries_placeholder)).into(holder.image);
    }

    @Override
    public final void onUnbindViewHolder( Presenter.ViewHolder viewHolder) {
    }

    public final class ImageViewHolder extends Presenter.ViewHolder {
        public ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.media_image);
        }
    }
}
