package app.cast;

import android.view.View;

import m9.e_2;

/**
 * Same behaviour as MovieBannerCallback; it is used for screenshot URIs without an http(s) scheme.
 */
public final class MovieBannerFallbackCallback implements e_2 {
    public final MoviePresenter.MovieViewHolder holder;

    public MovieBannerFallbackCallback(MoviePresenter.MovieViewHolder holder) {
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
