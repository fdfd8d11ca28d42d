package app.cast;

import android.graphics.drawable.Drawable;

import app.cast.MovieCardPresenter.MovieViewHolder;

public final class PosterLoadCallback implements y2.g_2<Drawable> {

    public final MovieViewHolder holder;

    public PosterLoadCallback(MovieViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    // image loaded: the poster replaces the title label
    @Override
    public final void a(Drawable drawable) {
        this.holder.labelText.setVisibility(8);
    }

    /**
     * Restores the title label that a() hid, so the card shows the name set during binding.
     */
    @Override 
    public final void b() {
        this.holder.labelText.setVisibility(0);
    }
}
