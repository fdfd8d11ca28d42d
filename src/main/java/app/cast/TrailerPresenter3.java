/*
 * Leanback presenter that shows trailer thumbnails: each TmdbTrailers item's thumbnail is loaded
 * by Glide into the logo view of a card inflated from trailer_layout.
 */
package app.cast;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.TmdbTrailers;
import com.torrezo.client.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class TrailerPresenter3 extends Presenter {

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trailer_layout, parent, false);
        view.setFocusable(true);
        // A transparent background and no default focus highlight leave the layout itself to draw
        // the focused state.
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setDefaultFocusHighlightEnabled(false);
        return new TrailerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TrailerViewHolder holder = (TrailerViewHolder) viewHolder;
        TmdbTrailers trailer = (TmdbTrailers) item;
        // Loads the thumbnail into logo. pseries_placeholder is passed to both placeholder() and error().
        Glide.with(viewHolder.view.getContext()).load(trailer.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.pseries_placeholder).error(R.drawable.pseries_placeholder).into(holder.logo);
    }

    /**
     * Releases nothing; the next bind starts a new load into logo.
     */
    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    /**
     * Holds the single image view that the thumbnail is loaded into.
     */
    public final class TrailerViewHolder extends Presenter.ViewHolder {
        public ImageView logo;

        public TrailerViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.movie_logo);
        }
    }
}
