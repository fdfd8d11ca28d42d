/*
 * Leanback presenter for trailer cards. onCreateViewHolder inflates a focusable card with a
 * transparent background and wraps it in a TrailerViewHolder, which wires the focus and key
 * listeners. onBindViewHolder then loads the trailer's thumbnail into that holder's image with
 * Glide.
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

public final class TrailerPresenter2 extends Presenter {
    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Both casts assume the holder came from onCreateViewHolder and the row item is a
        // TmdbTrailers; any other type throws ClassCastException.
        TrailerPresenter2.TrailerViewHolder holder = (TrailerPresenter2.TrailerViewHolder)viewHolder;
        TmdbTrailers trailer = (TmdbTrailers)item;
        // DiskCacheStrategy.RESOURCE caches the decoded image on disk; the same placeholder shows
        // while loading and if the load fails.
        Glide.with(viewHolder.view.getContext())
                .load(trailer.getThumbnail())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.pseries_placeholder)
                .error(R.drawable.pseries_placeholder)
                .into(holder.logo);
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trailer_layout, parent, false);
        view.setFocusable(true);
        view.setBackgroundColor(Color.TRANSPARENT);
        return new TrailerViewHolder(view);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    public final class TrailerViewHolder extends Presenter.ViewHolder {
        public ImageView logo;

        public TrailerViewHolder(View view) {
            super(view);
            this.logo = view.findViewById(R.id.movie_logo);
            // Each card gets its own MenuKeyListener, which keeps no state.
            view.setOnFocusChangeListener(new RoundbackFocusHandler(view));
            view.setOnKeyListener(new MenuKeyListener());
        }
    }
}
