package app.cast;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.cast.MovieCardPresenter.MovieViewHolder;

public final class PosterLoadCallback implements RequestListener<Drawable> {

    public final MovieViewHolder holder;

    public PosterLoadCallback(MovieViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    // image loaded: the poster replaces the title label
    @Override
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.labelText.setVisibility(View.GONE);
        return false;
    }

    /**
     * Restores the title label that onResourceReady() hid, so the card shows the name set during binding.
     */
    @Override 
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.holder.labelText.setVisibility(View.VISIBLE);
        return false;
    }
}
