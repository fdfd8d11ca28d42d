package app.cast;

import android.view.View;

import m9.e_2;

/**
 * Toggles the title under the banner: visible on a(), gone on b().
 */
public final class MovieBannerCallback implements e_2 {
    public final MoviePresenter.MovieViewHolder holder;

    public MovieBannerCallback(MoviePresenter.MovieViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void a() {
        holder.titleLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void b() {
        holder.titleLabel.setVisibility(View.GONE);
    }
}
